/*
 * Guava Function that turns a string into a Date through LicenseParser.getDate. Both null input
 * and unparseable text yield null.
 */
package com.meltano.c2.license;

import com.google.common.base.Function;

import java.util.Date;

class DateParser implements Function  {
	
	public Date toDate(String text) {
	    Date result = null;
	    if (text != null)
	      result = LicenseParser.getDate(text);
	    return result;
	  }

	@Override
	public Object apply(Object text) {
		return toDate((String) text);
	}
}
