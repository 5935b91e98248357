/*
 * Catch-all REST failure with an optional cause, reported as HTTP 500 with error number
 * UNKOWN_ERROR. RestExceptionMapper logs it at error level with its stack trace.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>未知异常</p>
 */
public class UnkownException extends RestException
{
    private static final long serialVersionUID = -1818366497485263161L;

    public UnkownException(String message)
    {
        super(message);
    }

    public UnkownException(String message, Throwable cause)
    {
        super(message, cause);
    }

    @Override
    public String getErrorNum()
    {
        return ErrorNumbers.UNKOWN_ERROR;
    }

    @Override
    public Response.Status getHttpStatus()
    {
        return Response.Status.INTERNAL_SERVER_ERROR;
    }

}
