/*
 * Static factories build every answer: success sets isError false plus the data, and each error
 * overload ends in error(code, msg), which sets isError true. Fields a factory leaves unset stay
 * null, so a success carries no code and an error no data.
 */
package com.teldatro.community.response;

import lombok.Data;

/**
 * The answer of every endpoint, and the JSON shape of the SSO server's answers.
 */
@Data
public class BaseResult<T> {

    /**
     * A Boolean, not a boolean, so a parsed answer missing the field reads as null;
     * GetTokenValue.isError counts null as no error.
     */
    private Boolean isError;

    private String code;

    private String msg;

    private T data;

    public static <T> BaseResult<T> success() {
        return success(null);
    }

    public static <T> BaseResult<T> success(T data) {
        BaseResult<T> result = new BaseResult<>();
        result.setIsError(false);
        result.setData(data);
        return result;
    }

    public static <T> BaseResult<T> error() {
        return error(ExceptionEnum.ERROR);
    }

    public static <T> BaseResult<T> error(ExceptionEnum exceptionEnum) {
        return error(exceptionEnum.getCode(), exceptionEnum.getMsg());
    }

    public static <T> BaseResult<T> error(String code) {
        return error(code, null);
    }

    public static <T> BaseResult<T> error(String code, String msg) {
        BaseResult<T> result = new BaseResult<>();
        result.setIsError(true);
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }

}
