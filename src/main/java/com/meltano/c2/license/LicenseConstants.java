/*
 * Holds string constants: a file extension, property keys for key-code package paths, and the
 * names of two configuration files.
 */
package com.meltano.c2.license;

public class LicenseConstants {
	public static final String EXTENSION = ".ecs";
	public static final String DEFAULT_KEYCODE_PATH_KEY = "c2.license.default.encrypt.keycode.packagePath";
	public static final String KEYCODE_PATH_KEY = "c2.license.encrypt.keycode.packagePath";
	public static final String CONFIG_FILE = "c2-config.properties";
	public static final String DEFAULT_CONFIG_FILE = "c2-default-config.properties";
}
