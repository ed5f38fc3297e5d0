package com.teldatro.thirdparty;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;
import com.teldatro.thirdparty.service.TokenService;
import com.teldatro.thirdparty.service.UserService;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MeaasgeBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;
import com.teldatro.thirdparty.web.UserListChangePojo;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {"server.port=18080",
        "qywx.url=http://localhost:18090", "spring.cloud.openfeign.client.config.teldatro-thirdparty.url=http://localhost:18080"})
@EnableFeignClients(clients = ThirdpartyMessageApi.class)
class ThirdpartyMessageApiTest {
    private static Process qywx;

    @Autowired
    private ThirdpartyMessageApi api;
    @Autowired
    private UserService userService;
    @Autowired
    private TokenService tokenService;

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

    @Test
    void signIn() throws Exception {
        String location = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                "http://localhost:18090/connect/oauth2/authorize?userid=lisi&redirect_uri=http://app")).build(),
                HttpResponse.BodyHandlers.discarding()).headers().firstValue("Location").get();
        String code = location.substring(location.indexOf("code=") + 5);
        Map<?, ?> user = (Map<?, ?>) api.getUserInfoByCode(1, code, null).getData();
        assertEquals("lisi", user.get("userid"));
        assertEquals("李四", ((Map<?, ?>) api.getuserdetail(1, (String) user.get("user_ticket"), null).getData()).get("name"));
        assertEquals("invalid code", api.getUserInfoByCode(1, code, null).getMsg());
    }

    @Test
    void lookUps() {
        assertEquals("王五", ((Map<?, ?>) api.getUserInfo(1, "wangwu", null).getData()).get("name"));
        assertEquals("王五", ((Map<?, ?>) api.getUserDetailById(1, "wangwu").getData()).get("name"));
        UserListChangePojo userListChange = new UserListChangePojo();
        userListChange.setGroupId(1);
        userListChange.setOpenUserIdList(List.of("wo-zhaoliu", "wo-nobody"));
        Map<?, ?> answer = (Map<?, ?>) api.getOpenuseridToUserid(userListChange).getData();
        assertEquals(List.of(Map.of("open_userid", "wo-zhaoliu", "userid", "zhaoliu")), answer.get("userid_list"));
        assertEquals(List.of("wo-nobody"), answer.get("invalid_open_userid_list"));
        assertEquals("userid not found", api.getUserDetailById(1, "nobody").getMsg());
    }

    @Test
    void sync() {
        assertEquals(4, api.getUpateWeiXinUser(1, null, null).getData());
        assertEquals(0, api.getUpateWeiXinUser(1, null, null).getData());
    }

    @Test
    void syncDeletesOnlyWithIschge() {
        String token = tokenService.getToken(1);
        List<String> delUserIds = new ArrayList<>();
        userService.updateWanDianZhangUser(7, 1, token, true, true, true, true, new ArrayList<>(), delUserIds, null);
        assertEquals(0, userService.updateWanDianZhangUser(7, 2, token, true, true, true, false, new ArrayList<>(), delUserIds, null).size());
        JSONArray updatelist = userService.updateWanDianZhangUser(7, 2, token, true, true, true, true, new ArrayList<>(), delUserIds, null);
        assertEquals(Set.of("zhangsan", "zhaoliu"), Set.copyOf(delUserIds));
        assertEquals(0, updatelist.getJSONObject(0).getIntValue("type"));
    }
}
