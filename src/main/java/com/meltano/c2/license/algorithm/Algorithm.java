/*
 * Contract for checks that compare a license item's values with granted values, plus a
 * human-readable description.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.ValueList;

public abstract interface Algorithm {
  public abstract boolean matches(ValueList licenseValues, ValueList grantedValues);

  public abstract String getDescription();
}
