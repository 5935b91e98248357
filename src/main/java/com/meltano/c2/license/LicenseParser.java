/*
 * Turns raw license text into typed values. decodeProperties re-decodes property values as UTF-8,
 * createRule maps a rule marker to a LicenseItem, and parseValues splits a comma list and converts
 * its items. parseValues first asks detectValueType to classify the items as String, Double, Date
 * or Boolean through the is* checks, then maps the list with the matching parser Function. Date
 * checks and DateParser both use the two per-thread format caches, trying yyyy-MM-dd before
 * yyyy-MM-dd HH:mm.
 */
package com.meltano.c2.license;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LicenseParser  {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

	private static ThreadLocal dateFormatCache = new DateOnlyFormat();
	private static final ThreadLocal dateTimeFormatCache = new DateTimeMinuteFormat();

	/**
	 * Trims each value, then reinterprets it as UTF-8, which repairs text that
	 * Properties.load(InputStream) read as ISO-8859-1. Keys are left unchanged.
	 */
	public static void decodeProperties(Properties properties) {
		for (String key : properties.stringPropertyNames()) {
			String val = properties.getProperty(key).trim();
			val = fromLatin1ToUtf8(val);
			properties.setProperty(key, val);
		}
	}

	private static String fromLatin1ToUtf8(String s) {
		if (s != null) {
			try {
				// Each char of a Latin-1 decoded string is one original byte, so getBytes recovers
				// those bytes for UTF-8 decoding.
				return new String(s.getBytes("iso8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * A null value gives an empty ValueList. An all-blank value such as " , " gets a null type
	 * from detectValueType and ends up as an empty String list.
	 */
	public static ValueList parseValues(String value) {
		if (value == null)
			return ValueList.empty();

		Class clazz = detectValueType(value);

		// Blank items are dropped and the rest are trimmed, so "1, ,2.5" gives ["1", "2.5"].
		Iterable items = Splitter.on(",").omitEmptyStrings().trimResults()
				.split(value);
		List list = Lists.newArrayList(items.iterator());

		if (clazz == Double.class) {
			// Lists.transform returns a lazy view, so the parser runs only while toArray copies
			// the items.
			List doubleList = Lists.transform(list, new DoubleParser());
			Double[] doubleArr = (Double[]) doubleList.toArray(new Double[list.size()]);
			return ValueList.of(doubleArr);
		}
		if (clazz == Date.class) {
			// Text that neither date pattern parses becomes a null entry, because getDate returns
			// null on failure.
			List doubleList = Lists.transform(list, new DateParser());
			Date[] doubleArr = (Date[]) doubleList.toArray(new Date[0]);
			return ValueList.of(doubleArr);
		}

		if (clazz == Boolean.class) {
			List doubleList = Lists.transform(list, new BooleanParser());
			Boolean[] doubleArr = (Boolean[]) doubleList.toArray(new Boolean[0]);
			return ValueList.of(doubleArr);
		}

		return ValueList.of((String[]) list.toArray(new String[0]));
	}

	/**
	 * After trimming, "[]" marks the item required and "-" marks it multi-valued. Any other
	 * non-empty rule leaves both flags false.
	 */
	public static LicenseItem createRule(String name, String rule, String value) {

		if (Strings.isNullOrEmpty(rule)) {
			return LicenseItem.createSimple(name, value);
		}

		boolean multiValue = false;
		boolean required = false;
		if ("[]".equals(rule.trim()))
			required = true;
		else if ("-".equals(rule.trim())) {
			multiValue = true;
		}

		return LicenseItem.create(name, multiValue, required, value);
	}

	/**
	 * The first non-blank item fixes the type, checked in the order UUID, number, date, boolean;
	 * any other text ends the scan as String. A later item demotes the result to String only when
	 * it matches a different recognised kind. For "1, 2017-01-01" the first item is Double and the
	 * second passes isDate, so String is returned. The result is null when every item is blank.
	 */
	private static Class detectValueType(String value) {
		String[] items = value.split(",");
		Class type = null;
		for (String split : items) {
			String v = split.trim();
			if (v.length() == 0)
				continue;
			if (type == null) {
				if (isUuid(v)) {
					type = String.class;
				} else if (isNumber(v)) {
					type = Double.class;
				} else if (isDate(v)) {
					type = Date.class;
				} else if (isBoolean(v)) {
					type = Boolean.class;
				}else{
					return String.class;
				}
				continue;
			}
			if (isNumber(v) && type != Double.class)
				return String.class;
			if (isDate(v) && type != Date.class)
				return String.class;
			if (isBoolean(v) && type != Boolean.class)
				return String.class;
		}
		return type;
	}

	private static boolean isUuid(String value) {
		// Whole value must be six hyphen-separated pairs of hex digits in any case, such as
		// 0a-1B-2c-3D-4e-5F.
		String uuid = "[0-9A-F][0-9A-F]-[0-9A-F][0-9A-F]-[0-9A-F][0-9A-F]-[0-9A-F][0-9A-F]-[0-9A-F][0-9A-F]-[0-9A-F][0-9A-F]";
		String flag = "2"; // Pattern.CASE_INSENSITIVE
		Pattern p = Pattern.compile(uuid, Integer.parseInt(flag));
		Matcher m = p.matcher(value);
		return m.matches();
	}

	private static boolean isNumber(String value) {
		boolean existCode = false;
		// Optional minus, then digits, then an optional fraction: "-3" and "2.50" match, while
		// "1e5" and ".5" do not.
		String code = "(-?\\d+)(\\.\\d+)?";
		Pattern p = Pattern.compile(code);
		Matcher m = p.matcher(value);
		existCode = m.matches();
		return existCode;
	}

	private static boolean isDate(String value) {
		boolean existCode = false;
		// DateFormat.parse(String) needs only a leading match, and SimpleDateFormat is lenient by
		// default. So "2017-01-01x" and "2017-13-45" both count as dates.
		DateFormat df = (DateFormat) dateFormatCache.get();
		try {
			df.parse(value);
			existCode = true;
		} catch (ParseException ex) {
			df = (DateFormat) dateTimeFormatCache.get();
			try {
				df.parse(value);
				existCode = true;
			} catch (ParseException ex2) {
			}
		}
		return existCode;
	}

	/**
	 * Uses the same two-pattern order as isDate and returns null when neither pattern parses.
	 */
	static Date getDate(String value) {
		Date result = null;
		DateFormat df = (DateFormat) dateFormatCache.get();
		try {
			result = df.parse(value);
		} catch (ParseException ex) {
			df = (DateFormat) dateTimeFormatCache.get();
			try {
				result = df.parse(value);
			} catch (ParseException ex2) {
			}
		}
		return result;
	}

	/**
	 * Accepts "true" or "false" in any letter case.
	 */
	private static boolean isBoolean(String value) {
		boolean existCode = false;
		if (("false".equalsIgnoreCase(value))
				|| ("true".equalsIgnoreCase(value)))
			existCode = true;
		return existCode;
	}
	
	 public static void main(String[] args)
	  {
		   System.out.println(new Date(1496246400000L));
	  }
	
}
