/*
 * Pull-down header whose content is slid by a top margin set from outside, with getHeaderHeight
 * giving the full size to hide it against. setState swaps arrow, spinner and hint and runs a 180
 * ms arrow flip, and the state it stores tells the hint setters whether the text they change is
 * the one on screen. Hints start from shared string resources and can be replaced at any time.
 */
package com.app.view.pullscrollview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallalia.ui.R;

/**
 * Pull-down header of PullScrollView and PullRefreshScrollView. Its content (layout
 * pull_header_view, with the time TextView xlistview_header_time) is moved by a top margin: minus
 * the content height hides it, 0 shows it in full. States: 0 normal, 1 ready, 2 refreshing.
 */
public class PullViewHeader extends LinearLayout {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int ROTATE_DURATION = 180;

	private View mContent;
	private ImageView mArrowView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private int mState = STATE_NORMAL;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	private String header_hint_normal;
	private String header_hint_ready;
	private String header_hint_loading;

	public PullViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Inflated with this as parent but not attached, so the content gets LinearLayout params,
		// which the margin methods cast to.
		mContent = LayoutInflater.from(context).inflate(R.layout.pull_header_view, this, false);
		addView(mContent);
		mArrowView = (ImageView) mContent.findViewById(R.id.pull_listview_header_arrow);
		mProgressBar = (ProgressBar) mContent.findViewById(R.id.pull_listview_header_progressbar);
		mHintView = (TextView) mContent.findViewById(R.id.pull_listview_header_hint_textview);

		header_hint_normal = context.getString(R.string.xlistview_header_hint_normal);
		header_hint_ready = context.getString(R.string.xlistview_header_hint_ready);
		header_hint_loading = context.getString(R.string.xlistview_header_hint_loading);
		// Set directly because mState already starts as STATE_NORMAL, so setState(STATE_NORMAL)
		// would return early.
		mHintView.setText(header_hint_normal);

		// Rotations pivot at the arrow's centre and keep their end angle, so after STATE_READY the
		// arrow stays turned until rotated back or cleared.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	/**
	 * Height of the content when fully shown.
	 */
	public int getHeaderHeight() {
		// Measures with unspecified specs, so the result is the content's natural height whatever
		// its margin; a top margin of -120 on 120-pixel content still yields 120.
		measure(0, 0);
		return mContent.getMeasuredHeight();
	}

	public int getTopMargin() {
		return ((LayoutParams) mContent.getLayoutParams()).topMargin;
	}

	public void setTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.topMargin = topMargin;
		mContent.setLayoutParams(lp);
	}

	public void setState(int state) {
		// Same-state calls are ignored, so repeated moves do not restart the animation.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrowView.clearAnimation();
			mArrowView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
			case STATE_NORMAL:
				// Leaving STATE_REFRESHING, the arrow was hidden with its animation cleared, so it
				// returns upright without a rotation.
				if (mState == STATE_READY) {
					mArrowView.startAnimation(mRotateDownAnim);
				} else {
					mArrowView.clearAnimation();
				}
				mHintView.setText(header_hint_normal);
				break;
			case STATE_READY:
				// Cleared first so the up rotation always starts from 0 degrees.
				mArrowView.clearAnimation();
				mArrowView.startAnimation(mRotateUpAnim);
				mHintView.setText(header_hint_ready);
				break;
			case STATE_REFRESHING:
				mHintView.setText(header_hint_loading);
				break;
			default:
				break;
		}
		mState = state;
	}

	public void setHeader_hint_normal(String header_hint_normal) {
		this.header_hint_normal = header_hint_normal;
		// The text is stored either way but shown now only in the state it belongs to.
		if (mState == STATE_NORMAL) {
			mHintView.setText(header_hint_normal);
		}
	}

	public void setHeader_hint_ready(String header_hint_ready) {
		this.header_hint_ready = header_hint_ready;
		if (mState == STATE_READY) {
			mHintView.setText(header_hint_ready);
		}
	}

	public void setHeader_hint_loading(String header_hint_loading) {
		this.header_hint_loading = header_hint_loading;
		if (mState == STATE_REFRESHING) {
			mHintView.setText(header_hint_loading);
		}
	}
}
