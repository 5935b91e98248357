/*
 * Covers the license rule pieces. LicenseParser types comma-separated values, and LicenseItem and
 * LicenseParser choose a matching algorithm. The tests also probe the edge cases of each
 * comparison algorithm, and EcsLoaderAlgorithm with ECSExecutor loading a DES-encrypted class from
 * the class path.
 */
package com.meltano.c2.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.tools.ToolProvider;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.meltano.c2.license.algorithm.EcsLoaderAlgorithm;
import com.meltano.c2.license.algorithm.IgnoreCaseIntersectAlgorithm;
import com.meltano.c2.license.algorithm.IntersectAlgorithm;
import com.meltano.c2.license.algorithm.RangeAlgorithm;
import com.meltano.c2.license.algorithm.SingleEqualAlgorithm;
import com.meltano.c2.license.algorithm.SingleGreaterAlgorithm;
import com.meltano.c2.license.algorithm.SingleLessAlgorithm;
import com.meltano.c2.license.encrypt.DesCipher;
import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

class LicenseRulesTest {

	/**
	 * Copies the ValueList's items into a list so that their types and toString can be checked.
	 */
	private static List<Object> values(ValueList list) {
		List<Object> values = new ArrayList<Object>();
		for (Comparable<?> value : list) {
			values.add(value);
		}
		return values;
	}

	@Test
	void parserTypesTheWholeListByItsItems() {
		// Numbers become doubles, so "1" reads back as 1.0.
		assertEquals("[1.0, 2.5]", values(LicenseParser.parseValues("1, 2.5")).toString());
		// A date and a date-time string in one list both parse to Date.
		assertTrue(values(LicenseParser.parseValues("2020-01-01,2021-06-30 12:30")).get(1) instanceof Date);
		// "TRUE" and "no" are both read as booleans.
		assertEquals("[true, false]", values(LicenseParser.parseValues("TRUE,no")).toString());
		// A hyphen-joined string that is neither a number nor a date stays a String.
		assertEquals(String.class, values(LicenseParser.parseValues("00-1A-2B-3C-4D-5E")).get(0).getClass());
		// When the items do not share one type, the whole list stays as strings, so 1 prints as
		// "1" rather than 1.0.
		assertEquals("[1, true]", values(LicenseParser.parseValues("1, true")).toString());
		assertTrue(LicenseParser.parseValues(null).isEmpty());
	}

	@Test
	void itemChoosesItsAlgorithm() {
		// The "ip" kind returns the shared IP_ITEM whatever name is given.
		assertSame(LicenseItem.IP_ITEM, LicenseItem.create("anything", false, true, "ip"));
		// With no class name, a true second argument selects RangeAlgorithm, while a false one
		// with an empty class name selects SingleEqualAlgorithm.
		assertEquals(RangeAlgorithm.class.getCanonicalName(), LicenseItem.create("n", true, true, null).getClassName());
		assertEquals(SingleEqualAlgorithm.class.getCanonicalName(), LicenseItem.create("n", false, true, "").getClassName());
		assertEquals("my.Algorithm", LicenseParser.createRule("n", "", "my.Algorithm").getClassName());
		// A value of "[]" marks the rule as required, and a value of "scope" makes it invisible.
		LicenseItem required = LicenseParser.createRule("n", "[]", null);
		assertTrue(required.isRequired());
		assertFalse(LicenseParser.createRule("n", "scope", null).isVisible());
	}

	@Test
	void algorithmsAtTheirEdges() {
		// IntersectAlgorithm compares case-sensitively, so "B" matches "B" but "b" does not. An
		// empty second list never matches.
		ValueList ab = ValueList.of("a", "B");
		assertTrue(new IntersectAlgorithm().matches(ab, ValueList.of("x", "B")));
		assertFalse(new IntersectAlgorithm().matches(ab, ValueList.of("b")));
		assertFalse(new IntersectAlgorithm().matches(ab, ValueList.empty()));
		assertTrue(new IgnoreCaseIntersectAlgorithm().matches(ab, ValueList.of("b")));

		// The range includes its lower bound and excludes its upper bound: 1.0 and 9.5 pass, 10.0
		// fails. A one-value range throws instead of answering.
		ValueList range = ValueList.of(1.0, 10.0);
		assertTrue(new RangeAlgorithm().matches(range, ValueList.of(1.0)));
		assertTrue(new RangeAlgorithm().matches(range, ValueList.of(9.5)));
		assertFalse(new RangeAlgorithm().matches(range, ValueList.of(10.0)));
		assertThrows(LicenseAuthenticationFailException.class,
				() -> new RangeAlgorithm().matches(ValueList.of(1.0), ValueList.of(1.0)));

		// SingleGreaterAlgorithm passes only when the first value is strictly greater, and an
		// empty first list passes. SingleLessAlgorithm with an empty second list fails.
		assertTrue(new SingleGreaterAlgorithm().matches(ValueList.of(10.0), ValueList.of(5.0)));
		assertFalse(new SingleGreaterAlgorithm().matches(ValueList.of(10.0), ValueList.of(10.0)));
		assertTrue(new SingleGreaterAlgorithm().matches(ValueList.empty(), ValueList.of(10.0)));
		assertTrue(new SingleLessAlgorithm().matches(ValueList.of(5.0), ValueList.of(10.0)));
		assertFalse(new SingleLessAlgorithm().matches(ValueList.of(5.0), ValueList.empty()));

		assertTrue(new SingleEqualAlgorithm().matches(ValueList.of("a"), ValueList.of("a")));
		// Comparing a Double with a String throws rather than returning false, in both
		// SingleEqualAlgorithm and IntersectAlgorithm.
		assertThrows(LicenseAuthenticationFailException.class,
				() -> new SingleEqualAlgorithm().matches(ValueList.of(1.0), ValueList.of("1")));
		assertThrows(LicenseAuthenticationFailException.class,
				() -> new IntersectAlgorithm().matches(ValueList.of(1.0), ValueList.of("1")));
	}

	@Test
	void encryptedClassInAClassPathFolderLoadsAndRuns(@TempDir Path build) throws Exception {
		// a class found nowhere on the class path but as c2ecs/demo/Greeter.ecs (the package test
		// c2-default-config.properties names), encrypted with DesCipher as for a jar
		Path source = build.resolve("Greeter.java");
		Files.write(source, ("package c2ecs.demo; public class Greeter {"
				+ " public String greet(String name) { return \"hello \" + name; } }").getBytes("UTF-8"));
		// Compiles the class with the system Java compiler into the temporary folder; a result of
		// 0 means it compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", build.toString(), source.toString()));
		DesCipher cipher = new DesCipher();
		cipher.initKey("ecs key");
		byte[] encrypted = cipher.encrypt(Files.readAllBytes(build.resolve("c2ecs/demo/Greeter.class")));
		// The folder sits under the test class-path root, so the loader can find Greeter.ecs as a
		// resource.
		Path folder = Paths.get(LicenseRulesTest.class.getResource("/").toURI()).resolve("c2ecs/demo");
		Files.createDirectories(folder);
		// The file holds the Base64 form of the DES ciphertext.
		Files.write(folder.resolve("Greeter.ecs"), Base64.encodeBase64(encrypted));

		// EcsLoaderAlgorithm is given the DES password first. ECSExecutor.init then resolves the
		// class name to the .ecs file, and invoke calls greet by name.
		assertTrue(new EcsLoaderAlgorithm().matches(ValueList.of("ecs key"), ValueList.empty()));
		assertEquals("hello c2", ECSExecutor.init("c2ecs.demo.Greeter").invoke("greet", "c2"));
	}
}
