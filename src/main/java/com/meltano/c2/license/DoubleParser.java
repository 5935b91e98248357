/*
 * Guava Function that converts a string to a Double. Null stays null, and non-numeric text makes
 * Double.parseDouble throw NumberFormatException.
 */
package com.meltano.c2.license;

import com.google.common.base.Function;

class DoubleParser implements Function {

	public Double toDouble(String text) {
		Double result = null;
		if (text != null)
			result = Double.parseDouble(text);
		return result;
	}

	@Override
	public Object apply(Object text) {
		return toDouble((String) text);
	}
}
