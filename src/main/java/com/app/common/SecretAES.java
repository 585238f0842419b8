/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key and
 * IV, and carries the ciphertext as Base64 without line breaks. encrypt goes from UTF-8 bytes to
 * cipher to Base64, and decrypt reverses each step. A new Cipher is made per call, so calls share
 * no cipher state. Errors, such as input that is not Base64 ciphertext from encrypt, are thrown to
 * the caller.
 */
package com.app.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存账号/密码用的 AES 加解密 (固定密钥, Base64 文本)。
 */
public class SecretAES {
	private static final byte[] KEY = "yisu#share$key16".getBytes();
	private static final byte[] IV = "yisu@share&iv016".getBytes();

	public static String encrypt(String text) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
