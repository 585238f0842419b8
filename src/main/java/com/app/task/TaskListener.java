/*
 * Callbacks for one AsyTaskPool run; a null post result may also mean that doInBackground threw.
 */
package com.app.task;

/**
 * 异步任务回调: onPre 在调用线程(UI线程), doInBackground 在线程池, post 回到主线程。
 */
public abstract class TaskListener<T> {

	public void onPre() {
	}

	public abstract T doInBackground();

	public abstract void post(T result);
}
