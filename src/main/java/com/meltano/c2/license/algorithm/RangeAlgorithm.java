/*
 * Passes when the first granted value lies in the half-open range formed by the first two license
 * values. Fewer than two license values throws, and an empty granted list fails.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;
import com.meltano.c2.license.ValueList;

import java.util.Iterator;

public class RangeAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (licenseValues.size() < 2) {
			throw new LicenseAuthenticationFailException("类型不匹配，区间值不应该少于2个值");
		}
		if (grantedValues.isEmpty())
			return false;
		try {
			Iterator it = licenseValues.iterator();
			Comparable min = (Comparable) it.next();
			Comparable max = (Comparable) it.next();
			Comparable val = (Comparable) grantedValues.iterator().next();
			// With min 1 and max 10, granted 1 passes, 9.5 passes and 10 fails. Values beyond the
			// first two license values are ignored.
			return (min.compareTo(val) <= 0) && (max.compareTo(val) > 0);
		} catch (ClassCastException e) {
			throw new LicenseAuthenticationFailException("数据转换类型不匹配");
		}
	}

	@Override
	public String getDescription() {
		return "区间比较算法,即授权项的第一个值是否大于等于license数据项的第一个值且小于license数据项的第二个值";
	}
}
