/*
 * Invalid request parameter reported as HTTP 400. It keeps the inherited error number, and
 * RestExceptionMapper logs it only at debug level.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>传入参数无效异常</p>
 */
public class InvalidRestParamException extends RestException
{
    private static final long serialVersionUID = 6656413585998813255L;

    public InvalidRestParamException(String message)
    {
        super(message);
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.BAD_REQUEST;
    }
    
}
