/*
 * The three form kinds, read through Form.getType from the model's type feature.
 */
package com.meltano.platform.mvc.form.model;

/**
 * 表单类型：NORMAL为普通表单，REF引用另一表单（url为其id），NONE不显示
 */
public enum FormType {
	NORMAL, REF, NONE
}
