/*
 * Pull-to-refresh header whose visible part is a container height set from outside with
 * setVisiableHeight. getContentHeight gives the content's natural size to compare a pull against,
 * and setState swaps arrow, spinner and hint. The arrow flips with a 180 ms rotation that stays
 * applied after it ends, so the arrow's angle depends on the order of states passed in.
 * updateRefreshTime rewrites the time line after a refresh.
 */
package com.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-down header of XListView. Its visible height grows with the pull; the content keeps its own
 * height and sits at the bottom, so it slides into view from above.
 */
class XListViewHeader extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private static final int ROTATE_DURATION = 180;

	private LinearLayout mContainer;
	private RelativeLayout mContent;
	private ImageView mArrowView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private TextView mTimeView;
	private int mState = STATE_NORMAL;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	XListViewHeader(Context context) {
		super(context);
		// The container starts with height 0, so the header is hidden until pulled.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		mContent = (RelativeLayout) mContainer.findViewById(R.id.xlistview_header_content);
		mArrowView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
		mHintView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
		mTimeView.setText(context.getString(R.string.xlistview_header_last_time));

		// Both rotations pivot at the arrow's centre, and fillAfter keeps the end angle, so after
		// STATE_READY the arrow stays turned until animated back or cleared.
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
	 * Full height of the content; pulling past it makes the header ready.
	 */
	int getContentHeight() {
		int height = mContent.getLayoutParams().height;
		// WRAP_CONTENT (-2) and MATCH_PARENT (-1) are not sizes, so the content is measured with
		// unspecified specs (0, 0) to get its natural height.
		if (height <= 0) {
			mContent.measure(0, 0);
			height = mContent.getMeasuredHeight();
		}
		return height;
	}

	void setState(int state) {
		// Same-state calls return early, so a caller can call this on every move without
		// restarting the arrow animation.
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
				// Only leaving STATE_READY rotates the arrow back; from STATE_REFRESHING its
				// animation was already cleared, so it reappears upright at once.
				if (mState == STATE_READY) {
					mArrowView.startAnimation(mRotateDownAnim);
				} else {
					mArrowView.clearAnimation();
				}
				mHintView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				// Cleared first so the up rotation starts from 0 even if the down rotation is
				// still running.
				mArrowView.clearAnimation();
				mArrowView.startAnimation(mRotateUpAnim);
				mHintView.setText(R.string.xlistview_header_hint_ready);
				break;
			case STATE_REFRESHING:
				mHintView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
		}
		mState = state;
	}

	void setVisiableHeight(int height) {
		// Clamped, so e.g. -7 becomes a height of 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	int getVisiableHeight() {
		// Returns the layout param, so the last value set is seen even before the next layout
		// pass.
		return mContainer.getLayoutParams().height;
	}

	/**
	 * Hides the content when pull-to-refresh is off; the header then stays empty.
	 */
	void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Records now as the time of the last refresh.
	 */
	void updateRefreshTime() {
		// A new formatter each call; the pattern gives month, day, 24-hour hour and minute.
		String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
		// The label is rebuilt from the resource each time, so earlier times do not pile up.
		mTimeView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}
}
