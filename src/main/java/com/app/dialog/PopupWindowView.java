/*
 * Popup that drops down under an anchor view at a given width with content height. Because it is
 * focusable and outside-touchable, it takes key input and closes when touched outside.
 */
package com.app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 锚定在某个 View 下方的弹出窗口, 点击外部关闭。
 */
public class PopupWindowView extends PopupWindow {
	private int backgroundRes;

	public PopupWindowView() {
		super();
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setBackgroundRes(int resId) {
		this.backgroundRes = resId;
	}

	public void showPopup(View content, View anchor, int width) {
		// The content is only replaced when a different view is passed, so repeated calls with the
		// same view keep it.
		if (getContentView() != content) {
			setContentView(content);
		}
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A backgroundRes of 0 means none was set, and a transparent drawable is used instead.
		if (backgroundRes != 0) {
			setBackgroundDrawable(ContextCompat.getDrawable(anchor.getContext(), backgroundRes));
		} else {
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		showAsDropDown(anchor);
	}
}
