/*
 * Stand-in for the Baidu location SDK (not the real SDK): one location fix; only its city is known.
 */
package com.baidu.location;

public class BDLocation {

	private String city;

	public BDLocation() {
	}

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
