/*
 * Passes when any license string equals any granted string, ignoring case. An empty granted list
 * fails.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.ValueList;

import java.util.Iterator;

public class IgnoreCaseIntersectAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		if (grantedValues.isEmpty())
			return false;
		for (Iterator lIt = licenseValues.iterator(); lIt.hasNext();) {
			// A fresh granted iterator is made for each license value, so ["a","B"] against ["b"]
			// still matches on "B".
			Iterator gIt = grantedValues.iterator();
			String l = (String) lIt.next();
			while (gIt.hasNext()) {
				String g = (String) gIt.next();
				if (l.equalsIgnoreCase(g)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "字符串忽略大小写交集比较算法,即比较license数据项和授权项的值是否存在忽略大小写相等的字符串交集";
	}
}
