/*
 * Wraps an endpoint's payload with a numeric code and message; Lombok generates accessors and both
 * constructors, and the two factories fix the code.
 */
package com.teldatro.thirdparty.web;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseResult<T> {
    private Integer code;
    private String msg;
    private T data;

    /**
     * Code 0 marks success with a null message.
     */
    public static <T> BaseResult<T> success(T data) {
        return new BaseResult<>(0, null, data);
    }

    public static <T> BaseResult<T> error(String msg) {
        return new BaseResult<>(500, msg, null);
    }
}
