/*
 * Builds remote message-send, recall and card-update requests for a group. The send methods go
 * through send, which shapes the receiver key, msgtype and payload; all requests then go through
 * post, which adds the group's agentid and fetches a new access token before calling QywxClient.
 * The userId arguments are accepted but not read here.
 */
package com.teldatro.thirdparty.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.client.QywxClient;
import com.teldatro.thirdparty.service.MessageService;
import com.teldatro.thirdparty.service.TokenService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Map;

@Service
public class MessageServiceImpl implements MessageService {
    @Autowired
    private TokenService tokenService;
    @Autowired
    private QywxClient qywxClient;

    @Override
    public String sendTextMessageToUser(String userIds, String content, Integer userId, Integer groupId) {
        // userIds is passed as given, e.g. "zhangsan|nobody" for two receivers; the msgid from the
        // reply is returned.
        return send(groupId, "touser", userIds, "text", Map.of("content", content)).getString("msgid");
    }

    @Override
    public String sendTextMessageToParty(String partyIds, String code, Integer groupId) {
        // The code argument is sent as the text content.
        return send(groupId, "toparty", partyIds, "text", Map.of("content", code)).getString("msgid");
    }

    @Override
    public String sendTextMessageToTag(String tagIds, String code, Integer groupId) {
        return send(groupId, "totag", tagIds, "text", Map.of("content", code)).getString("msgid");
    }

    @Override
    public String sendTextCardMessageToUser(String userIds, String content, String description, String url, Integer userId, Integer groupId) {
        JSONObject textcard = new JSONObject().fluentPut("title", content).fluentPut("description", description).fluentPut("url", url);
        return send(groupId, "touser", userIds, "textcard", textcard).getString("msgid");
    }

    /**
     * code carries the receiver list and content must be JSON text for the card body; a malformed
     * content string fails while parsing, before any request.
     */
    @Override
    public JSONObject sendTemplateMessageToUser(String content, String code, Integer userId, Integer groupId) {
        return send(groupId, "touser", code, "template_card", JSON.parseObject(content));
    }

    /**
     * Answers true once post returns; a remote failure surfaces as an exception instead.
     */
    @Override
    public Boolean recall(String msgId, Integer groupId) {
        post(groupId, "message/recall", new JSONObject().fluentPut("msgid", msgId));
        return true;
    }

    @Override
    public Boolean batchRecall(List<String> msgIdList, Integer groupId, Integer userId) {
        // Stops at the first failing recall; an empty list sends nothing and still answers true.
        msgIdList.forEach(msgId -> recall(msgId, groupId));
        return true;
    }

    /**
     * group_id must be a numeric string for Integer.valueOf; job_id is sent as response_code and
     * content_json is parsed into the button object.
     */
    @Override
    public Boolean updateTemplateCardToUser(String job_id, String content_json, Integer userId, String group_id) {
        post(Integer.valueOf(group_id), "message/update_template_card",
                new JSONObject().fluentPut("response_code", job_id).fluentPut("button", JSON.parseObject(content_json)));
        return true;
    }

    /**
     * msgtype doubles as the payload key, e.g. "text" gives {"touser": ids, "msgtype": "text",
     * "text": {"content": ...}}.
     */
    private JSONObject send(Integer groupId, String receiverKey, String receivers, String msgtype, Object message) {
        return post(groupId, "message/send", new JSONObject().fluentPut(receiverKey, receivers).fluentPut("msgtype", msgtype).fluentPut(msgtype, message));
    }

    /**
     * Adds agentid to the caller's body in place; every call fetches a fresh token, so one send
     * costs a token request plus the send itself.
     */
    private JSONObject post(Integer groupId, String api, JSONObject body) {
        body.put("agentid", tokenService.getSystemConfigure(groupId).getAgentId());
        return qywxClient.post(api + "?access_token={token}", body, tokenService.getToken(groupId));
    }
}
