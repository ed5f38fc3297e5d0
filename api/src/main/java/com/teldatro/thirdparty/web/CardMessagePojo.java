/*
 * Request body for the text-card endpoint; Lombok generates accessors, equality and toString.
 */
package com.teldatro.thirdparty.web;

import lombok.Data;

@Data
public class CardMessagePojo {
    private Integer groupId;
    private Integer userId;
    private String userIds;
    private String title;
    private String description;
    private String url;
}
