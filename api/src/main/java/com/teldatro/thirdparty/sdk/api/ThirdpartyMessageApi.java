/*
 * Declares a Spring Cloud OpenFeign client through which other modules call HTTP endpoints of the
 * service registered as teldatro-thirdparty, each under the path prefix
 * /teldatro-thirdparty/open/qywx/. Callers inject the interface and Feign generates the
 * implementation, which turns each method call into a request: @RequestParam arguments go into the
 * query string and @RequestBody arguments are serialized as the body. Every reply is decoded into
 * a BaseResult whose type argument fixes the payload shape. The interface holds no state, and no
 * method depends on another being called first.
 */
package com.teldatro.thirdparty.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.web.AccountBo;
import com.teldatro.thirdparty.web.BaseResult;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.ExpireTimeVo;
import com.teldatro.thirdparty.web.MessageBo;
import com.teldatro.thirdparty.web.OrganizeCheckVo;
import com.teldatro.thirdparty.web.OrganizePojo;
import com.teldatro.thirdparty.web.TagPojo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;
import com.teldatro.thirdparty.web.TreeNodeVo;
import com.teldatro.thirdparty.web.UserListChangePojo;
import com.teldatro.thirdparty.web.UserUpdatePojo;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The value is the service name looked up through service discovery, not a host, so every path
 * below repeats the teldatro-thirdparty prefix explicitly.
 */
@FeignClient(value = "teldatro-thirdparty")
public interface ThirdpartyMessageApi {
    /**
     * No HTTP method is given here, so Spring's Feign contract falls back to its default method
     * while still sending the CardMessagePojo as the request body.
     */
    @RequestMapping(value = "/teldatro-thirdparty/open/qywx/sendTextCardMessage")
    BaseResult<String> sendTextCardMessage(@RequestBody CardMessagePojo cardMessage);


    /**
     * Without an explicit method, every argument travels as a query parameter. The optional
     * toUser, toParty, toTag and oauthType parameters are left out of the request when null, so
     * the remote side decides the default for each.
     */
    @RequestMapping(value = "/teldatro-thirdparty/open/qywx/sendMessage")
    BaseResult<String> sendMessage(@RequestParam("groupId") Integer groupId, @RequestParam("message") String message, @RequestParam(value = "toUser", required = false) String toUser, @RequestParam(value = "toParty", required = false) String toParty, @RequestParam(value = "toTag", required = false) String toTag, @RequestParam(value = "oauthType", required = false) Integer oauthType);


    @RequestMapping(value = "/teldatro-thirdparty/open/qywx/sendMessageToUser")
    BaseResult<String> sendMessageToUser(@RequestBody TemplateMessagePojo templateMessage);

    @RequestMapping(value = "/teldatro-thirdparty/open/qywx/recall")
    BaseResult<String> recall(@RequestParam("groupId") Integer groupId, @RequestParam("msgId") String msgId);

    @PostMapping(value = "/teldatro-thirdparty/open/qywx/batchRecall")
    BaseResult<String> batchRecall(@RequestBody MessageBo messageBo);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getUserInfoByCode")
    BaseResult<Object> getUserInfoByCode(@RequestParam("groupId") Integer groupId, @RequestParam("code") String code
            , @RequestParam(value = "oauthType", required = false) Integer oauthType);

    /**
     * The query-parameter variant returns an Integer result. The ...AndClean endpoint below takes
     * the same inputs bundled in a UserUpdatePojo and is sent as POST with a JSON body.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getUpateWeiXinUser")
    BaseResult<Integer> getUpateWeiXinUser(@RequestParam("groupId") Integer groupId
            , @RequestParam(value = "oauthType", required = false) Integer oauthType,@RequestParam(value = "logId", required = false) String logId);

    @PostMapping(value = "/teldatro-thirdparty/open/qywx/getUpateWeiXinUserAndClean")
    BaseResult<Integer> getUpateWeiXinUserAndClean(@RequestBody UserUpdatePojo userUpdate);


    /**
     * Follows the same pairing as the user update: GET with optional oauthType and logId here, and
     * a POST counterpart taking UserUpdatePojo.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/updateDepartment")
    BaseResult<Integer> updateDepartment(@RequestParam("groupId") Integer groupId
            , @RequestParam(value = "oauthType", required = false) Integer oauthType,@RequestParam(value = "logId", required = false) String logId);

    @PostMapping(value = "/teldatro-thirdparty/open/qywx/updateDepartmentAndClean")
    BaseResult<Integer> updateDepartmentAndClean(@RequestBody  UserUpdatePojo userUpdate);

    /**
     * Shares TemplateMessagePojo with sendMessageToUser but is typed to return a fastjson
     * JSONObject, so callers get the structured response rather than a String.
     */
    @RequestMapping(value = "/teldatro-thirdparty/open/qywx/sendTemplateMessageToUser")
    BaseResult<JSONObject> sendTemplateMessageToUser(@RequestBody TemplateMessagePojo templateMessage);


    /**
     * Returns BaseResult<Object>, so the payload has no declared type and callers must inspect its
     * structure themselves. The same holds for the other Object-typed lookups below.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getuserdetail")
    BaseResult<Object> getuserdetail(@RequestParam("groupId") Integer groupId, @RequestParam("userTicket") String userTicket
            , @RequestParam(value = "oauthType", required = false) Integer oauthType);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getUserInfo")
    BaseResult<Object> getUserInfo(@RequestParam("groupId") Integer groupId, @RequestParam("userId") String userId
            , @RequestParam(value = "oauthType", required = false) Integer oauthType);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getDepartmentInfo")
    BaseResult<Object> getDepartmentInfo(@RequestParam("groupId") Integer groupId, @RequestParam("departmentId") String departmentId
            , @RequestParam(value = "oauthType", required = false) Integer oauthType);

    @PostMapping(value = "/teldatro-thirdparty/open/qywx/getOpenuseridToUserid")
    BaseResult<Object> getOpenuseridToUserid(@RequestBody UserListChangePojo userListChange);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getDepartmentDetailById")
    BaseResult<Object> getDepartmentDetailById(@RequestParam("groupId") Integer groupId, @RequestParam("id") Integer id);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getUserDetailById")
    BaseResult<Object> getUserDetailById(@RequestParam("groupId") Integer groupId, @RequestParam("id") String id);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getCodeByGroupId")
    BaseResult<String> getCodeByGroupId(@RequestParam("groupId") Integer groupId);

    @PostMapping(value = "/teldatro-thirdparty/open/qywx/updateTag")
    BaseResult<Integer> updateTag(@RequestBody TagPojo tag);


    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getAllTree")
    BaseResult<List<TreeNodeVo>> getAllTree(@RequestParam("groupId") Integer groupId);


    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getTokenByGroupId")
    BaseResult<String> getTokenByGroupId(@RequestParam("groupId") Integer groupId);


    /**
     * Sends an OrganizePojo body and receives a list of strings; the element meaning is defined by
     * the remote endpoint.
     */
    @PostMapping(value = "/teldatro-thirdparty/open/qywx/checkPreDeptIsShop")
    BaseResult<List<String>> checkPreDeptIsShop(@RequestBody OrganizePojo organize);

    @PostMapping(value = "/teldatro-thirdparty/open/qywx/getAuthInfo")
    BaseResult<String> getAuthInfo(@RequestParam("accessToken") String accessToken, @RequestParam("encryptionCorpid") String encryptionCorpid, @RequestParam("permanentCode") String permanentCode);

    /**
     * The wire parameter name is sCorpID, while the Java parameter is corpId; renaming the Java
     * argument leaves the request unchanged, but the annotation value must match the server.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getSuiteToken")
    BaseResult<String> getSuiteToken(@RequestParam("sCorpID") String corpId, @RequestParam("suiteSecret") String suiteSecret, @RequestParam("suiteTicket") String suiteTicket);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getPermanentCode")
    BaseResult<String> getPermanentCode(@RequestParam("authCode") String authCode, @RequestParam("accessToken") String accessToken);

    /**
     * isAgent is a required Boolean and is sent as its text form, "true" or "false"; a null value
     * is not accepted by the required flag.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getTicket")
    BaseResult<String> getTicket(@RequestParam("groupId") Integer groupId, @RequestParam("isAgent") Boolean isAgent);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getMeetingRoomList")
    BaseResult<Object> getMeetingRoomList(@RequestParam("groupId") Integer groupId);

    /**
     * startTime and endTime are optional Long values, omitted from the query when null, so the
     * range applied in that case is up to the remote endpoint.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getBookingList")
    BaseResult<Object> getBookingList(@RequestParam("groupId") Integer groupId, @RequestParam(value = "startTime", required = false) Long startTime, @RequestParam(value = "endTime", required = false) Long endTime);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getBookingInfoById")
    BaseResult<Object> getBookingInfoById(@RequestParam("groupId") Integer groupId, @RequestParam(value = "meetingroomId", required = false) Integer meetingroomId,
                                          @RequestParam(value = "bookingId", required = false) String bookingId);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/test")
    BaseResult<Object> test(@RequestParam("groupId") Integer groupId);

    /**
     * The element type is the OrganizePojo from com.teldatro.organize.common.model.pojo, not the
     * imported web OrganizePojo. It is fully qualified because two classes with the same simple
     * name cannot both be imported.
     */
    @PostMapping(value = "/teldatro-thirdparty/open/qywx/getParentIdById")
    BaseResult<List<com.teldatro.organize.common.model.pojo.OrganizePojo>> getParentIdById(@RequestBody OrganizeCheckVo organizeCheckVo);

    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getProviderToken")
    BaseResult<String> getProviderToken(@RequestParam("groupId") Integer groupId);

    /**
     * Needs both groupId and corpId along with userId, and maps the reply into an ExpireTimeVo
     * instead of an untyped Object.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getActiveInfoByUser")
    BaseResult<ExpireTimeVo> getActiveInfoByUser(@RequestParam("groupId") Integer groupId, @RequestParam("corpId") String corpId, @RequestParam("userId") String userId);



    /**
     * groupCorpId is a separate required query parameter alongside groupId, and the result is a
     * plain list of strings.
     */
    @GetMapping(value = "/teldatro-thirdparty/open/qywx/getListOrder")
    BaseResult<List<String>> getListOrder(@RequestParam("groupId") Integer groupId, @RequestParam("groupCorpId") String groupCorpId);


    @PostMapping(value = "/teldatro-thirdparty/open/qywx/getListOrderAccount")
    BaseResult<List<String>> getListOrderAccount(@RequestBody AccountBo account);

    /**
     * Uses the same AccountBo body as getListOrderAccount but returns a map whose values are lists
     * of strings, keyed as the remote endpoint chooses.
     */
    @PostMapping(value = "/teldatro-thirdparty/open/qywx/batchGetActiveInfoByCode")
    BaseResult<Map<String,List<String>>> batchGetActiveInfoByCode(@RequestBody AccountBo account);

}
