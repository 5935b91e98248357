/*
 * Passes when the first license value compares equal to the first granted value. An empty granted
 * list fails.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;
import com.meltano.c2.license.ValueList;

public class SingleEqualAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (grantedValues.isEmpty())
			return false;

		// These casts sit outside the try, so a non-Comparable value throws a plain
		// ClassCastException. Only a compareTo type clash is wrapped.
		Comparable val1 = (Comparable) licenseValues.iterator().next();
		Comparable val2 = (Comparable) grantedValues.iterator().next();

		try {
			if (val1.compareTo(val2) == 0)
				return true;

			return false;
		} catch (ClassCastException e) {
			throw new LicenseAuthenticationFailException("数据转换类型不匹配");
		}
	}

	@Override
	public String getDescription() {
		return "单值相等算法,即获取license数据项和授权项的第一个值进行相等比较";
	}
}
