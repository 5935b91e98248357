/*
 * Checks how License reports failure. Building DefaultLicense with no license file, and building a
 * License from bytes that are not a license, both throw LicenseAuthenticationFailException. Each
 * leaves License unauthorized and stores the exception's message as the static failure message.
 */
package com.meltano.c2.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

class LicenseTest {

	/**
	 * License keeps the first failure message of the JVM: each test starts with none kept.
	 */
	@BeforeEach
	void noFailureKept() throws Exception {
		// The field is private and static, so it is reset through reflection.
		Field failMessage = License.class.getDeclaredField("failMessage");
		failMessage.setAccessible(true);
		failMessage.set(null, "");
	}

	@Test
	void noLicenceFileFailsAndTellsWhy() {
		LicenseAuthenticationFailException e = assertThrows(LicenseAuthenticationFailException.class, DefaultLicense::new);
		// This is the message for a missing license certificate, and it is both thrown and stored.
		assertEquals("没发现授权证书", e.getMessage());
		assertFalse(License.isAuthorized());
		assertEquals("没发现授权证书", License.getLicAuthorFailMsg());
	}

	@Test
	void fileThatIsNotALicenceFailsWhileDecrypting() {
		LicenseAuthenticationFailException e = assertThrows(LicenseAuthenticationFailException.class,
				() -> new License(new ByteArrayInputStream("not a licence".getBytes())) {
					@Override
					protected boolean customDefinedCheck() {
						return true;
					}
				});
		// The message starts with the decryption-failure prefix and is passed as the assertion
		// text, so it shows if the check fails.
		assertTrue(e.getMessage().startsWith("解密过程中出现异常"), e.getMessage());
		assertFalse(License.isAuthorized());
		assertEquals(e.getMessage(), License.getLicAuthorFailMsg());
	}
}
