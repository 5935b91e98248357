/*
 * Model object exposing an error entry's errorNum feature as a string.
 */
package com.meltano.mvc.error;

import com.meltano.platform.mvc.ModelObject;

/**
 * 错误编号对应的提示信息
 */
public class ErrorMessage extends ModelObject {

	public String getErrorNum() {
		return get("errorNum");
	}
}
