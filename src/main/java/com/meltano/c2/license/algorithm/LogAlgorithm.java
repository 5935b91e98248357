/*
 * Joins all license values with commas and hands them to ClassFactory.loadParams. It always
 * reports a match, even with no values.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.ValueList;
import com.meltano.c2.license.factory.ClassFactory;

import java.util.Iterator;

public class LogAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		Iterator it = licenseValues.iterator();
		StringBuilder sb = new StringBuilder();
		while (it.hasNext())
			sb.append("," + ((Comparable) it.next()).toString());
		if (0 != sb.length()) {
			// Strips the leading comma, so values a and b give ",a,b" and then "a,b".
			ClassFactory.loadParams(sb.substring(1, sb.length()));
		}

		return true;
	}

	@Override
	public String getDescription() {
		return "";
	}
}
