/*
 * Deprecated unchecked business exception with a message and an optional cause.
 * ExceptionManager.getMessage returns its own message when it appears anywhere in a cause chain.
 */
package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2BusinessException;

/**
 * <p>
 * 实体业务异常
 * </p>
 * @deprecated 已废弃
 */
@Deprecated
public class EntityBusinessException extends RuntimeException implements C2BusinessException
{
    private static final long serialVersionUID = 8720382064667313939L;

    public EntityBusinessException(String errorMessage)
    {
        super(errorMessage);
    }

    public EntityBusinessException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
