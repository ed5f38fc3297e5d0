/*
 * End-to-end tests that start the app on port 18080, point qywx.url at a Python stub server on
 * 18090 launched before all tests, and call the endpoints through the ThirdpartyMessageApi Feign
 * client, whose service URL is set to the app itself. Results are checked through BaseResult
 * codes, data prefixes and the stub's error messages. The sync test also calls UserService
 * directly to pass its own flags and lists. Group 1 works throughout, while group 9 is expected to
 * be unconfigured.
 */
package com.teldatro.thirdparty;

import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;
import com.teldatro.thirdparty.service.UserService;
import com.teldatro.thirdparty.web.BaseResult;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MessageBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;
import com.teldatro.thirdparty.web.UserListChangePojo;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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
    // Stub process shared by all tests; started once and destroyed after the last.
    private static Process qywx;

    @Autowired
    private ThirdpartyMessageApi api;
    @Autowired
    private UserService userService;

    @BeforeAll
    static void startQywx() throws IOException {
        qywx = new ProcessBuilder("python3", "../stubs/qywx.py", "18090").start();
        // Blocks until the stub writes its first byte to stdout, which serves as a ready signal
        // before any request.
        qywx.getInputStream().read();
    }

    @AfterAll
    static void stopQywx() {
        qywx.destroy();
    }

    // An Object-typed data field arrives decoded as a Map, so fields are read by key.
    private static Object field(BaseResult<Object> result, String key) {
        return ((Map<?, ?>) result.getData()).get(key);
    }

    @Test
    void tokens() {
        assertTrue(api.getTokenByGroupId(1).getData().startsWith("access_token-"));
        assertTrue(api.getTicket(1, true).getData().startsWith("ticket-"));
        assertTrue(api.getTicket(1, false).getData().startsWith("ticket-"));
        assertTrue(api.getProviderToken(1).getData().startsWith("provider_access_token-"));
        // Group 9 has no configuration, so the binder lookup fails and the handler yields 500.
        assertEquals(500, api.getTokenByGroupId(9).getCode());
    }

    @Test
    void sending() {
        TemplateMessagePojo message = new TemplateMessagePojo();
        message.setGroupId(1);
        message.setUserIds("zhangsan|nobody");
        message.setContent("{\"card_type\":\"text_notice\"}");
        assertTrue(api.sendMessageToUser(message).getData().startsWith("msgid-"));
        // The template reply names the unknown receiver in invaliduser.
        assertEquals("nobody", api.sendTemplateMessageToUser(message).getData().getString("invaliduser"));
        assertTrue(api.sendMessage(1, "hi", null, "2", null, null).getData().startsWith("msgid-"));
        CardMessagePojo card = new CardMessagePojo();
        card.setGroupId(1);
        card.setUserIds("lisi");
        assertTrue(api.sendTextCardMessage(card).getData().startsWith("msgid-"));
        // With no receiver set the send fails and comes back as code 500.
        assertEquals(500, api.sendMessage(1, "hi", null, null, null, null).getCode());
    }

    @Test
    void recalling() {
        String msgId = api.sendMessage(1, "hi", "zhangsan", null, null, null).getData();
        assertEquals(0, api.recall(1, msgId).getCode());
        // A second recall of the same msgid fails, and the stub's errmsg arrives as msg.
        assertEquals("invalid msgid", api.recall(1, msgId).getMsg());
        MessageBo messageBo = new MessageBo();
        messageBo.setGroupId(1);
        messageBo.setMsgIdList(List.of(api.sendMessage(1, "hi", "lisi", null, null, null).getData()));
        assertEquals(0, api.batchRecall(messageBo).getCode());
    }

    @Test
    void signIn() throws IOException {
        // Mimics browser sign-in: the stub's authorize URL redirects to redirect_uri with a code,
        // read from Location without following the redirect.
        HttpURLConnection authorize = (HttpURLConnection) new URL(
                "http://localhost:18090/connect/oauth2/authorize?userid=lisi&redirect_uri=http://app").openConnection();
        authorize.setInstanceFollowRedirects(false);
        String code = authorize.getHeaderField("Location").split("code=")[1];
        BaseResult<Object> user = api.getUserInfoByCode(1, code, null);
        assertEquals("lisi", field(user, "userid"));
        assertEquals("李四", field(api.getuserdetail(1, (String) field(user, "user_ticket"), null), "name"));
        // The code is single-use, so the second exchange fails with the stub's message.
        assertEquals("invalid code", api.getUserInfoByCode(1, code, null).getMsg());
    }

    @Test
    void lookUps() {
        assertEquals("王五", field(api.getUserDetailById(1, "wangwu"), "name"));
        UserListChangePojo userListChange = new UserListChangePojo();
        userListChange.setGroupId(1);
        userListChange.setOpenUserIdList(List.of("wo-zhaoliu", "wo-nobody"));
        BaseResult<Object> answer = api.getOpenuseridToUserid(userListChange);
        // Known open ids map to userids, while unknown ones come back in a separate invalid list.
        assertEquals(List.of(Map.of("open_userid", "wo-zhaoliu", "userid", "zhaoliu")), field(answer, "userid_list"));
        assertEquals(List.of("wo-nobody"), field(answer, "invalid_open_userid_list"));
        assertEquals("userid not found", api.getUserDetailById(1, "nobody").getMsg());
    }

    @Test
    void sync() {
        // The first sync of group 1 reports 4 added users; the repeat finds no change and reports
        // 0.
        assertEquals(4, api.getUpateWeiXinUser(1, null, null).getData());
        assertEquals(0, api.getUpateWeiXinUser(1, null, null).getData());
        String token = api.getTokenByGroupId(1).getData();
        List<String> delUserIds = new ArrayList<>();
        // Group 7 gets its own snapshot, filled here from department 1.
        userService.updateWanDianZhangUser(7, 1, token, true, true, true, true, new ArrayList<>(), delUserIds, null);
        // Department 2 with ischge false removes nothing and finds nothing new or changed.
        assertEquals(0, userService.updateWanDianZhangUser(7, 2, token, true, true, true, false, new ArrayList<>(), delUserIds, null).size());
        // With ischge true the users not listed under department 2 are removed, giving 2 entries.
        assertEquals(2, userService.updateWanDianZhangUser(7, 2, token, true, true, true, true, new ArrayList<>(), delUserIds, null).size());
        assertEquals(Set.of("zhangsan", "zhaoliu"), Set.copyOf(delUserIds));
    }
}
