/*
 * Model object whose errorMsgs feature holds the list of ErrorMessage entries.
 */
package com.meltano.mvc.error;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 错误信息集
 */
public class ErrorMessages extends ModelObject {

	public EList<ErrorMessage> getErrorMsgs() {
		return get("errorMsgs");
	}
}
