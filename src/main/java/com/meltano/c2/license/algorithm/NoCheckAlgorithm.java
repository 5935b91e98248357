/*
 * Always passes, whatever the license and granted values.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.ValueList;

public class NoCheckAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		return true;
	}

	@Override
	public String getDescription() {
		return "不校验算法,即无论是否授权都验证通过";
	}
}
