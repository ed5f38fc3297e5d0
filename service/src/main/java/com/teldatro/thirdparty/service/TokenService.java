/*
 * Declares lookups of access tokens, codes and system configuration, with no implementation or
 * shared state of its own. Every method except two takes the Integer group ID first; getAgentToken
 * takes an Integer corp ID instead and setChangePrivilegeUser takes a plain id. Tokens come back
 * either as a String or as a JSONObject, and the two authorization lookups return maps from string
 * keys to string lists.
 */
package com.teldatro.thirdparty.service;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;

import java.util.List;
import java.util.Map;

/**
 * Two methods return a SystemConfigureMo for a group, and getUserAndDepByTagIds narrows by a tag
 * ID plus a list of names, returning string lists keyed by string.
 */
public interface TokenService {
    /**
     * 根据集团ID获取集团Token
     * @param groupId 集团ID
     * @return Token信息
     */
    String getToken (Integer groupId);

    /**
     * 获取集团应用Token
     * @param groupId 集团ID
     * @return 集团应用Token
     */
    JSONObject getJsonToken (Integer groupId);

    /**
     * 企微应用获取token
     */
    JSONObject getJsonAgentToken(Integer groupId);

    /**
     * 自建应用Token
     */
    JSONObject getSelfBuiltAgentToken(Integer groupId);

    /**
     * 通讯录协同 获取Token
     */
    String getAddressBookToken(Integer groupId);

    /**
     * 获取代开发自建应用秘钥token
     */
    String getAgentSecretToken(Integer groupId);

    /**
     * 获取代开发自建应用开发信息（corpID）
     */
    String getAgentDevelopmentToken(Integer groupId);

    /**
     * 企业主动获取优先于接口获取
     */
    String getAgentToken(Integer corpId);

    /**
     * 获取集团app授权身份 0 是集团 1是区域 2是门店
     */
    Map<String, List<String>> getAuthListByGroupId(Integer groupId);

    /**
     * 获取老平台app授权身份 0 是集团 1是区域 2是门店
     */
    Map<String, List<String>> getAgentListByGroupId(Integer groupId);



    /**
     * 变更用户权限
     */
    void setChangePrivilegeUser(Integer id);

    /**
     * 根据标签,获取标签下所有用户
     */
    Map<String, List<String>> getUserAndDepByTagIds(Integer groupId, Integer tagId,  List<String> nameList);

    /**
     * 获取系统配置
     */
    SystemConfigureMo getSystemConfigure(Integer groupId);

    /**
     * 获取微信服务号配置
     */
    SystemConfigureMo getSystemConfigureByWechat(Integer groupId);

    /**
     * 根据企业id查询code
     */
    String getTokenByGroupId(Integer groupId);

    /**
     * 根据企微注册code获取账号信息
     */
    String getProviderToken(Integer groupId);

    /**
     * 根据企业id 查询code,(取消ip白名单)
     */
    String getCodeByGroupId(Integer groupId);
}
