/*
 * Request body for the user sync-and-clean endpoint, which reads groupId.
 */
package com.teldatro.thirdparty.web;

import lombok.Data;

@Data
public class UserUpdatePojo {
    private Integer groupId;
    private Integer oauthType;
    private String logId;
}
