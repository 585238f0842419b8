/*
 * Footer view whose hint text and progress bar are swapped by setState, while the caller moves the
 * content with setBottomMargin and reads it back with getBottomMargin. hide and show change only
 * visibility, so the margin is kept across them.
 */
package com.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.ui.R;

/**
 * Load-more footer of XListView. Pulling up past the end raises its bottom margin.
 */
class XListViewFooter extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private RelativeLayout mContent;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	XListViewFooter(Context context) {
		super(context);
		// Inflated without a parent, so the params given to addView below decide its size.
		LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = (RelativeLayout) root.findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) root.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
	}

	void setState(int state) {
		if (state == STATE_LOADING) {
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			// Any state but STATE_LOADING lands here: only STATE_READY picks the ready hint, and
			// every other value, including unknown ones, gets the normal hint.
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	void setBottomMargin(int height) {
		// Negative values are ignored, not clamped, so the previous margin stays.
		if (height < 0) {
			return;
		}
		// The cast needs the content's parent in the footer layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = height;
		mContent.setLayoutParams(lp);
	}

	int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	/**
	 * Collapses the footer to no height, used when there is nothing more to load.
	 */
	void hide() {
		mContent.setVisibility(View.GONE);
	}

	void show() {
		mContent.setVisibility(View.VISIBLE);
	}
}
