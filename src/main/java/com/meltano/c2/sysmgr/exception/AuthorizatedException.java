package com.meltano.c2.sysmgr.exception;

/**
 * 当前用户没有访问此资源权限时抛出此异常
 */
public class AuthorizatedException extends RuntimeException {

	/**
	 * Unchecked because it extends RuntimeException, so throwers need no throws clause. The fixed
	 * serialVersionUID keeps the serialized form stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Constructs a new <code>AuthorizatedException</code>.
	 */
	public AuthorizatedException(){
	}

	/**
	 * Constructs a new <code>AuthorizatedException</code>.
	 *
	 * @param message the reason for the exception
	 * @param cause   the underlying Throwable that caused this exception to be thrown.
	 */
	public AuthorizatedException(String message, Throwable cause){
		super(message, cause);
	}

	/**
	 * Constructs a new <code>AuthorizatedException</code>.
	 *
	 * @param message the reason for the exception
	 */
	public AuthorizatedException(String message){
		super(message);
	}

	/**
	 * Constructs a new <code>AuthorizatedException</code>.
	 *
	 * @param cause the underlying Throwable that caused this exception to be thrown.
	 */
	public AuthorizatedException(Throwable cause){
		super(cause);
	}
}
