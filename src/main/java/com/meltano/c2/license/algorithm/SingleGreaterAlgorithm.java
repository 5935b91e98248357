/*
 * Passes when the first license value is greater than the first granted value. An empty license
 * list passes outright.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;
import com.meltano.c2.license.ValueList;

public class SingleGreaterAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (licenseValues.isEmpty())
			return true;
		try {
			// An empty granted list makes next() throw NoSuchElementException, which is not caught
			// here.
			Comparable val1 = (Comparable) licenseValues.iterator().next();
			Comparable val2 = (Comparable) grantedValues.iterator().next();

			// A positive int from compareTo is always at least 1, so license 10 against granted 5
			// passes, while equal values fail.
			if (val1.compareTo(val2) >= 1) {
				return true;
			}
			return false;
		} catch (ClassCastException e) {
			throw new LicenseAuthenticationFailException("数据转换类型不匹配");
		}
	}

	@Override
	public String getDescription() {
		return "单值大于算法,即获取license数据项的第一个值比较是否大于授权项的第一个值";
	}
}
