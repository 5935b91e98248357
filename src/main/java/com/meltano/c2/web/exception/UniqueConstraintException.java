/*
 * Duplicate value for a unique field, reported as HTTP 400 with error number UNIQUE_CONSTRAINT and
 * logged by RestExceptionMapper only at debug level.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>唯一性约束异常，即唯一字段插入已存在的唯一性值抛出的异常</p>
 */
public class UniqueConstraintException extends RestException
{

    private static final long serialVersionUID = 6261301115980347152L;

    public UniqueConstraintException(String message) 
    {
        super(message);
    }

    @Override
    public String getErrorNum() 
    {
        return ErrorNumbers.UNIQUE_CONSTRAINT;
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.BAD_REQUEST;
    }

}
