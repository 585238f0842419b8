/*
 * Gets a picture from the gallery or the camera, optionally passes it through the system crop
 * screen, and turns it into a MediaEntity. The caller starts with showGetPhotoDialog or one of the
 * two get methods, then forwards its activity result to onActivityResult. With crop on, the first
 * result starts the crop and returns null, and the crop's own result later yields the entity. All
 * files live in one directory, the app's external pictures directory or else its cache directory.
 */
package com.app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.dialog.ToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册或相机取图片, 可选系统裁剪。
 * 相机用 EXTRA_OUTPUT 写文件再从文件解码; 裁剪的请求码是 60000。
 * onActivityResult 不做 UI 操作, 可在工作线程调用 (裁剪时除外, 它要启动裁剪界面)。
 */
public class GetSysMedia {
	public static final int REQUEST_CROP = 60000;
	public static final int REQUEST_ALBUM = 60001;
	public static final int REQUEST_CAMERA = 60002;

	/**
	 * Starts every intent and shows toasts; the Activity passed to onActivityResult is used only
	 * to read the album stream.
	 */
	private Activity activity;
	/**
	 * Target size in pixels for the crop request and for the decoded thumbnail, 200 by 200 unless
	 * set.
	 */
	private int cropImgWidth = 200;
	private int cropImgHeight = 200;
	private boolean hasImgCrop;
	private File cameraFile;
	private File cropFile;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		dir.mkdirs();
		// Fixed names, so each capture or crop overwrites the last file, and a path from an
		// earlier MediaEntity points at a file the next call replaces.
		cameraFile = new File(dir, "camera.jpg");
		cropFile = new File(dir, "crop.jpg");
	}

	public void setCropImgWidth(int width) {
		this.cropImgWidth = width;
	}

	public void setCropImgHeight(int height) {
		this.cropImgHeight = height;
	}

	public void setHasImgCrop(boolean hasImgCrop) {
		this.hasImgCrop = hasImgCrop;
	}

	/**
	 * 拍照或相册选择。
	 */
	public void showGetPhotoDialog() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera entry; any other index picks the album.
						if (which == 0) {
							getPhotoFromCamera();
						} else {
							getPhotoFromSdCard();
						}
					}
				}).show();
	}

	public void getPhotoFromSdCard() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		start(intent, REQUEST_ALBUM);
	}

	public void getPhotoFromCamera() {
		// Deleted first so that a zero-length file after the result means the camera wrote
		// nothing.
		cameraFile.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(cameraFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		start(intent, REQUEST_CAMERA);
	}

	/**
	 * 不是本类的请求、取消或失败时返回 null; 需要裁剪时启动裁剪并返回 null。
	 */
	public MediaEntity onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// A cancel or failure returns null for every request code, before the code is checked.
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		switch (requestCode) {
		case REQUEST_ALBUM:
			Uri uri = data == null ? null : data.getData();
			if (uri == null) {
				return null;
			}
			// If no crop app takes the intent, start returns false and the picture is used
			// uncropped.
			if (hasImgCrop && startCrop(uri)) {
				return null;
			}
			return fromUri(activity, uri);
		case REQUEST_CAMERA:
			// Success is judged by the file that EXTRA_OUTPUT pointed at, not by the returned
			// intent.
			if (cameraFile.length() == 0) {
				return null;
			}
			if (hasImgCrop && startCrop(shareUri(cameraFile))) {
				return null;
			}
			return fromFile(cameraFile);
		case REQUEST_CROP:
			Bundle extras = data == null ? null : data.getExtras();
			// A bitmap in the data extra is used as is, with no path; otherwise the file written
			// through EXTRA_OUTPUT is decoded.
			Object bitmap = extras == null ? null : extras.get("data");
			if (bitmap instanceof Bitmap) {
				return new MediaEntity((Bitmap) bitmap, null);
			}
			return cropFile.length() > 0 ? fromFile(cropFile) : null;
		default:
			return null;
		}
	}

	private boolean startCrop(Uri uri) {
		cropFile.delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect and output both take the target size, so a 300 by 200 setting asks for a 3:2 crop
		// written at 300 by 200 pixels.
		intent.putExtra("aspectX", cropImgWidth);
		intent.putExtra("aspectY", cropImgHeight);
		intent.putExtra("outputX", cropImgWidth);
		intent.putExtra("outputY", cropImgHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return start(intent, REQUEST_CROP);
	}

	/**
	 * Returns whether an app took the intent; with none it shows a toast and returns false so
	 * callers can fall back.
	 */
	private boolean start(Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("没有可用的应用", activity);
			return false;
		}
	}

	private Uri shareUri(File file) {
		return Uri.fromFile(file);
	}

	/**
	 * 相册图片先复制到本地文件再解码。
	 */
	private MediaEntity fromUri(Activity activity, Uri uri) {
		// The album copy goes next to the camera file and overwrites the previous copy.
		File file = new File(cameraFile.getParentFile(), "album.jpg");
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return fromFile(file);
	}

	/**
	 * 按裁剪尺寸缩小解码, 再居中裁成 cropImgWidth x cropImgHeight。
	 */
	private MediaEntity fromFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Doubles the sample while halving once more still leaves both sides at least the target
		// size. Example: 4000x3000 toward 200x200 passes 2000x1500, 1000x750, 500x375 and 250x187,
		// then stops at 125x93, so sample is 16.
		while (options.outWidth / (sample * 2) >= cropImgWidth && options.outHeight / (sample * 2) >= cropImgHeight) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return null;
		}
		// extractThumbnail scales and center-crops to exactly the target size; the sampled bitmap
		// is kept if it returns null.
		Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, cropImgWidth, cropImgHeight);
		return new MediaEntity(thumb == null ? bitmap : thumb, file.getPath());
	}
}
