/*
 * Tests whether a screen point lies inside a view's on-screen rectangle, with the left and top
 * edges included, the right and bottom excluded, and false for a null view.
 */
package com.app.common;

import android.view.View;

public class AppViewUtil {

	/**
	 * 屏幕坐标 (rawX, rawY) 是否落在 view 的屏幕区域内。
	 */
	public static boolean constansPoint(View view, int rawX, int rawY) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return rawX >= location[0] && rawX < location[0] + view.getWidth()
				&& rawY >= location[1] && rawY < location[1] + view.getHeight();
	}
}
