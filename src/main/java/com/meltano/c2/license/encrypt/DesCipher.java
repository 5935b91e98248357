/*
 * DES helper whose methods must be called in order: initKey derives the key from a password, then
 * encryptToBase64 or decryptFromBase64 store their results in fields that the matching getter
 * returns. Errors are printed and swallowed rather than thrown. The raw encrypt and decrypt
 * methods return null on failure.
 */
package com.meltano.c2.license.encrypt;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.apache.commons.codec.binary.Base64;

public class DesCipher
{
    private Key secretKey;
    private byte[] cipherData=null;
    private byte[] plainData=null;
    private String encodedText="";
    private String decodedText="";

	/**
	 * 以口令为种子生成DES密钥
	 * @param password
	 */
	@SuppressWarnings("cast")
	public void initKey(String password)
	{
	  try
		{
			KeyGenerator keygen = KeyGenerator.getInstance("DES");
			// Seeding SHA1PRNG before it produces any output makes it deterministic on the usual
			// SUN provider, which lets the same password rebuild the same key when decrypting.
			final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(password.getBytes());
			keygen.init(sr);
			secretKey = keygen.generateKey();
			password=null;
		}
	     catch(Exception e)
		{
			// On failure secretKey keeps its old value, which is null on a fresh instance, so
			// later cipher calls fail inside their own catch blocks.
			e.printStackTrace();
		}
	}

	/**
	 * 加密字符串并以Base64保存,结果由getEncodedText取得
	 * @param str  need encrypted string
	 */
	public void encryptToBase64(String str)
	{
		try
		{
			plainData = str.getBytes("UTF8");
			cipherData=encrypt(plainData);
			encodedText = Base64.encodeBase64String(cipherData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Clearing the byte fields drops references to the plaintext and ciphertext between
			// calls.
			plainData=null;
			cipherData=null;
		}
	}

	/**
	 * DES加密,失败时返回null
	 * @param in
	 */
	public byte[] encrypt(byte[] in)
	{
		byte cipherByte[]=null;
		try
		{
			// Plain "DES" resolves to the provider's default mode and padding, so encrypt and
			// decrypt must use the same string to interoperate.
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			cipherByte = cipher.doFinal(in);
			in=null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			in=null;
		}
		return cipherByte;
	}

	/**
	 * Base64解码后解密,结果由getDecodedText取得
	 */
	public void decryptFromBase64(String str)
	{
		try
		{
			// A decryption failure makes decrypt return null, the String constructor then throws,
			// and decodedText keeps its earlier value.
			cipherData = Base64.decodeBase64(str);
			plainData = decrypt(cipherData);
			decodedText = new String(plainData, "UTF8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			plainData=null;
			cipherData=null;
		}
	}

	/**
	 * DES解密,失败时返回null
	 */
	public byte[] decrypt(byte[] in)
	{
		byte[] cipherByte=null;
		try
		{
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			cipherByte = cipher.doFinal(in);
			in=null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			in=null;
		}
		return cipherByte;
	}

	/**
	 * 获得加密串
	 * @return encodedText
	 */
	public String getEncodedText(){
		return encodedText;
	}

	/**
	 * 获得解密串
	 * @return decodedText 
	 */
	public String getDecodedText(){
		return decodedText;
	}

}
