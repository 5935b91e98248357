/*
 * Holds the separator and prefixes that DaoUtil uses to split and recognise the parts of a
 * connection string.
 */
package com.meltano.c2.runtime.util;

public interface DBConstants {
    /**
     * 连接串属性分隔符
     */
    public static final String SEPARATOR = ",";
    
    /**
     * 连接串属性前缀
     */
    public static final String CONNECTION_PROFILE_PREFIX = "Profile:";
    
    /**
     * 连接串Schema前缀
     */
    public static final String CONNECTION_SCHEMA_PREFIX = "Schema:";
}
