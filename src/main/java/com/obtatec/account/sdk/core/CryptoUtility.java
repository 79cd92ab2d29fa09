/*
 * Decrypts bytes with AES/CBC/PKCS5Padding and returns UTF-8 text. The key is the MD5 of nonce, ts
 * and passKey joined with colons, and the IV is the MD5 of the iv string. Both are 16 bytes, which
 * fits AES-128 and the AES block size.
 */
package com.obtatec.account.sdk.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密相关的工具
 */
public abstract class CryptoUtility {
	public static String nonce;
	public static String ts;
	public static String passKey;
	public static String iv;
	public static byte[] text;
	
	
	private static final String MD5_NAME = "MD5";
	private static final String SHA_NAME = "SHA1";
	private static final String AES_NAME = "AES";
	private static final String AES_MODE = "AES/CBC/PKCS5Padding";
	public static final String EMPTY = "";
	public static final String UTF8 = "UTF-8";

	private static final byte[] BYTEARRAY = new byte[0];

	public static byte[] md5(byte[] text) {
		return digest(MD5_NAME, text);
	}

	/**
	 * Returns null if the platform lacks the named algorithm, so md5 can return null.
	 */
	private static byte[] digest(String name, byte[] text) {
		try {
			MessageDigest digest = MessageDigest.getInstance(name);
			digest.update(text);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}


	public static String aesDecryptString(String nonce, String ts, String passKey, String iv, byte[] text) {
		// Any failure inside aesTransform comes back as null, and getString turns that null into
		// EMPTY. Callers therefore see an empty string rather than an exception.
		return getString(aesDecrypt(aesKey(nonce, ts, passKey), md5(getBytes(iv)), text));

	}

	public static byte[] aesKey(String nonce, String ts, String passKey) {
		// For example, nonce "a", ts "b" and passKey "c" hash the UTF-8 bytes of "a:b:c". Empty
		// parts still keep their colons.
		return md5(getBytes(nonce + ":" + ts + ":" + passKey));
	}

	public static byte[] aesDecrypt(byte[] key, byte[] iv, byte[] text) {
		return aesTransform(Cipher.DECRYPT_MODE, key, iv, text);
	}

	/**
	 * Any exception, such as a wrong key length or bad padding, is printed and swallowed, and the
	 * method then returns null.
	 */
	private static byte[] aesTransform(int mode, byte[] key, byte[] iv, byte[] text) {
		try {
			Cipher cipher = Cipher.getInstance(AES_MODE);
			cipher.init(mode, new SecretKeySpec(key, AES_NAME), new IvParameterSpec(iv));
			return cipher.doFinal(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static byte[] getBytes(String value) {
		return getBytes(value, UTF8);
	}
	
	public static byte[] getBytes(String value, String charset) {
		// A null or empty string yields the shared zero-length array. An unknown charset also
		// yields that array.
		if (TextUtils.isEmpty(value))
			return BYTEARRAY;
		try {
			return value.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return BYTEARRAY;
		}
	}
	
	public static String getString(byte[] value) {
		return getString(value, UTF8);
	}
	
	public static String getString(byte[] value, String charset) {
		// A null or empty array gives EMPTY, as does an unknown charset.
		if (value == null || value.length < 1)
			return EMPTY;
		try {
			return new String(value, charset);
		} catch (UnsupportedEncodingException e) {
			return EMPTY;
		}
	}

}
