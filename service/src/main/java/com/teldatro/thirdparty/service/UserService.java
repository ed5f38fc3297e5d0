package com.teldatro.thirdparty.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.web.UserListChangePojo;

import java.util.List;

/**
 * User lookups and the user sync. The sync's returned array is what the sync endpoints count.
 */
public interface UserService {
    /**
     * 获取用户列表
     * @param groupId 群组ID
     * @param code 用户Token
     * @param departmentId 部门ID
     * @return 用户列表
     */
    JSONObject departmentUserList(Integer groupId, String code, Integer departmentId);

    /**
     * 获取用户信息
     * @param groupId 群组ID
     * @param code 用户Token
     * @param userId 老平台用户ID
     * @return 用户信息
     */
    JSONObject userInfo(Integer groupId, String code, Integer userId);

    /**
     * 根据企微code获取用户
     */
    JSONObject getUserByCode(String qywxCode,Integer customerGroupId,Integer userId);

    /**
     * 万店掌更新用户
     * @param id 群组ID
     * @param fatherId 区域ID
     * @param code      微信端token
     * @param addUser   是否添加
     * @param updateUser 是否修改
     * @param delUser  是否删除
     * @param ischge   是否需要全量比较
     * @return updatelist 添加 、更新 、 删除 标识字段
     */
    JSONArray updateWanDianZhangUser(Integer id, Integer fatherId, String code, Boolean addUser, Boolean updateUser, Boolean delUser,Boolean ischge,List<String> addUserIds,List<String> delUserIds,String accountType);



    /**
     * The controller calls this with userId null.
     */
    JSONObject getuserdetail(String userTicket,Integer groupId,Integer userId);

    /**
     * 获取OpenUserId映射到userId
     */
    JSONObject getOpenuseridToUserid(UserListChangePojo userListChange);

    /**
     * @param code 获取userId
     * @param type 获取id 区别userId
     */
    JSONObject getUserDetailById(Integer groupId,String code,Integer type);
}
