/*
 * Passes when the first license value is less than the first granted value. An empty granted list
 * fails.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;
import com.meltano.c2.license.ValueList;

public class SingleLessAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (grantedValues.isEmpty())
			return false;
		try {
			Comparable val1 = (Comparable) licenseValues.iterator().next();
			Comparable val2 = (Comparable) grantedValues.iterator().next();

			// License 3 against granted 5 passes, equal values fail, and incompatible types raise
			// LicenseAuthenticationFailException.
			if (val1.compareTo(val2) < 0) {
				return true;
			}
			return false;
		} catch (ClassCastException e) {
			throw new LicenseAuthenticationFailException("数据转换类型不匹配");
		}
	}

	@Override
	public String getDescription() {
		return "单值小于算法,即获取license数据项的第一个值比较是否小于授权项的第一个值";
	}
}
