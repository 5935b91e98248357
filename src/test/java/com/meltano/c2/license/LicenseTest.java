package com.meltano.c2.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

class LicenseTest {

	@Test
	void noLicenceFileFailsAndTellsWhy() {
		LicenseAuthenticationFailException e = assertThrows(LicenseAuthenticationFailException.class, DefaultLicense::new);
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
		assertTrue(e.getMessage().startsWith("解密过程中出现异常"), e.getMessage());
		assertFalse(License.isAuthorized());
	}
}
