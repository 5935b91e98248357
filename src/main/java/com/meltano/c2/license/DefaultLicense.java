/*
 * A License whose custom check always passes, so only the item checks decide the outcome.
 */
package com.meltano.c2.license;

public class DefaultLicense extends License {

    @Override
    protected boolean customDefinedCheck() {
        return true;
    }

}
