/*
 * Round-trips text through the license ciphers. RSA output is read back by LicenseDecryptor, and
 * DES output in Base64 is decrypted by a separate DesCipher keyed with the same password.
 */
package com.meltano.c2.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;

import com.meltano.c2.license.decrypt.LicenseDecryptor;
import com.meltano.c2.license.encrypt.DesCipher;
import com.meltano.c2.license.encrypt.RsaEncryptor;

class EncryptionTest {

	@Test
	void rsaCryptogramOfSeveralBlocksDecryptsBack() throws Exception {
		StringBuilder text = new StringBuilder();
		// Thirty lines make the text longer than one RSA block, so encryption and decryption must
		// handle several blocks.
		for (int i = 0; i < 30; i++) {
			text.append("License.item").append(i).append("=value").append(i).append('\n');
		}
		String cryptogram = new RsaEncryptor().encrypt(text.toString());
		assertEquals(text.toString(), LicenseDecryptor.decrypt(cryptogram));
	}

	@Test
	void desEncryptsToBase64AndDecryptsBackWithTheSamePassword() {
		DesCipher cipher = new DesCipher();
		cipher.initKey("secret");
		cipher.encryptToBase64("class bytes 类");
		String encoded = cipher.getEncodedText();
		// The Base64 text carries ciphertext, not the plain bytes.
		assertNotEquals("class bytes 类", new String(Base64.decodeBase64(encoded)));

		// A fresh instance decrypts the text, so the key depends only on the password passed to
		// initKey.
		DesCipher other = new DesCipher();
		other.initKey("secret");
		other.decryptFromBase64(encoded);
		assertEquals("class bytes 类", other.getDecodedText());
	}
}
