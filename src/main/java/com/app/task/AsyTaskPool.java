/*
 * Runs TaskListener work on a shared pool of five daemon threads: onPre on the calling thread,
 * doInBackground on the pool, then post on the main thread through a main-looper Handler.
 */
package com.app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 可重复执行的任务池: 同一个 TaskListener 可多次执行, 多个任务可同时运行。
 * doInBackground 抛出异常时以 post(null) 结束。
 */
public class AsyTaskPool {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyTaskPool");
			t.setDaemon(true);
			return t;
		}
	});

	public <T> void execute(final TaskListener<T> listener) {
		listener.onPre();
		final Handler handler = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				// Any Throwable, errors included, is caught, so post is always delivered and a
				// listener can always finish its UI state.
				try {
					result = listener.doInBackground();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				final T value = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.post(value);
					}
				});
			}
		});
	}
}
