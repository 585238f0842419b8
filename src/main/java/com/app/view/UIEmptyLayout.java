/*
 * Wraps a content view in a UIEmptyLayoutView, built with the content view's context and given
 * both click listeners, then forwards state switches (content, empty, error, loading) and view or
 * drawable settings to it. setContentView must be called first, because every other method uses
 * the wrapper it creates. Calling it again builds a new wrapper, and settings made on the old one
 * do not carry over.
 */
package com.app.view;

import android.view.View;

public class UIEmptyLayout {
	private UIEmptyLayoutView emptyLayoutView;

	public void setContentView(View contentView, android.view.View.OnClickListener emptyClickListener, android.view.View.OnClickListener errorClickListener) {
		// contentView must not be null, because its context is read here.
		this.emptyLayoutView = new UIEmptyLayoutView(contentView.getContext());
		this.emptyLayoutView.setContentView(contentView);
		this.emptyLayoutView.setEmptyButtonClickListener(emptyClickListener);
		this.emptyLayoutView.setErrorButtonClickListener(errorClickListener);
	}

	public void setEmptyDrawableId(int resid) {
		this.emptyLayoutView.setEmptyDrawableId(resid);
	}

	public void setErrorDrawableId(int resid) {
		this.emptyLayoutView.setErrorDrawableId(resid);
	}

	public void showEmptyView() {
		this.emptyLayoutView.showEmpty();
	}

	public void showContentView() {
		this.emptyLayoutView.showContent();
	}

	public void showErrorView() {
		this.emptyLayoutView.showError();
	}

	public void showLoading() {
		this.emptyLayoutView.showLoading();
	}

	public void setEmptyView(View view) {
		this.emptyLayoutView.setEmptyView(view);
	}

	public void setErrorView(View view) {
		this.emptyLayoutView.setErrorView(view);
	}

	public void setLoadingView(View view) {
		this.emptyLayoutView.setLoadingView(view);
	}

	/**
	 * The layout-id overloads pass the id straight to the wrapper, the same way the View overloads
	 * do.
	 */
	public void setEmptyView(int layoutid) {
		emptyLayoutView.setEmptyView(layoutid);
	}

	public void setErrorView(int layoutid) {
		emptyLayoutView.setErrorView(layoutid);
	}

	public void setLoadingView(int layoutid) {
		emptyLayoutView.setLoadingView(layoutid);
	}

}
