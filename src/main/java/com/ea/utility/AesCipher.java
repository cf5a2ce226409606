/*
 * Encrypts a string to Base64 ciphertext and decrypts it back, using the key string's bytes
 * directly as the AES key. Each method catches every exception, logs the input through Logger and
 * returns an empty string, so an empty result means the operation failed.
 */
package com.ea.utility;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * AES算法加解密
 * 
 */
public final class AesCipher {
	public static String encryptAES128(String key, String message) {
		try {
			byte[] keyByte = key.getBytes();
			byte[] cleartext = message.getBytes();
			// The key's bytes in the default charset must number 16, 24 or 32. Any other length
			// makes init throw, and the method returns "".
			SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] encryptedMessage = cipher.doFinal(cleartext);
			// NO_WRAP keeps the Base64 output on one line, with no line breaks.
			byte[] encryptedBase64Message = Base64.encode(encryptedMessage, Base64.NO_WRAP);
			return new String(encryptedBase64Message);
		} catch (Exception e) {
			Logger.logError("=== encryptAES128 error === \n%s", message);
		}
		return "";
	}

	public static String decryptAES128(String key, String message) {
		try {
			byte[] keyByte = key.getBytes();
			byte[] encryptedMessage = message.getBytes();
			// Base64 is undone before decryption, which reverses the order of the encode step in
			// encryptAES128.
			byte[] encryptedBase64Message = Base64.decode(encryptedMessage, Base64.NO_WRAP);
			SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decryptedMessage = c.doFinal(encryptedBase64Message);
			return new String(decryptedMessage);
		} catch (Exception e) {
			Logger.logError("=== decryptAES128 error === \n%s", message);
		}
		return "";
	}
}
