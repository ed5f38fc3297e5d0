/*
 * Looks up users through the remote API and keeps an in-memory, per-group snapshot of listed users
 * for change detection. updateWanDianZhangUser compares a fresh department listing with that
 * snapshot and reports additions, changes and, when enabled, removals. The snapshot lives only as
 * long as this singleton bean, so after a restart every user counts as added again. Lookup methods
 * either take a ready token in their code argument or fetch one from TokenService by group.
 */
package com.teldatro.thirdparty.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.client.QywxClient;
import com.teldatro.thirdparty.service.TokenService;
import com.teldatro.thirdparty.service.UserService;
import com.teldatro.thirdparty.web.UserListChangePojo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public class UserServiceImpl implements UserService {
    /**
     * Outer key is the group id, inner key the userid; values are the user objects as last
     * recorded.
     */
    private final Map<Integer, Map<String, JSONObject>> syncedUsers = new ConcurrentHashMap<>();

    @Autowired
    private TokenService tokenService;
    @Autowired
    private QywxClient qywxClient;

    /**
     * code fills the access-token placeholder; groupId is not read.
     */
    @Override
    public JSONObject departmentUserList(Integer groupId, String code, Integer departmentId) {
        return qywxClient.get("user/list?access_token={token}&department_id={id}&fetch_child=1", code, departmentId);
    }

    /**
     * code fills the access-token placeholder; groupId is not read.
     */
    @Override
    public JSONObject userInfo(Integer groupId, String code, Integer userId) {
        return qywxClient.get("user/get?access_token={token}&userid={userid}", code, userId);
    }

    /**
     * Fetches a new token for the group and exchanges qywxCode for the user identity; userId is
     * not read.
     */
    @Override
    public JSONObject getUserByCode(String qywxCode, Integer customerGroupId, Integer userId) {
        return qywxClient.get("auth/getuserinfo?access_token={token}&code={code}", tokenService.getToken(customerGroupId), qywxCode);
    }

    @Override
    public JSONArray updateWanDianZhangUser(Integer id, Integer fatherId, String code, Boolean addUser, Boolean updateUser, Boolean delUser, Boolean ischge, List<String> addUserIds, List<String> delUserIds, String accountType) {
        // The group's snapshot starts empty on its first sync, so every listed user then counts as
        // new.
        Map<String, JSONObject> synced = syncedUsers.computeIfAbsent(id, key -> new ConcurrentHashMap<>());
        // Collects this run's listing so the removal pass can tell which snapshot users
        // disappeared.
        Map<String, JSONObject> listed = new HashMap<>();
        JSONArray updatelist = new JSONArray();
        for (JSONObject user : departmentUserList(id, code, fatherId).getJSONArray("userlist").toJavaList(JSONObject.class)) {
            String userid = user.getString("userid");
            listed.put(userid, user);
            JSONObject old = synced.get(userid);
            // An unseen user is recorded only when addUser is true, a known one only when
            // updateUser is true and its JSON differs. E.g. a first sync of 4 users gives 4
            // entries; an identical repeat gives 0.
            if (old == null ? addUser : updateUser && !old.equals(user)) {
                synced.put(userid, user);
                // Type 1 marks an added user and 2 a changed one; only additions also go into
                // addUserIds.
                updatelist.add(Map.of("type", old == null ? 1 : 2, "userid", userid));
                if (old == null) {
                    addUserIds.add(userid);
                }
            }
        }
        // Removal needs both delUser and ischge; with ischge false, users missing from the listing
        // stay in the snapshot.
        if (delUser && ischge) {
            // Iterates over a copy of the keys so removing entries does not disturb the loop.
            for (String userid : new ArrayList<>(synced.keySet())) {
                if (!listed.containsKey(userid)) {
                    synced.remove(userid);
                    delUserIds.add(userid);
                    // Type 0 marks a removal; the removed id is also appended to the caller's
                    // delUserIds.
                    updatelist.add(Map.of("type", 0, "userid", userid));
                }
            }
        }
        return updatelist;
    }

    @Override
    public JSONObject getuserdetail(String userTicket, Integer groupId, Integer userId) {
        // Posts the user ticket obtained from a sign-in lookup; userId is not read.
        return qywxClient.post("auth/getuserdetail?access_token={token}", Map.of("user_ticket", userTicket), tokenService.getToken(groupId));
    }

    @Override
    public JSONObject getOpenuseridToUserid(UserListChangePojo userListChange) {
        Integer groupId = userListChange.getGroupId();
        // source_agentid is the group's configured agentId; a null openUserIdList makes Map.of
        // throw NullPointerException before any request.
        return qywxClient.post("batch/openuserid_to_userid?access_token={token}", Map.of("open_userid_list", userListChange.getOpenUserIdList(),
                "source_agentid", tokenService.getSystemConfigure(groupId).getAgentId()), tokenService.getToken(groupId));
    }

    @Override
    public JSONObject getUserDetailById(Integer groupId, String code, Integer type) {
        // code is the userid to fetch; type is not read.
        return qywxClient.get("user/get?access_token={token}&userid={userid}", tokenService.getToken(groupId), code);
    }
}
