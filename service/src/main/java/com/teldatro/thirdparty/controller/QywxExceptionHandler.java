/*
 * Turns IllegalStateException from any controller, such as remote errcode failures or unconfigured
 * groups, into a code-500 BaseResult carrying the message.
 */
package com.teldatro.thirdparty.controller;

import com.teldatro.thirdparty.web.BaseResult;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class QywxExceptionHandler {
    @ExceptionHandler(IllegalStateException.class)
    public BaseResult<Object> handle(IllegalStateException e) {
        return BaseResult.error(e.getMessage());
    }
}
