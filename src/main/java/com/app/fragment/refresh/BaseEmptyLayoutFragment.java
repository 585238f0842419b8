/*
 * Gives a fragment one UIEmptyLayout that swaps a content view for loading, empty and error views.
 * A load goes through startLoadData, which shows loading and hands off to the subclass's
 * restartLoadData; the subclass then ends it with showContentView, showEmptyView or showErrorView.
 * A tap on the error view runs startLoadData again, so a retry follows the same path as the first
 * load.
 */
package com.app.fragment.refresh;

import android.support.v4.app.Fragment;
import android.view.View;

import com.app.view.UIEmptyLayout;

/**
 * Fragment twin of com.app.base.BaseEmptyLayoutActivity: wraps one content view with the empty,
 * loading and error states of UIEmptyLayout.
 */
public abstract class BaseEmptyLayoutFragment extends Fragment {
	private UIEmptyLayout emptyLayout;

	private View.OnClickListener onEmptyClickListener;

	/**
	 * Must run before any show, set or startLoadData call. The content view must already sit in a
	 * ViewGroup (RelativeLayout or FrameLayout) that can stack the state views over it.
	 */
	protected void initEmptyLayoutView(View contentView) {
		emptyLayout = new UIEmptyLayout();
		// Tapping the error view reloads. The empty listener is read once here, so setting it later
		// has no effect on this layout.
		emptyLayout.setContentView(contentView, onEmptyClickListener, new ErrorClickListener());
	}

	/**
	 * Always true here, so startLoadData reaches the error branch only when a subclass overrides
	 * this.
	 */
	public boolean hasNetWork() {
		return true;
	}

	/**
	 * Shows the loading view and then calls restartLoadData() when hasNetWork() is true; shows the
	 * error view otherwise. The subclass switches to content, empty or error when loading ends.
	 */
	public void startLoadData() {
		if (hasNetWork()) {
			emptyLayout.showLoading();
			restartLoadData();
		} else {
			showErrorView();
		}
	}

	/**
	 * Starts a load with the loading view shown; the same as startLoadData().
	 */
	public void showLoading() {
		startLoadData();
	}

	public abstract void restartLoadData();

	/**
	 * An inner class so it calls the fragment's startLoadData, including a subclass override such
	 * as the list fragment's reset to page 1.
	 */
	private class ErrorClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startLoadData();
		}
	}

	public void showEmptyView() {
		emptyLayout.showEmptyView();
	}

	public void showContentView() {
		emptyLayout.showContentView();
	}

	public void showErrorView() {
		emptyLayout.showErrorView();
	}

	/**
	 * The state views must be set before the first state change, which builds the overlay.
	 */
	public void setEmptyView(View emptyView) {
		emptyLayout.setEmptyView(emptyView);
	}

	public void setErrorView(View errorView) {
		emptyLayout.setErrorView(errorView);
	}

	public void setOnEmptyClickListener(View.OnClickListener onClickListener) {
		this.onEmptyClickListener = onClickListener;
	}
}
