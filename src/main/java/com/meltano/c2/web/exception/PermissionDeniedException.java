/*
 * Permission failure answered with HTTP 403. Its error number is UNKOWN_ERROR, the same one
 * UnkownException reports, so clients cannot tell the two apart by number.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>权限不足异常</p>
 */
public class PermissionDeniedException extends RestException
{
    private static final long serialVersionUID = -2984907422310949720L;

    public PermissionDeniedException(String message)
    {
        super(message);
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.FORBIDDEN;
    }

    @Override
    public String getErrorNum() 
    {
        return ErrorNumbers.UNKOWN_ERROR;
    }
}
