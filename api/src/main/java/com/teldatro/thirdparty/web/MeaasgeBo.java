package com.teldatro.thirdparty.web;

import lombok.Data;

import java.util.List;

@Data
public class MeaasgeBo {
    private Integer groupId;
    private Integer userId;
    private List<String> msgIdList;
}
