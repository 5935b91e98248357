package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2Exception;

/**
 * <p>
 * 无效的REST请求异常
 * </p>
 * 
 * @deprecated 已废弃
 */
@Deprecated
public class InvalidRESTRequestException extends C2Exception
{
    /**
     * Fixed stream identifier; changing it makes older serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7961831191057356030L;

    /**
     * 构造方法
     * 
     * @param errorMessage 错误信息
     */
    public InvalidRESTRequestException(String errorMessage)
    {
        super(errorMessage);
    }

    /**
     * 构造方法
     * 
     * @param errorMessage 错误信息
     * @param cause 异常原因
     */
    public InvalidRESTRequestException(String errorMessage, Throwable cause)
    {
        super(errorMessage, cause);
    }

}
