/*
 * Authorization failure answered with HTTP 401. It reports error number INVALID_LICENSE, the same
 * number as InvalidLicenseException, though the HTTP status differs.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>未授权异常</p>
 */
public class UnauthorizedException extends RestException
{
    private static final long serialVersionUID = -2984907422310949720L;

    public UnauthorizedException(String message)
    {
        super(message);
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.UNAUTHORIZED;
    }

    @Override
    public String getErrorNum() 
    {
        return ErrorNumbers.INVALID_LICENSE;
    }
}
