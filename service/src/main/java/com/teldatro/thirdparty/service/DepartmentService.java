package com.teldatro.thirdparty.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.organize.common.model.pojo.OrganizePojo;
import com.teldatro.thirdparty.web.TreeNodeVo;

import java.util.List;

/**
 * Department queries, tree building and the department sync for one group.
 */
public interface DepartmentService {
    /**
     * 获取部门列表
     * @param groupId 集团ID
     * @param code 企业微信Token
     * @param id 部门id
     * @return 部门列表
     */
    JSONObject departments(Integer groupId, String code, Integer id);
    /**
     * Takes the same arguments as departments.
     */
    JSONObject departmentsNew(Integer groupId, String code, Integer id);

    /**
     * 万店掌更新部门（树形结构）
     *
     * @param id 群组ID
     * @param type   类型(0门店  1区域 2集团)
     * @param code      微信端token
     * @param addparty   是否添加
     * @param updateparty 是否修改
     * @param delparty  是否删除
     * @param ischge   是否需要全量比较
     * @return 删除或添加类型的键值(0删除 1添加  2更新)
     */
    JSONArray updateWanDianZhangDepartment(Integer id, Integer type, String code, Boolean addparty, Boolean updateparty, Boolean delparty, Boolean ischge, String accountId);

    /**
     * 根据部门Id 查询部门信息
     * @param groupId 群组ID
     * @param fatherId 父级部门ID
     */
    JSONObject getDepartmentDetailById(Integer groupId, Integer fatherId);

    /**
     * 更新标签成员(不需要标签id)
     * @param groupId 群组ID
     * @param id 标签ID
     * @param userIds 添加用户列表
     * @param code 企业微信Token
     */
    void updateTagUserOrDepartment(Integer groupId, Integer id,  List<String> userIds , String code);

    /**
     * 获取组织架构树
     * @param groupId 群组ID
     * @param type 请求渠道
     * @return 部门树
     */
    List<TreeNodeVo> getAllTree(Integer groupId, Integer type);

    /**
     * 清理Redis缓存树
     * @param groupId 群组ID
     * @param type 渠道
     */
    void cleanRedisTree(Integer groupId, Integer type);

    /**
     * 根据企微code，获取部门关系
     * @param groupId 群组ID
     * @param code 企微code
     * @return 部门(关系)表
     */
    JSONObject getNewAllDepartment(Integer groupId, String code);

    /**
     * 检查部门是否为门店
     * @param groupId 群组ID
     * @param code 企微code
     * @param departmentIds 部门ID
     */
    List<String> checkPreDeptIsShop(Integer groupId, String code, List<String> departmentIds, String accountId, Integer departmentId);

    /**
     * 获取所有父级部门
     * @param groupId 群组ID
     * @param departmentIds 部门ID列表
     * @param res 结果列表
     */
    List<OrganizePojo> getParentIdById(Integer groupId, List<Integer> departmentIds, List<OrganizePojo> res);
}
