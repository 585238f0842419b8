package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.gallalia.ui.R;

/**
 * 底部弹出层：内容贴在底部，上方为半透明遮罩，点击遮罩关闭。
 * It starts hidden; show() makes it visible at once and slides the content in from the bottom,
 * hiden() hides it at once.
 */
public class UIBottomPopupView extends FrameLayout {

	private View contentView;

	public UIBottomPopupView(Context context) {
		super(context);
		init();
	}

	public UIBottomPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.parseColor("#66000000"));
		setVisibility(View.GONE);
		// A tap on the dimmed area outside the content closes the popup.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hiden();
			}
		});
	}

	/**
	 * 设置弹出内容，替换之前的内容
	 */
	public void setContentView(View view) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// Clickable so that taps on the content do not reach the mask behind it.
		contentView.setClickable(true);
		addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void show() {
		if (isShow()) {
			return;
		}
		setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
		}
	}

	public void hiden() {
		if (contentView != null) {
			contentView.clearAnimation();
		}
		setVisibility(View.GONE);
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}
}
