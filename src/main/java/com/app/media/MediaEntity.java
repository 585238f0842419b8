/*
 * One picked picture: its decoded bitmap and the file it came from, with a null path when a crop
 * returned only a bitmap.
 */
package com.app.media;

import android.graphics.Bitmap;

/**
 * 拍照/相册取得的图片。
 */
public class MediaEntity {
	private Bitmap bitmap;
	private String path;

	public MediaEntity(Bitmap bitmap, String path) {
		this.bitmap = bitmap;
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getPath() {
		return path;
	}
}
