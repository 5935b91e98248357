/*
 * Defines string tag constants: four under the "sec." prefix naming security schemes and two under
 * "vis." naming visibility levels.
 */
package com.meltano.c2.rest.annotation;

public interface Tags {

    public static final String SECURITY_NONE = "sec.none";
    public static final String SECURITY_API_KEY = "sec.api-key";
    public static final String SECURITY_KEY_PAIR = "sec.key-pair";
    public static final String SECURITY_TOKEN = "sec.token"; 

    public static final String VISIBILITY_PUBLIC = "vis.public";
    public static final String VISIBILITY_SYSTEM = "vis.system";

}
