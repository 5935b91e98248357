/*
 * JAX-RS mapper that turns a RestException into a response carrying the exception's HTTP status
 * and an Error entity, and logs it at a level chosen by that status.
 */
package com.meltano.c2.web.exception;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 异常处理器
 * </p>
 * <p>
 * 用于通用异常{@link RestException}配置
 * </p>
 */
public class RestExceptionMapper implements ExceptionMapper<RestException>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RestExceptionMapper.class);

    @Override
    public Response toResponse(RestException exception)
    {
        int status = exception.getHttpStatus().getStatusCode();
        // Example: a 404 skips this branch and is logged at debug level as a client error, while a
        // status of 500 or higher is logged at error level with its stack trace.
        if (status >= 500)
        {
            LOGGER.error("Rest请求处理时服务器发生了内部错误", exception);
        }
        else if (status >= 400)
        {
            LOGGER.debug("Rest请求的调用参数无效，错误原因：", exception);
        }
        else
        {
            LOGGER.debug("Rest请求处理时抛出了异常，但状态码并不属于错误，异常信息：", exception);
        }
        return Response.status(exception.getHttpStatus()).entity(Error.toError(exception)).build();
    }
}
