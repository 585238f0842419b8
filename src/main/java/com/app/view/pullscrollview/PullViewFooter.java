/*
 * Pull-up footer moved by a bottom margin on its content and labelled by an integer state.
 * setState stores the state and picks the hint through hintFor, and each hint setter re-renders
 * through hintFor, so new texts show at once when they apply. The constructor ends with
 * setState(0), so the footer starts in the normal state.
 */
package com.app.view.pullscrollview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallalia.ui.R;

/**
 * Pull-up footer of PullScrollView and PullRefreshScrollView. Its content (layout
 * pull_footer_view) is moved by a bottom margin: minus the content height hides it, 0 shows it in
 * full. States: 0 normal, 1 ready, 2 loading, 3 loading finished.
 */
public class PullViewFooter extends LinearLayout {
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private View mContent;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private int mState;

	private String footer_hint_normal;
	private String footer_hint_ready;
	private String footer_hint_loading;

	public PullViewFooter(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Inflated with this as parent but not attached, so the content gets LinearLayout params,
		// which the margin methods cast to.
		mContent = LayoutInflater.from(context).inflate(R.layout.pull_footer_view, this, false);
		addView(mContent);
		mProgressBar = (ProgressBar) mContent.findViewById(R.id.pull_listview_footer_progressbar);
		mHintView = (TextView) mContent.findViewById(R.id.pull_listview_footer_hint_textview);

		footer_hint_normal = context.getString(R.string.xlistview_footer_hint_normal);
		footer_hint_ready = context.getString(R.string.xlistview_footer_hint_ready);
		// The loading hint takes its default from the header's loading string resource.
		footer_hint_loading = context.getString(R.string.xlistview_header_hint_loading);
		setState(0);
	}

	public int getBottomMargin() {
		return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	/**
	 * Negative values are applied, because a margin of minus the content height is how the content
	 * is hidden.
	 */
	public void setBottomMargin(int bottomMargin) {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		mContent.setLayoutParams(lp);
	}

	public void setState(int state) {
		mState = state;
		// GONE takes the spinner out of the layout in every state but loading.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setText(hintFor(state));
	}

	/**
	 * States 0 and 3, and any unknown value, fall through to the normal hint.
	 */
	private String hintFor(int state) {
		if (state == STATE_READY) {
			return footer_hint_ready;
		}
		if (state == STATE_LOADING) {
			return footer_hint_loading;
		}
		return footer_hint_normal;
	}

	public void hide() {
		mContent.setVisibility(View.GONE);
	}

	public void show() {
		mContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-renders through hintFor, so the new text appears only if the current state uses it.
	 */
	public void setFooter_hint_normal(String footer_hint_normal) {
		this.footer_hint_normal = footer_hint_normal;
		mHintView.setText(hintFor(mState));
	}

	public void setFooter_hint_ready(String footer_hint_ready) {
		this.footer_hint_ready = footer_hint_ready;
		mHintView.setText(hintFor(mState));
	}

	public void setFooter_hint_loading(String footer_hint_loading) {
		this.footer_hint_loading = footer_hint_loading;
		mHintView.setText(hintFor(mState));
	}
}
