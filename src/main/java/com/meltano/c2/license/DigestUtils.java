/*
 * Static helpers for hex digests, Base64 encoding, null-or-empty tests, and equality and hashing
 * that tolerate null.
 */
package com.meltano.c2.license;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;

public class DigestUtils {
	public static String md5(String source) {
		return encode(source, "MD5");
	}

	public static String sha(String source) {
		// Unlike md5, sha returns an empty string for null or empty input instead of hashing it.
		if (isNullOrEmpty(source)) {
			return "";
		}
		return encode(source, "SHA");
	}

	public static String encodeBase64String(byte[] binaryData) {
		return Base64.encodeBase64String(binaryData);
	}

	private static String encode(String source, String type) {
		MessageDigest messageDigest = null;
		String result = null;
		try {
			messageDigest = MessageDigest.getInstance(type);
			// getBytes without a charset uses the platform default, so the same text can hash
			// differently on other platforms.
			messageDigest.update(source.getBytes());

			// Hex comes from a positive BigInteger, so leading zero nibbles are dropped: a digest
			// starting with byte 0x0a gives a string that begins with a and is one character
			// short.
			BigInteger bigInt = new BigInteger(1, messageDigest.digest());
			result = bigInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isEmpty(Object object) {
		if ((object == null) || ("".equals(object))) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrEmpty(String arg) {
		if ((arg == null) || (arg.length() == 0)) {
			return true;
		}
		return false;
	}

	public static boolean equal(Object obj1, Object obj2) {
		// True when both are the same reference, including when both are null.
		if ((obj1 == obj2) || ((obj1 != null) && (obj1.equals(obj2))))
			return true;
		return false;
	}

	public static int hashCode(Object... objs) {
		return Arrays.hashCode(objs);
	}
}
