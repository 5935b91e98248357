/*
 * Response body built from a RestException. toError pairs the exception's error number with the
 * text that ExceptionManager.getMessage resolves, and RestExceptionMapper sends the result as the
 * response entity.
 */
package com.meltano.c2.web.exception;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 异常封装
 * </p>
 * <p>
 * 将异常转换成Error对象传给请求方
 * </p>
 */
@ApiModel()
public class Error
{

    @ApiModelProperty(value = "错误编号")
    private String errorCode;

    @ApiModelProperty(value = "错误消息")
    private String message;

    /**
     * The text is not always the exception's own message, because ExceptionManager.getMessage may
     * replace it with a configured entry or a generic fallback.
     */
    public static Error toError(RestException restException)
    {
        return new Error(restException.getErrorNum(), ExceptionManager.getMessage(restException));
    }

    public Error(String errorCode, String errorMessage)
    {
        this.errorCode = errorCode;
        this.message = errorMessage;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        return message;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.message = errorMessage;
    }

}
