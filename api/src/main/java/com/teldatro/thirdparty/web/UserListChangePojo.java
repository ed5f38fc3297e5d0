/*
 * Request body listing open user ids to convert within one group.
 */
package com.teldatro.thirdparty.web;

import lombok.Data;

import java.util.List;

@Data
public class UserListChangePojo {
    private Integer groupId;
    private List<String> openUserIdList;
}
