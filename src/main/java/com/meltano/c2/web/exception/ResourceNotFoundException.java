/*
 * Missing resource reported with HTTP 404 and error number RESOURCE_NOT_FOUND. Because the status
 * is below 500, RestExceptionMapper logs it only at debug level.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>资源没有找到异常</p>
 */
public class ResourceNotFoundException extends RestException
{
    private static final long serialVersionUID = 3977361367198212952L;

    public ResourceNotFoundException(String message)
    {
        super(message);
    }

    @Override
    public String getErrorNum() 
    {
        return ErrorNumbers.RESOURCE_NOT_FOUND;
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.NOT_FOUND;
    }

}
