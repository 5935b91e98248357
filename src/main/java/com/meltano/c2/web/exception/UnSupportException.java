/*
 * Unchecked business exception for unsupported operations. ExceptionManager.getMessage finds it
 * anywhere in a cause chain and returns its message without logging.
 */
package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2BusinessException;

public class UnSupportException extends RuntimeException implements C2BusinessException 
{
    private static final long serialVersionUID = 6682383185524552122L;

    public UnSupportException(String errorMessage) 
    {
        super(errorMessage);
    }

    /**
     * 构造方法
     * 
     * @param errorMessage 错误信息
     * @param cause 异常原因
     */
    public UnSupportException(String errorMessage, Throwable cause)
    {
        super(errorMessage, cause);
    }
}
