/*
 * Compares the first license value with the first granted value, ignoring case. An empty granted
 * list fails.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.ValueList;

public class IgnoreCaseEqualAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (grantedValues.isEmpty())
			return false;

		// Requires at least one license value, and both first values must be Strings or the cast
		// throws.
		String l = (String) licenseValues.iterator().next();
		String g = (String) grantedValues.iterator().next();
		return l.equalsIgnoreCase(g);
	}

	@Override
	public String getDescription() {
		return "字符串忽略大小写相等比较,即获取license数据项和授权项的第一个字符串值进行相等比较,比较过程忽略大小写";
	}
}
