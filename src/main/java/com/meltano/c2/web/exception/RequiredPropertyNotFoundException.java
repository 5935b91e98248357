/*
 * Thrown when a required property is absent. It maps to HTTP 400 with error number
 * PROPERTY_REQUIRED, and RestExceptionMapper logs it only at debug level.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;

/**
 * <p>缺少必要的属性异常</p>
 * <p>在调用时校验字段是否为必要属性，若不存在则抛出此异常</p>
 */
public class RequiredPropertyNotFoundException extends RestException
{

    private static final long serialVersionUID = 480807083129882331L;

    public RequiredPropertyNotFoundException(String message) 
    {
        super(message);
    }

    @Override
    public String getErrorNum() 
    {
        return ErrorNumbers.PROPERTY_REQUIRED;
    }

    @Override
    public Response.Status getHttpStatus() 
    {
        return Response.Status.BAD_REQUEST;
    }

}
