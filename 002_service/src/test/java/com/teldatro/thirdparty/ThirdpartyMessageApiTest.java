package com.teldatro.thirdparty;

import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {"server.port=18080",
        "qywx.url=http://localhost:18090", "spring.cloud.openfeign.client.config.teldatro-thirdparty.url=http://localhost:18080"})
@EnableFeignClients(clients = ThirdpartyMessageApi.class)
class ThirdpartyMessageApiTest {
    private static Process qywx;

    @Autowired
    private ThirdpartyMessageApi api;

    @BeforeAll
    static void startQywx() throws IOException {
        qywx = new ProcessBuilder("python3", "../stubs/qywx.py", "18090").start();
        new BufferedReader(new InputStreamReader(qywx.getInputStream())).readLine();
    }

    @AfterAll
    static void stopQywx() {
        qywx.destroy();
    }

    @Test
    void tokens() {
        assertTrue(api.getTokenByGroupId(1).getData().startsWith("access_token-"));
        assertTrue(api.getTicket(1, true).getData().startsWith("ticket-"));
        assertTrue(api.getTicket(1, false).getData().startsWith("ticket-"));
        assertTrue(api.getProviderToken(1).getData().startsWith("provider_access_token-"));
        assertEquals(500, api.getTokenByGroupId(9).getCode());
    }
}
