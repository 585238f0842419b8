/*
 * Stand-in for the Baidu location SDK (not the real SDK), playing the device: it reports the city that the
 * JVM system property "stub.location.city" names, and nothing when the property is not set. start() (the
 * first time) and requestLocation() (once started) each deliver one fix to the registered listeners,
 * posted on the main thread. There is no periodic scan.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	/** JVM system property naming the city the device is in. */
	public static final String CITY_PROPERTY = "stub.location.city";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option;
	private volatile boolean started;

	/**
	 * The context is ignored, unlike the real client, which uses it.
	 */
	public LocationClient(Context context) {
	}

	/**
	 * Stored but never read, so no option changes delivery, unlike the real SDK.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	/**
	 * @return 0 when a fix was asked for, 1 when the client is not started
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		final String city = System.getProperty(CITY_PROPERTY);
		if (TextUtils.isEmpty(city)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(new BDLocation(city));
				}
			}
		});
	}
}
