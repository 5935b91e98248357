/*
 * Gives each thread its own SimpleDateFormat for yyyy-MM-dd, because SimpleDateFormat cannot be
 * shared between threads.
 */
package com.meltano.c2.license;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

class DateOnlyFormat extends ThreadLocal {

	@Override
	protected synchronized DateFormat initialValue() {
		return new SimpleDateFormat(LicenseParser.DATE_PATTERN);
	}
}
