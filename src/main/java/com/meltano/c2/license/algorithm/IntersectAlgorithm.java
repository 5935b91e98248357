/*
 * Passes when any license value compares equal to any granted value. An empty granted list fails,
 * and comparing values of incompatible types raises LicenseAuthenticationFailException.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;
import com.meltano.c2.license.ValueList;

import java.util.Iterator;

public class IntersectAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (grantedValues.isEmpty())
			return false;
		for (Iterator lIt = licenseValues.iterator(); lIt.hasNext();) {
			// A fresh granted iterator is made for each license value, so every pair is tried.
			Iterator gIt = grantedValues.iterator();
			Comparable l = (Comparable) lIt.next();
			while (gIt.hasNext()) {
				Comparable g = (Comparable) gIt.next();
				try {
					// Equality is by compareTo, so Double 2.0 matches 2.0, while Double against
					// String throws ClassCastException.
					if (l.compareTo(g) == 0) {
						return true;
					}
				} catch (ClassCastException e) {
					throw new LicenseAuthenticationFailException("数据转换类型不匹配");
				}
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "交集比较算法,即比较license数据项和授权项的值是否存在交集";
	}
}
