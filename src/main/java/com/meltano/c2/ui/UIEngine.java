/*
 * Contract that renders a Form model to a string and may throw any exception.
 */
package com.meltano.c2.ui;

import com.meltano.platform.mvc.form.model.Form;

/**
 * UI引擎，将表单模型生成HTML
 */
public interface UIEngine {

	String generate(Form form) throws Exception;
}
