/*
 * Resolves each group's credentials from Spring properties under qywx.groups.<groupId> and trades
 * them for tokens through QywxClient. No token is cached: every call to getToken or getJsonToken
 * makes a gettoken request. Several of the specialised token methods return that same group token,
 * while getAgentDevelopmentToken returns the configured corp id and getProviderToken uses the
 * separate provider credentials.
 */
package com.teldatro.thirdparty.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.thirdparty.client.QywxClient;
import com.teldatro.thirdparty.service.TokenService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Map;

@Service
public class TokenServiceImpl implements TokenService {
    @Autowired
    private QywxClient qywxClient;
    @Autowired
    private Environment environment;

    @Override
    public String getToken(Integer groupId) {
        return getJsonToken(groupId).getString("access_token");
    }

    /**
     * Returns the whole reply, already checked for errcode by QywxClient; corp id and secret fill
     * the two placeholders in that order.
     */
    @Override
    public JSONObject getJsonToken(Integer groupId) {
        SystemConfigureMo configure = getSystemConfigure(groupId);
        return qywxClient.get("gettoken?corpid={corpid}&corpsecret={secret}", configure.getCorpId(), configure.getSecret());
    }

    @Override
    public JSONObject getJsonAgentToken(Integer groupId) {
        return getJsonToken(groupId);
    }

    @Override
    public JSONObject getSelfBuiltAgentToken(Integer groupId) {
        return getJsonToken(groupId);
    }

    @Override
    public String getAddressBookToken(Integer groupId) {
        return getToken(groupId);
    }

    @Override
    public String getAgentSecretToken(Integer groupId) {
        return getToken(groupId);
    }

    /**
     * Returns the configured corp id, not a token.
     */
    @Override
    public String getAgentDevelopmentToken(Integer groupId) {
        return getSystemConfigure(groupId).getCorpId();
    }

    /**
     * The parameter named corpId is used as a group id.
     */
    @Override
    public String getAgentToken(Integer corpId) {
        return getToken(corpId);
    }

    @Override
    public Map<String, List<String>> getAuthListByGroupId(Integer groupId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, List<String>> getAgentListByGroupId(Integer groupId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setChangePrivilegeUser(Integer id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, List<String>> getUserAndDepByTagIds(Integer groupId, Integer tagId, List<String> nameList) {
        throw new UnsupportedOperationException();
    }

    /**
     * Relaxed binding accepts keys such as qywx.groups.1.corp-id or agentId; when nothing is bound
     * under the prefix, an IllegalStateException naming the group is thrown and the handler
     * returns code 500, as the test checks for group 9.
     */
    @Override
    public SystemConfigureMo getSystemConfigure(Integer groupId) {
        return Binder.get(environment).bind("qywx.groups." + groupId, SystemConfigureMo.class)
                .orElseThrow(() -> new IllegalStateException("集团" + groupId + "未配置企业微信"));
    }

    @Override
    public SystemConfigureMo getSystemConfigureByWechat(Integer groupId) {
        return getSystemConfigure(groupId);
    }

    @Override
    public String getTokenByGroupId(Integer groupId) {
        return getToken(groupId);
    }

    /**
     * Posts the provider corp id and secret as a JSON body with no placeholder values, so no
     * access token is involved.
     */
    @Override
    public String getProviderToken(Integer groupId) {
        SystemConfigureMo configure = getSystemConfigure(groupId);
        return qywxClient.post("service/get_provider_token", Map.of("corpid", configure.getProviderCorpId(),
                "provider_secret", configure.getProviderSecret())).getString("provider_access_token");
    }

    @Override
    public String getCodeByGroupId(Integer groupId) {
        return getToken(groupId);
    }
}
