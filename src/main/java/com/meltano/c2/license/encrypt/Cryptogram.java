/*
 * Serializable holder that RsaEncryptor fills and then serializes: an RSA private key, the hex
 * ciphertext with noise inserted, and two numbers that encode where the noise sits and how long it
 * is. Fields are set only by the constructor and read through getters.
 */
package com.meltano.c2.license.encrypt;

import java.io.Serializable;
import java.security.interfaces.RSAPrivateKey;

/** 加密信息 
 *
 */
public class Cryptogram implements Serializable{
	/**
	 * Kept fixed so serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 7691232420375533524L;
	/**
	 * 密钥对中的私钥
     */
    private RSAPrivateKey publicKey;
    /** 密文信息
     * 
     */
    private String content;
    /**
     *  噪声长度乘以131
     */
    private int seed; 
    /**
     * 校验信息(噪声插入点乘以噪声长度,再加随机小数)
     */
	private double checkValue;
	
	/**
	 * Example: noise of length 10 at position 40 with a fix of 0.25 gives checkValue 400.25 and
	 * seed 1310.
	 */
	public Cryptogram(RSAPrivateKey publicKey,String content,double checkValue,int seed){
		this.publicKey = publicKey;
		this.content = content;
		this.checkValue = checkValue;
		this.seed = seed;
	}
	/**
	 * 取得密钥对中的私钥
	 */
	public RSAPrivateKey getPublicKey() {
		return publicKey;
	}
	/**
	 * 取得密文信息
	 */
	public String getContent() {
		return content;
	}
	/** 
	 * 取得校验值
	 * @return the checkValue
	 */
	public double getCheckValue() {
		return checkValue;
	}	
	
	/**
	 * 取得seed值
	 */
	public int getSeed(){
		return seed;
	}
    
}
