package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2RuntimeException;

import javax.ws.rs.core.Response;

/**
 * <p>
 * WEB层最基础的异常
 * </p>
 */
public class RestException extends C2RuntimeException
{
    private static final long serialVersionUID = -402647978505910652L;

    /**
     * Set by the two constructors that take a status. Otherwise it stays 500 unless a subclass
     * overrides getHttpStatus.
     */
    private Response.Status status = Response.Status.INTERNAL_SERVER_ERROR;

    public RestException(String message)
    {
        super(message);
    }

    public RestException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RestException(String message, Response.Status status)
    {
        super(message);
        this.status = status;
    }

    /**
     * The error number is stored through the inherited setter. Subclasses that override
     * getErrorNum with a constant ignore the stored value.
     */
    public RestException(String message, String errorNum, Response.Status status)
    {
        super(message);
        this.status = status;
        this.setErrorNum(errorNum);
    }

    /**
     * Subclasses override this to return a fixed status, which bypasses this field.
     */
    public Response.Status getHttpStatus()
    {
        return this.status;
    }

}
