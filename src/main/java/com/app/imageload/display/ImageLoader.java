/*
 * Loads remote images into ImageViews through a memory LRU cache, then a disk cache under
 * cacheDir, then a download on a shared pool of three daemon threads. display shows a placeholder
 * and records the url as the view's latest request. The worker's bitmap comes back on the main
 * looper, where it is cached and set only if that url is still the view's request, so a reused
 * view does not get an older image.
 */
package com.app.imageload.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.common.AppFileUtil;
import com.app.common.AppMd5;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片异步加载: 内存缓存 + 磁盘缓存, 先显示占位图; 同一个 ImageView 以最后一次请求为准。
 * 须在 UI 线程调用 display。
 */
public class ImageLoader {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	private final LruCache<String, Bitmap> memoryCache;
	private final File cacheDir;
	/** ImageView -> 它最后请求的 url (只在 UI 线程访问) */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int defaultResId;

	/**
	 * @param cachePath 磁盘缓存目录, 为空时用应用 cache 目录下的 images
	 */
	public ImageLoader(Context context, String cachePath) {
		cacheDir = TextUtils.isEmpty(cachePath) ? new File(context.getCacheDir(), "images") : new File(cachePath);
		cacheDir.mkdirs();
		// The cache is measured in bytes through sizeOf and capped at an eighth of the heap limit;
		// the min keeps the cast to int in range.
		int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void setDefaultResId(int resId) {
		this.defaultResId = resId;
	}

	public void display(String url, ImageView imageView) {
		display(imageView, url, defaultResId);
	}

	public void display(final ImageView imageView, final String url, int placeholderResId) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			// Dropping the request makes any load still running for this view skip setting its
			// image.
			requests.remove(imageView);
			showPlaceholder(imageView, placeholderResId);
			return;
		}
		// Recorded before the cache check, so a cache hit also overrides a pending load of another
		// url for the same view.
		requests.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		showPlaceholder(imageView, placeholderResId);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							// Cached even when the view has moved on, so a later display of this
							// url hits memory.
							memoryCache.put(url, loaded);
						}
						if (url.equals(requests.get(imageView))) {
							requests.remove(imageView);
							if (loaded != null) {
								imageView.setImageBitmap(loaded);
							}
						}
					}
				});
			}
		});
	}

	private static void showPlaceholder(ImageView imageView, int resId) {
		if (resId != 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * 先查磁盘缓存, 没有则下载到磁盘再解码 (工作线程)。
	 */
	private Bitmap load(String url) {
		// The file name is the url's hash, so each url maps to one cache file that is reused once
		// it exists.
		File file = new File(cacheDir, AppMd5.MD5(url));
		if (!file.exists() && !AppFileUtil.download(url, file)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			// A file that does not decode is deleted, so the next request downloads it again
			// instead of failing on it each time.
			file.delete();
		}
		return bitmap;
	}
}
