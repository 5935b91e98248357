/*
 * Looks up keys in a caller-supplied map held by reference, whose values must be strings, and
 * parses found values with LicenseParser. Absent keys give null.
 */
package com.meltano.c2.license.check;

import com.meltano.c2.license.LicenseParser;
import com.meltano.c2.license.ValueList;

import java.util.Map;

/**
 * 默认校验器
 */
public class PropertyChecker implements Checker {

	private Map values;

	public PropertyChecker(Map values){
		this.values = values;
	}

	@Override
	public ValueList check(String key) {
		String v = (String)values.get(key);
		if(v != null)
			return LicenseParser.parseValues(v);
		return null;
	}
}
