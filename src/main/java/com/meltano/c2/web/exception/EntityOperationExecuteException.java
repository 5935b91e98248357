package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2RuntimeException;

/**
 * 实体操作错误，实体操作包括增、删、改、查等，当此类操作发生错误时抛出的异常
 * 
 * @deprecated 已废弃
 */
@Deprecated
public class EntityOperationExecuteException extends C2RuntimeException
{
    /**
     * Fixed stream identifier; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6798010801754444641L;

    /**
     * 构造方法
     * 
     * @param errorMessage 错误信息
     */
    public EntityOperationExecuteException(String errorMessage)
    {
        super(errorMessage);
    }

    /**
     * 构造方法
     * 
     * @param errorMessage 错误信息
     * @param cause 异常原因
     */
    public EntityOperationExecuteException(String errorMessage, Throwable cause)
    {
        super(errorMessage, cause);
    }

}
