/*
 * Request body shared by the text and template-card send endpoints.
 */
package com.teldatro.thirdparty.web;

import lombok.Data;

@Data
public class TemplateMessagePojo {
    private Integer groupId;
    private Integer userId;
    private String userIds;
    private String content;
}
