/*
 * Encrypts a string with a new 1024-bit RSA key pair on each call and turns the encrypted 100-byte
 * chunks into hex. It then hides a random run of letters and digits in the hex and serializes the
 * result, together with the private key, into a Base64 Cryptogram. generateKeyPair fills the key
 * fields that encrypt then reads, so each call replaces the previous keys. Some failures throw
 * RuntimeException, while others are printed and make encrypt return null.
 */
package com.meltano.c2.license.encrypt;

import com.meltano.c2.license.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密工具：
 * 
 */
public class RsaEncryptor {

	private RSAPrivateKey privateKey;

	private RSAPublicKey publicKey;

	private void generateKeyPair() {
		KeyPairGenerator keyGen = null;
		try {
			keyGen = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (keyGen == null)
			return;
		
		// 初始化随机产生器
		keyGen.initialize(1024, new SecureRandom());
		// 产生密钥对
		KeyPair keyPair = keyGen.generateKeyPair();
		// 得到私钥
		privateKey = (RSAPrivateKey) keyPair.getPrivate();
		// 得到公钥
		publicKey = (RSAPublicKey) keyPair.getPublic();
	}

	/**
	 * Emits two lowercase hex digits per byte; for example, byte -1 becomes 255 and then "ff", and
	 * byte 10 becomes "0a".
	 */
	private String toHex(byte input[]) {
		int len = input.length;
		StringBuffer buffer = new StringBuffer(len * 2);
		for (int i = 0; i < len; i++) {
			int data = input[i];
			while (data < 0) {
				data += 256;
			}
			if (data < 16)
				buffer.append("0");
			buffer.append(Integer.toString(data, 16));
		}
		return buffer.toString();
	}

	/**
	 * RSA加密数据
	 * 
	 * @param message
	 *            待加密数据
	 * @return 序列化并Base64编码后的加密信息,部分失败情况下返回null
	 */
	public String encrypt(String message) {
		byte[] source = null;
		String e = null;
		Cipher cipher;
		ObjectOutputStream oos = null;
		try {
			source = message.getBytes("UTF-8");
			generateKeyPair();
			cipher = Cipher.getInstance("RSA");
			
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			StringBuilder data = new StringBuilder();
			int inputLen = source.length;
			int offSet = 0;
			byte[] cache;
			int i = 0;
			
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				// Under the default PKCS#1 padding, a 1024-bit key takes at most 117 bytes per
				// block, so 100-byte chunks fit, and each chunk encrypts to 128 bytes, or 256 hex
				// characters. Example: 250 bytes split as 100, 100 and 50 give 768 hex characters.
				int len = inputLen - offSet >= 100 ? 100 : inputLen - offSet;
				cache = new byte[len];
				System.arraycopy(source, offSet, cache, 0, len);
				data.append(toHex(cipher.doFinal(cache)));
	
				i++;
				offSet = i * 100;
			}
			// p falls anywhere from 0 to data.length inclusive, so the noise may land at either
			// end; L runs from 0 to 80, and L of 0 inserts nothing.
			int p = (int) Math.round(Math.random() * data.length()); // 噪声插入点
			int L = (int) Math.round(Math.random() * 80); // 噪声长度
			double checkFix = Math.round(Math.random() * 80) / 100.0; // 随机区间:[0-0.8],校验值修正值
			data.insert(p, randomPadding(L)); // 存储噪声
	
			// Because checkFix is at most 0.8, the whole part of checkValue is exactly p*L, and
			// seed/131 gives back L.
			Cryptogram cgram = new Cryptogram(privateKey, data.toString(),
					p * L + checkFix, L * 131);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(cgram);
			oos.flush();
			e = DigestUtils.encodeBase64String(bos.toByteArray());
		} catch (NoSuchAlgorithmException nsae) {
			throw new RuntimeException("无此加密算法");
		} catch (NoSuchPaddingException nspe) {
			nspe.printStackTrace();
		} catch (InvalidKeyException ike) {
			throw new RuntimeException("加密公钥非法,请检查");
		} catch (IllegalBlockSizeException ibse) {
			throw new RuntimeException("明文长度非法");
		} catch (BadPaddingException bpe) {
			throw new RuntimeException("明文数据已损坏");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return e;
	}
	
	
	/**
	 * Grows the noise by prepending one character at a time until it reaches length L. Each step
	 * picks a letter or a digit with roughly even odds. Letters come from 'a' to 'z' and are
	 * shifted by 32 to uppercase about half the time. Digits are only ever 0 or 9.
	 */
	private static String  randomPadding(int L){
		String noise = "";
		while (noise.length() < L) {
			String s = "";
			if ((int) Math.round(Math.random()) == 1) {
				int letter = (int) Math.round(Math.random() * 25 + 97)
						- (int) Math.round(Math.random()) * 32;
				s = (char) letter + "";
			} else {
				int digit = (int) Math.round(Math.random()) * 9;
				s = digit + "";
			}
			noise = (s + noise);
		}
		return noise;
	}

	/**
	 * Encodes s with the platform default charset and decodes those bytes as charset; null gives
	 * null. Example: with a UTF-8 default and charset ISO-8859-1, "é" becomes two characters.
	 */
	public String recode(String s, String charset)
			throws UnsupportedEncodingException {
		String reString = null;
		if (s != null) {
			byte[] temp = s.getBytes();
			reString = new String(temp, charset);
		}
		return reString;
	}

}
