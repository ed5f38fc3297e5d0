package com.teldatro.thirdparty.web;

import lombok.Data;

@Data
public class BaseResult<T> {
    private Integer code;
    private String msg;
    private T data;

    public static <T> BaseResult<T> success(T data) {
        BaseResult<T> result = new BaseResult<>();
        result.setCode(0);
        result.setData(data);
        return result;
    }

    public static <T> BaseResult<T> error(String msg) {
        BaseResult<T> result = new BaseResult<>();
        result.setCode(500);
        result.setMsg(msg);
        return result;
    }
}
