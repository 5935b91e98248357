/*
 * Checks that LicenseTool.preprocessLicense reads a GBK properties file and writes a processed_
 * copy beside it. The copy holds the original entries plus License.validateCode, the MD5 hex of
 * the values joined by hyphens in key order. A missing source file returns null.
 */
package com.meltano.c2.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseToolTest {

	@Test
	void preprocessingAddsTheValidateCodeOfTheSortedValues(@TempDir Path dir) throws Exception {
		File source = dir.resolve("lic.properties").toFile();
		// Written in GBK because the tool reads and writes that charset; the JSON value tests a
		// value containing braces and quotes.
		Files.write(source.toPath(), "License.temp=true\nLicense.expire=2030-01-01\nLicense.custom={\"a\":1}\n".getBytes("GBK"));

		File processed = LicenseTool.preprocessLicense(source.getPath());

		assertEquals("processed_lic.properties", processed.getName());
		Properties properties = new Properties();
		InputStreamReader reader = new InputStreamReader(new FileInputStream(processed), "GBK");
		properties.load(reader);
		reader.close();
		// The three source entries plus License.validateCode give four.
		assertEquals(4, properties.size());
		assertEquals("true", properties.getProperty("License.temp"));
		// values of License.custom, License.expire, License.temp in key order
		assertEquals(DigestUtils.md5Hex("{\"a\":1}-2030-01-01-true".getBytes("GBK")),
				properties.getProperty("License.validateCode"));

		// A path with no file returns null instead of throwing.
		assertNull(LicenseTool.preprocessLicense(dir.resolve("none.properties").toString()));
	}
}
