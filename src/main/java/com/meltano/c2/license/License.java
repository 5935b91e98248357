/*
 * Loads an encrypted license stream, decrypts it into properties and checks each entry against
 * values probed from the running environment. The constructor stores the entries in the static
 * checkItems map, then registers one default validator and four probers; accept can prepend more
 * before check runs. check sorts both chains, compares the expected and probed values of each
 * item, then calls the subclass's customDefinedCheck. Every failure goes through fail, which
 * clears the static authorized flag, keeps the first message and throws, so checking stops at the
 * first failing item.
 */
package com.meltano.c2.license;

import com.meltano.c2.license.algorithm.SingleEqualAlgorithm;
import com.meltano.c2.license.check.Checker;
import com.meltano.c2.license.check.ExpireChecker;
import com.meltano.c2.license.check.ProductInfoChecker;
import com.meltano.c2.license.check2.DefaultLicenseValidator;
import com.meltano.c2.license.check2.LicenseValidator;
import com.meltano.c2.license.check2.ValidationResult;
import com.meltano.c2.license.decrypt.LicenseDecryptor;
import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class License {
	public static final String DEFAULT_FILE_NAME = "license.lic";

	/**
	 * Static, so every License instance shares and overwrites it. Keys compare by LicenseItem
	 * equality, so items with equal fields keep only the last value stored.
	 */
	protected static Map<LicenseItem, ValueList> checkItems = new HashMap();

	private List<LicenseValidator> visitors = new ArrayList();

	private List<Checker> probers = new ArrayList();

	/**
	 * Static and only ever set to false, so one failed check marks the whole process unauthorized.
	 */
	private static boolean authorized = true;

	private static String failMessage = "";

	public License() {
		this("license.lic");
	}

	public License(String fileName) {
		this(License.class.getClassLoader().getResourceAsStream(fileName));
	}

	public License(InputStream input) {
		// fail throws, so load is never reached with a null stream.
		if (input == null) {
			fail("没发现授权证书");
		}
		load(input);
		this.visitors.add(new DefaultLicenseValidator());

		this.probers.add(Checker.ipChecker);
		this.probers.add(Checker.macChecker);
		this.probers.add(new ExpireChecker());
		this.probers.add(new ProductInfoChecker());
	}

	public void check() {
		// Sorting happens here, not in accept. Collections.sort is stable, so prepended members
		// stay ahead of others with the same order.
		sortChains();
		for (LicenseItem item : checkItems.keySet()) {
			boolean result = false;
			ValueList expected = (ValueList) checkItems.get(item);
			ValueList actual = probeLicense(item.getName());

			if (item.isVisible()) {
				// The first validator whose result is usable decides the item. Unusable results
				// fall through to the next validator, and if none is usable, result stays false.
				for (LicenseValidator visitor : this.visitors) {
					ValidationResult validateResult = null;
					try {
						validateResult = visitor.validate(item, expected,
								actual);
					} catch (LicenseAuthenticationFailException e) {
						recordFailure(item);
						fail("licence校验过程中出现异常..." + e.getMessage());
					}
					if (validateResult.isUsable()) {
						result = validateResult.isMatched();
						break;
					}
				}
			} else {
				SingleEqualAlgorithm se = new SingleEqualAlgorithm();
				result = se.matches(expected, actual);
			}

			if (!result) {
				// recordFailure runs first, so failMessage holds the item-specific text, and fail
				// then keeps it because it is no longer empty.
				recordFailure(item);
				fail("licence校验失败..." + failMessage);
			}
		}

		if (!customDefinedCheck())
			fail("用户自定义licence校验失败!");
	}

	private void fail(String message) {
		authorized = false;
		System.err.println(message);
		// Keeps any earlier message, including one set by recordFailure.
		if (failMessage.equals("")) {
			failMessage = message;
		}
		throw new LicenseAuthenticationFailException(message);
	}

	public static boolean isAuthorized() {
		return authorized;
	}

	protected abstract boolean customDefinedCheck();

	private ValueList probeLicense(String name) {
		// Returns the first non-null answer from the probers in chain order, or an empty ValueList
		// when none answers for the name.
		for (Checker checker : this.probers) {
			ValueList list = checker.check(name);
			if (list != null) {
				return list;
			}
		}
		return ValueList.empty();
	}

	private void sortChains() {
		OrderComparator.sort(this.visitors);
		OrderComparator.sort(this.probers);
	}

	private void load(InputStream input) {
		Properties p;
		try {
			p = decryptToProperties(input);
			storeProperties(p);
		} catch (IOException e) {
			fail("授权错误");
		}
	}

	private void storeProperties(Properties p) {
		checkItems.clear();
		boolean isTemp = Boolean.parseBoolean(p.getProperty("License.temp")
				.trim());
		// A temporary license drops its ip and mac entries, so those are never checked for it.
		if (isTemp) {
			if (p.containsKey("License.ip")) {
				p.remove("License.ip");
			}
			if (p.containsKey("License.mac")) {
				p.remove("License.mac");
			}
		}

		for (String key : p.stringPropertyNames()) {
			String scope = null;
			String name = null;
			if (key.startsWith("#")) {
				continue;
			}

			if (key != null) {
				// For License.ip this gives scope License and name ip; a key without a dot leaves
				// both null.
				String[] arrs = key.split("\\.");
				if ((arrs == null) || (arrs.length <= 1))
					;
				else {
					scope = arrs[0];
					name = arrs[1];
				}
			}
			LicenseItem item = LicenseParser.createRule(key, scope, name);
			ValueList valueSet = null;
			// Invisible items keep the raw value as a single element; visible ones are parsed by
			// LicenseParser.
			if (!item.isVisible()) {
				valueSet = ValueList.of(new String[] { p.getProperty(key) });
			} else {
				valueSet = LicenseParser.parseValues(p.getProperty(key));
			}

			checkItems.put(item, valueSet);
		}
	}

	public static String getLicAuthorFailMsg() {
		return failMessage;
	}

	private Properties decryptToProperties(InputStream input) throws IOException {
		String propertiesString = "";
		try {
			propertiesString = LicenseDecryptor.readLicense(input);
		} catch (Exception e) {
			e.printStackTrace();
			fail("解密过程中出现异常" + e.getMessage());
		}
		// The decrypted text is loaded as a properties document, then passed through
		// LicenseParser.decodeProperties before it is returned.
		InputStream source = new BufferedInputStream(new ByteArrayInputStream(
				propertiesString.getBytes("utf-8")));
		Properties p = new Properties();
		p.load(source);
		source.close();
		LicenseParser.decodeProperties(p);
		return p;
	}

	public License accept(LicenseValidator visitor) {
		// Inserted at index 0 so that, after the stable sort, it runs before existing validators
		// of equal order.
		if (visitor != null)
			this.visitors.add(0, visitor);
		else {
			fail("Visitor不能为null");
		}
		return this;
	}

	public License accept(Checker prober) {
		if (prober != null)
			this.probers.add(0, prober);
		else {
			fail("Prober不能为null");
		}
		return this;
	}

	private void recordFailure(LicenseItem item) {
		// Maps built-in item names to fixed messages; any other name, such as foo, yields foo
		// followed by the generic suffix.
		if (item.getName().equals("ip"))
			failMessage = "非授权IP地址!";
		else if (item.getName().equals("mac"))
			failMessage = "非授权Mac地址!";
		else if (item.getName().equals("expire"))
			failMessage = "License已过期!";
		else if (item.getName().equals("resRegis")) {
			failMessage = "代码异常!";
		} else
			failMessage = (item.getName() + "验证不通过!");
	}
}
