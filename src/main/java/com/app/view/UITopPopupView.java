/*
 * Full-screen frame that dims what lies behind it and pins one content view to an edge, the top
 * unless a subclass passes another gravity and animation. Visibility is the only show state:
 * isShow reads it, show and hiden set it, and back lets an activity close the popup from its
 * back-key handling.
 */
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
 * 顶部弹出层：内容贴在顶部，下方为半透明遮罩，点击遮罩关闭。
 * It starts hidden; show() makes it visible at once and slides the content in from the top,
 * hiden() hides it at once.
 */
public class UITopPopupView extends FrameLayout {

	private View contentView;
	private final int gravity;
	private final int animInRes;

	public UITopPopupView(Context context) {
		this(context, null);
	}

	public UITopPopupView(Context context, AttributeSet attrs) {
		this(context, attrs, Gravity.TOP, R.anim.push_top_in);
	}

	/** For the bottom twin: the content sits at the given edge and slides in with the given anim. */
	protected UITopPopupView(Context context, AttributeSet attrs, int gravity, int animInRes) {
		super(context, attrs);
		this.gravity = gravity;
		this.animInRes = animInRes;
		init();
	}

	private void init() {
		// A translucent black mask; the frame's own click listener turns it into a close area.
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
		// Only the previous content is removed, so the frame holds at most one child added here.
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// Clickable so that taps on the content do not reach the mask behind it.
		contentView.setClickable(true);
		// Full width and the content's own height at the gravity edge; the rest of the frame is
		// the clickable mask.
		addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
	}

	public void show() {
		// Returns early while visible, so repeated calls do not restart the slide-in.
		if (isShow()) {
			return;
		}
		setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.startAnimation(AnimationUtils.loadAnimation(getContext(), animInRes));
		}
	}

	public void hiden() {
		if (contentView != null) {
			// Stops a running slide-in so the content does not keep animating while hidden.
			contentView.clearAnimation();
		}
		setVisibility(View.GONE);
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 返回键处理：显示时关闭并返回true，否则返回false
	 */
	public boolean back() {
		if (isShow()) {
			hiden();
			return true;
		}
		return false;
	}
}
