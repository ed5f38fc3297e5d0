package com.teldatro.thirdparty.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Recipient IDs arrive as one String even where several are meant, so callers pack them into it.
 * The group is an Integer everywhere except updateTemplateCardToUser, which takes a String
 * group_id. Only the template send returns a JSONObject instead of a String.
 */
public interface MessageService {
    /**
     * 发送文本消息给用户
     * @param userIds 用户ID
     * @param content 消息内容
     * @return 方法执行结果
     */
    String sendTextMessageToUser(String userIds, String content, Integer userId, Integer groupId);

    /**
     * 发送文本消息到部门
     * @param partyIds 部门ID
     */
    String sendTextMessageToParty(String partyIds, String code, Integer groupId);

    /**
     * 发送文本消息到标签
     * @param tagIds 标签ID列表
     * @return 方法执行结果
     */
    String sendTextMessageToTag(String tagIds, String code, Integer groupId);

    /**
     * 发送图文消息
     * @param userIds 用户ID
     * @return 方法执行结果
     */
    String sendTextCardMessageToUser(String userIds, String content, String description, String url, Integer userId, Integer groupId);

    /**
     * 模板消息发送
     * @param content 消息内容
     * @return 方法执行结果
     */
    JSONObject sendTemplateMessageToUser(String content, String code, Integer userId,Integer groupId);


    /**
     *发送结果撤回（文本消息）
     */
    Boolean recall(String msgId, Integer groupId);

    /**
     * 批量撤回
     */
    Boolean batchRecall(List<String> msgIdList,Integer groupId,Integer userId);

    /**
     * 更新模板卡片消息
     * @param job_id 任务ID
     * @param content_json  内容 （{"replace_name":"用户信息"}）
     */
    Boolean updateTemplateCardToUser(String job_id, String content_json, Integer userId, String group_id);

}
