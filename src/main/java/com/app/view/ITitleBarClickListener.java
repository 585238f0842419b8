/*
 * Callback that reports the clicked view and which title bar area it was in.
 */
package com.app.view;

import android.view.View;

public abstract interface ITitleBarClickListener {
	public enum Area {
		LEFT, MIDDLE, RIGHT;
	}

	public abstract void onOperateClick(View view, Area arearight);

}
