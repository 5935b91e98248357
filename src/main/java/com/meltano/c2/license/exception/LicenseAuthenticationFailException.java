/*
 * Unchecked exception for license checks that cannot finish, such as DefaultLicenseValidator
 * failing to load or build an algorithm class; the two-argument constructor keeps the cause.
 */
package com.meltano.c2.license.exception;

/**
 * License认证失败
 * 
 */
public class LicenseAuthenticationFailException extends RuntimeException
{
	
	/**
	 * SVUID
	 */
	private static final long serialVersionUID = 1413576907220143684L;

	public LicenseAuthenticationFailException(String message)
	{
		super(message);
	}

	public LicenseAuthenticationFailException(String message, Exception e)
	{
		super(message, e);
	}
}
