/*
 * Declares four account queries: two return lists of strings, batchGetActiveInfoByCode returns
 * string lists keyed by string from an AccountBo, and getActiveInfoByUser returns an ExpireTimeVo.
 */
package com.teldatro.thirdparty.service;

import com.teldatro.thirdparty.web.AccountBo;
import com.teldatro.thirdparty.web.ExpireTimeVo;

import java.util.List;
import java.util.Map;

public interface AccountService {

    List<String> getListOrder(Integer departmentId,String type);

    List<String> getListOrderAccount(AccountBo accountBo);

    Map<String, List<String>> batchGetActiveInfoByCode(AccountBo batchGetUserUseBo);

    ExpireTimeVo getActiveInfoByUser(Integer groupId,String name,String avatarUrl);
}
