/*
 * Unchecked exception that carries an ExceptionEnum and takes the enum's message as its own.
 */
package com.teldatro.community.exception;

import com.teldatro.community.response.ExceptionEnum;

import lombok.Getter;

@Getter
public class CommonException extends RuntimeException {

    private final ExceptionEnum exceptionEnum;

    public CommonException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMsg());
        this.exceptionEnum = exceptionEnum;
    }

}
