/*
 * Bottom-edge version of UITopPopupView: it passes bottom gravity and the slide-from-bottom
 * animation to the protected constructor, so showing, hiding and mask handling all come from the
 * parent.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.gallalia.ui.R;

/**
 * 底部弹出层：内容贴在底部，上方为半透明遮罩，点击遮罩关闭。
 * The top popup's twin: show() slides the content in from the bottom, hiden() hides it at once.
 */
public class UIBottomPopupView extends UITopPopupView {

	public UIBottomPopupView(Context context) {
		this(context, null);
	}

	public UIBottomPopupView(Context context, AttributeSet attrs) {
		super(context, attrs, Gravity.BOTTOM, R.anim.push_bottom_in);
	}
}
