/*
 * License failure with a fixed message, reported as error number INVALID_LICENSE with HTTP 500,
 * which RestExceptionMapper logs at error level.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>License无效或License不存在，请检查license.lic文件</p>
 */
public class InvalidLicenseException extends RestException
{
    private static final long serialVersionUID = -8895169314389694435L;

    public InvalidLicenseException()
    {
        super("License无效，请检查license.lic文件");
    }

    @Override
    public String getErrorNum() 
    {
        return ErrorNumbers.INVALID_LICENSE;
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.INTERNAL_SERVER_ERROR;
    }
}
