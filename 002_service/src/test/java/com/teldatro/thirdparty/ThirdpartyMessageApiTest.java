package com.teldatro.thirdparty;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MeaasgeBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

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

    @Test
    void sending() {
        TemplateMessagePojo message = new TemplateMessagePojo();
        message.setGroupId(1);
        message.setUserIds("zhangsan|nobody");
        message.setContent("你好");
        assertTrue(api.sendMessageToUser(message).getData().startsWith("msgid-"));
        assertTrue(api.sendMessage(1, "你好", null, "2", null, null).getData().startsWith("msgid-"));
        CardMessagePojo card = new CardMessagePojo();
        card.setGroupId(1);
        card.setUserIds("lisi");
        card.setTitle("通知");
        assertTrue(api.sendTextCardMessage(card).getData().startsWith("msgid-"));
        message.setContent("{\"card_type\":\"text_notice\"}");
        JSONObject answer = api.sendTemplateMessageToUser(message).getData();
        assertTrue(answer.getString("msgid").startsWith("msgid-"));
        assertEquals("nobody", answer.getString("invaliduser"));
        assertEquals(500, api.sendMessage(1, "你好", null, null, null, null).getCode());
    }

    @Test
    void recalling() {
        String msgId = api.sendMessage(1, "hi", "zhangsan", null, null, null).getData();
        assertEquals(0, api.recall(1, msgId).getCode());
        assertEquals("invalid msgid", api.recall(1, msgId).getMsg());
        MeaasgeBo messageBo = new MeaasgeBo();
        messageBo.setGroupId(1);
        messageBo.setMsgIdList(List.of(api.sendMessage(1, "hi", "lisi", null, null, null).getData()));
        assertEquals(0, api.batchRecall(messageBo).getCode());
        assertEquals(500, api.batchRecall(messageBo).getCode());
    }
}
