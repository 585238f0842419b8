/*
 * Turns a bitmap into a Base64 string of its JPEG bytes at quality 80, with NO_WRAP so the result
 * contains no line breaks.
 */
package com.app.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AppImageUtil {

	/**
	 * Bitmap 压缩为 JPEG 后转 Base64; null 返回 null。
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}
}
