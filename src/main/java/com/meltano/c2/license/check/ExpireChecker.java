/*
 * Answers only the key "expire", with a one-element list holding the current time. Every other key
 * gets null.
 */
package com.meltano.c2.license.check;

import com.meltano.c2.license.ValueList;

import java.util.Date;

public class ExpireChecker implements Checker{

	@Override
	public ValueList check(String key) {
		if("expire".equals(key)){
			return ValueList.of(new Date[]{new Date()});
		}
		return null;
	}
}
