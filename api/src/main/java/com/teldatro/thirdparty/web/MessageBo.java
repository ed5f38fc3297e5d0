/*
 * Request body for batch recall: group, user and message ids.
 */
package com.teldatro.thirdparty.web;

import lombok.Data;

import java.util.List;

@Data
public class MessageBo {
    private Integer groupId;
    private Integer userId;
    private List<String> msgIdList;
}
