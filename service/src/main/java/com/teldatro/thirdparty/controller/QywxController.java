/*
 * Exposes group-scoped REST endpoints under /teldatro-thirdparty/open/qywx that pass messaging,
 * user lookup, user sync and token requests on to the remote API. Each handler unpacks query
 * parameters or a JSON body, delegates to MessageService, UserService or TokenService (for tickets
 * it calls QywxClient directly with a freshly fetched token) and wraps the result with
 * BaseResult.success. Failures raised as IllegalStateException, whether a non-zero remote errcode
 * or a group with no configuration, reach QywxExceptionHandler and come back as code 500 with the
 * message.
 */
package com.teldatro.thirdparty.controller;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.client.QywxClient;
import com.teldatro.thirdparty.service.MessageService;
import com.teldatro.thirdparty.service.TokenService;
import com.teldatro.thirdparty.service.UserService;
import com.teldatro.thirdparty.web.BaseResult;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MessageBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;
import com.teldatro.thirdparty.web.UserListChangePojo;
import com.teldatro.thirdparty.web.UserUpdatePojo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;

@RestController
@RequestMapping("/teldatro-thirdparty/open/qywx")
public class QywxController {
    @Autowired
    private TokenService tokenService;
    @Autowired
    private MessageService messageService;
    @Autowired
    private UserService userService;
    @Autowired
    private QywxClient qywxClient;

    @RequestMapping("/sendTextCardMessage")
    public BaseResult<String> sendTextCardMessage(@RequestBody CardMessagePojo cardMessage) {
        return BaseResult.success(messageService.sendTextCardMessageToUser(cardMessage.getUserIds(), cardMessage.getTitle(),
                cardMessage.getDescription(), cardMessage.getUrl(), cardMessage.getUserId(), cardMessage.getGroupId()));
    }

    /**
     * Picks one receiver kind in the order party, tag, user: with toParty and toUser both set,
     * only the party receives the message. With all three null a null user list is sent, and the
     * test expects code 500 for that case.
     */
    @RequestMapping("/sendMessage")
    public BaseResult<String> sendMessage(@RequestParam Integer groupId, @RequestParam String message, @RequestParam(required = false) String toUser, @RequestParam(required = false) String toParty, @RequestParam(required = false) String toTag) {
        if (toParty != null) {
            return BaseResult.success(messageService.sendTextMessageToParty(toParty, message, groupId));
        }
        if (toTag != null) {
            return BaseResult.success(messageService.sendTextMessageToTag(toTag, message, groupId));
        }
        return BaseResult.success(messageService.sendTextMessageToUser(toUser, message, null, groupId));
    }

    @RequestMapping("/sendMessageToUser")
    public BaseResult<String> sendMessageToUser(@RequestBody TemplateMessagePojo templateMessage) {
        return BaseResult.success(messageService.sendTextMessageToUser(templateMessage.getUserIds(), templateMessage.getContent(),
                templateMessage.getUserId(), templateMessage.getGroupId()));
    }

    /**
     * Answers "true" as text; a failed recall throws before that and yields code 500 instead.
     */
    @RequestMapping("/recall")
    public BaseResult<String> recall(@RequestParam Integer groupId, @RequestParam String msgId) {
        return BaseResult.success(String.valueOf(messageService.recall(msgId, groupId)));
    }

    /**
     * Recalls the ids one by one, so an error partway leaves the earlier ones already recalled.
     */
    @PostMapping("/batchRecall")
    public BaseResult<String> batchRecall(@RequestBody MessageBo messageBo) {
        return BaseResult.success(String.valueOf(messageService.batchRecall(messageBo.getMsgIdList(), messageBo.getGroupId(), messageBo.getUserId())));
    }

    /**
     * Exchanges a sign-in code for the user identity, using a freshly fetched access token for the
     * group.
     */
    @GetMapping("/getUserInfoByCode")
    public BaseResult<Object> getUserInfoByCode(@RequestParam Integer groupId, @RequestParam String code) {
        return BaseResult.success(userService.getUserByCode(code, groupId, null));
    }

    /**
     * Sync without deletion; the number returned counts added plus changed users.
     */
    @GetMapping("/getUpateWeiXinUser")
    public BaseResult<Integer> getUpateWeiXinUser(@RequestParam Integer groupId) {
        return updateUser(groupId, false);
    }

    /**
     * Same sync with both deletion flags true, so users no longer listed are removed from the
     * snapshot and counted too.
     */
    @PostMapping("/getUpateWeiXinUserAndClean")
    public BaseResult<Integer> getUpateWeiXinUserAndClean(@RequestBody UserUpdatePojo userUpdate) {
        return updateUser(userUpdate.getGroupId(), true);
    }

    /**
     * Returns the whole remote reply rather than only the msgid, so callers can read fields such
     * as invaliduser.
     */
    @RequestMapping("/sendTemplateMessageToUser")
    public BaseResult<JSONObject> sendTemplateMessageToUser(@RequestBody TemplateMessagePojo templateMessage) {
        return BaseResult.success(messageService.sendTemplateMessageToUser(templateMessage.getContent(), templateMessage.getUserIds(),
                templateMessage.getUserId(), templateMessage.getGroupId()));
    }

    @GetMapping("/getuserdetail")
    public BaseResult<Object> getuserdetail(@RequestParam Integer groupId, @RequestParam String userTicket) {
        return BaseResult.success(userService.getuserdetail(userTicket, groupId, null));
    }

    /**
     * oauthType is accepted but UserServiceImpl does not read its type argument.
     */
    @GetMapping("/getUserInfo")
    public BaseResult<Object> getUserInfo(@RequestParam Integer groupId, @RequestParam String userId, @RequestParam(required = false) Integer oauthType) {
        return BaseResult.success(userService.getUserDetailById(groupId, userId, oauthType));
    }

    @PostMapping("/getOpenuseridToUserid")
    public BaseResult<Object> getOpenuseridToUserid(@RequestBody UserListChangePojo userListChange) {
        return BaseResult.success(userService.getOpenuseridToUserid(userListChange));
    }

    @GetMapping("/getUserDetailById")
    public BaseResult<Object> getUserDetailById(@RequestParam Integer groupId, @RequestParam String id) {
        return BaseResult.success(userService.getUserDetailById(groupId, id, null));
    }

    /**
     * Returns the access token; TokenServiceImpl treats the code and the token as the same value.
     */
    @GetMapping("/getCodeByGroupId")
    public BaseResult<String> getCodeByGroupId(@RequestParam Integer groupId) {
        return BaseResult.success(tokenService.getCodeByGroupId(groupId));
    }

    @GetMapping("/getTokenByGroupId")
    public BaseResult<String> getTokenByGroupId(@RequestParam Integer groupId) {
        return BaseResult.success(tokenService.getTokenByGroupId(groupId));
    }

    /**
     * isAgent chooses the agent-config ticket path over the jsapi ticket path; both take the token
     * as their only placeholder.
     */
    @GetMapping("/getTicket")
    public BaseResult<String> getTicket(@RequestParam Integer groupId, @RequestParam Boolean isAgent) {
        String path = isAgent ? "ticket/get?access_token={token}&type=agent_config" : "get_jsapi_ticket?access_token={token}";
        return BaseResult.success(qywxClient.get(path, tokenService.getToken(groupId)).getString("ticket"));
    }

    /**
     * Returns the raw gettoken reply rather than only the token string.
     */
    @GetMapping("/test")
    public BaseResult<Object> test(@RequestParam Integer groupId) {
        return BaseResult.success(tokenService.getJsonToken(groupId));
    }

    /**
     * Uses the configured provider corp id and secret rather than the group's own credentials.
     */
    @GetMapping("/getProviderToken")
    public BaseResult<String> getProviderToken(@RequestParam Integer groupId) {
        return BaseResult.success(tokenService.getProviderToken(groupId));
    }

    /**
     * Always syncs from department 1 and passes the access token as the code argument; the two new
     * lists gather ids but are dropped here, so only the size of the change list comes back.
     */
    private BaseResult<Integer> updateUser(Integer groupId, Boolean clean) {
        return BaseResult.success(userService.updateWanDianZhangUser(groupId, 1, tokenService.getToken(groupId), true, true, clean, clean,
                new ArrayList<>(), new ArrayList<>(), null).size());
    }
}
