/*
 * Checks one license item by choosing an Algorithm class, building it through reflection and
 * asking it whether sv matches oriSv, then wrapping the boolean in a ValidationResult. A class
 * name set on the item wins. When that name is null or empty, the choice falls back on how many
 * values sv holds.
 */
package com.meltano.c2.license.check2;

import com.meltano.c2.license.DigestUtils;
import com.meltano.c2.license.LicenseItem;
import com.meltano.c2.license.ValueList;
import com.meltano.c2.license.algorithm.Algorithm;
import com.meltano.c2.license.algorithm.IntersectAlgorithm;
import com.meltano.c2.license.algorithm.SingleEqualAlgorithm;
import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

/**
 * 默认的License验证
 * 
 */
public class DefaultLicenseValidator implements LicenseValidator
{
	
	@Override
	public ValidationResult validate(LicenseItem item, ValueList sv, ValueList oriSv)
	{
		String clzName = item.getClassName();
		if(DigestUtils.isNullOrEmpty(clzName)){
			// Example: one value in sv selects SingleEqualAlgorithm, while zero, two or more
			// values select IntersectAlgorithm.
			if(sv.size() == 1){
				clzName = SingleEqualAlgorithm.class.getCanonicalName();
			}else{
				clzName = IntersectAlgorithm.class.getCanonicalName();
			}
		}
		Algorithm validator = instantiate(clzName);
		boolean passed = validator.matches(sv, oriSv);
		return ValidationResult.of(passed);
	}

	private Algorithm instantiate(String algorithm) {
		Algorithm validator = null;
		if(algorithm!=null){
			try {
				Class<?> clz = Class.forName(algorithm);
				// Needs an accessible no-argument constructor; a missing class, a failing
				// constructor or a class that is not an Algorithm all surface as
				// LicenseAuthenticationFailException with the cause attached.
				validator = (Algorithm) clz.newInstance();
			} catch (Exception ex) {
				throw new LicenseAuthenticationFailException(algorithm+"类无法找到或构造失败", ex);
			}
		}
		return validator;
	}
}
