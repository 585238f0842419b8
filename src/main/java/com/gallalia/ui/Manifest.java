/*
 * Holds a permission name string as a constant for code that refers to it.
 */
package com.gallalia.ui;

public final class Manifest {
	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
