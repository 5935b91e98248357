/*
 * Gives each thread its own SimpleDateFormat for yyyy-MM-dd HH:mm, the fallback format that
 * getDate tries second.
 */
package com.meltano.c2.license;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

class DateTimeMinuteFormat extends ThreadLocal {

	@Override
	protected synchronized DateFormat initialValue() {
		return new SimpleDateFormat(LicenseParser.DATE_TIME_PATTERN);
	}
}
