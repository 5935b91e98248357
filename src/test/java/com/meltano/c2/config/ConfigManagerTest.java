/*
 * Checks that ConfigManager merges its property files. A key set in several files reads as the
 * later file's value, getMultiConfigs returns every file's value in load order, and an unknown key
 * gives null or an empty array.
 */
package com.meltano.c2.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ConfigManagerTest {

	@Test
	void laterFileOverridesAndEachFileKeepsItsValue() {
		ConfigManager config = ConfigManager.getInstance();
		assertEquals("config", config.getConfig("c2.test.override"));
		assertArrayEquals(new String[] { "default", "config" }, config.getMultiConfigs("c2.test.override"));
		// the main c2-config.properties is read too
		assertEquals("org.h2.Driver", config.getConfig("c2.jdbc.driver"));
		assertNull(config.getConfig("c2.no.such.key"));
		assertArrayEquals(new String[0], config.getMultiConfigs("c2.no.such.key"));
	}
}
