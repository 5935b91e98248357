/*
 * Contract for checking one LicenseItem against the value lists sv and oriSv, answered with a
 * ValidationResult.
 */
package com.meltano.c2.license.check2;

import com.meltano.c2.license.LicenseItem;
import com.meltano.c2.license.ValueList;

/**
 * 验证License合法性
 * 
 */
public interface LicenseValidator
{

	ValidationResult validate(LicenseItem item, ValueList sv, ValueList oriSv);

}
