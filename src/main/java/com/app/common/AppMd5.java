/*
 * Hashes a string's UTF-8 bytes with MD5 and writes each byte as two lowercase hex digits, giving
 * 32 characters; any failure, a null text included, yields an empty string.
 */
package com.app.common;

import java.security.MessageDigest;

public class AppMd5 {

	/**
	 * 小写十六进制的 MD5。
	 */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
