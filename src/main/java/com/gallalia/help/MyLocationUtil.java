/*
 * Wraps a Baidu LocationClient that asks for bd09ll coordinates with an address every 5000 ms. It
 * keeps the latest fix in bdLocation and passes each fix on to an optional outside listener. The
 * inner MyLocationListener is registered once, in the constructor, and apart from setBdLocation it
 * is the only writer of bdLocation.
 */
package com.gallalia.help;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocationUtil {

	public LocationClient mLocationClient = null;

	private BDLocationListener mylocationListener;
	private MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Starts as an empty BDLocation, so getBdLocation returns non-null before the first fix unless
	 * setBdLocation was given null.
	 */
	private BDLocation bdLocation = new BDLocation();

	public MyLocationUtil(Context appContext) {

		mLocationClient = new LocationClient(appContext);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(locationListener);
		
		

	}

	public void start() {
		// requestLocation only acts on a client that is already started, so on the first start()
		// call only mLocationClient.start() takes effect.
		requestLocation();
		mLocationClient.start(); 
	}

	private void requestLocation() {
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();
		
	}

	public void unRequestLocation() {
		// Unregisters only while the client is running, and does not stop the client itself.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.unRegisterLocationListener(locationListener); 
		
	}

	public BDLocation getBdLocation() {
		return bdLocation;
	}

	public void setMylocationListener(BDLocationListener mylocationListener) {
		this.mylocationListener = mylocationListener; 
	}

	public void setBdLocation(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				bdLocation = location;
				if (mylocationListener != null){
					mylocationListener.onReceiveLocation(location); 
				}
				
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				bdLocation = poiLocation;
				if (mylocationListener != null) {
					mylocationListener.onReceiveLocation(poiLocation);
				}

			}

		}

	}

}
