/*
 * Codes and messages behind CommonException and BaseResult.error(ExceptionEnum); the two token
 * entries reuse the SSO code constants instead of local strings.
 */
package com.teldatro.community.response;

import com.teldatro.community.exception.ThirdPartyCodeConstant.OvoSsoCodeConstant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ExceptionEnum {

    PARAM_ERROR("400", "param error"),
    ERROR("500", "system error"),
    TOKEN_NOT_EXIT(OvoSsoCodeConstant.TOKEN_NOT_EXIT, "token not exist"),
    TOKEN_EXPIRATION(OvoSsoCodeConstant.TOKEN_EXPIRATION, "token expired"),
    RESULT_FAILED("404", "result not found");

    private final String code;

    private final String msg;

}
