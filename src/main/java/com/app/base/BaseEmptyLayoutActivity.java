/*
 * Base activity that switches one content view between loading, empty, error and content states
 * through a UIEmptyLayout, while subclasses do the actual loading in restartLoadData.
 * initEmptyLayoutView must run before any other method here, since each one calls into the layout
 * it creates. By default a click on the error view calls startLoadData again, which gives a retry.
 */
package com.app.base;

import android.view.View;

import com.app.view.UIEmptyLayout;

public abstract class BaseEmptyLayoutActivity extends BaseActivity {
    private UIEmptyLayout emptyLayout;

    protected void initEmptyLayoutView(View contentView) {
        emptyLayout = new UIEmptyLayout();
        // The click listeners are read only here, so setOnErrorClickListener and
        // setOnEmptyClickListener must be called before this method to take effect.
        if (onErrorClickListener == null) {
            onErrorClickListener = new ErrorClickListener();
        }
        emptyLayout.setContentView(contentView, onEmptyClickListener, onErrorClickListener);
    }

    /**
     * 设置默认错误时图标
     * 
     * @param drawableId
     */
    public void setErrorDrawableId(int drawableId) {
        emptyLayout.setEmptyDrawableId(drawableId);
    }

    /**
     * 设置默认空数据图片id
     * 
     * @param resId
     */
    public void setEmptyDrawableId(int resId) {
        emptyLayout.setEmptyDrawableId(resId);
    }

    /**
     * Returns true here, so startLoadData shows the error view only if a subclass overrides this.
     */
    public boolean hasNetWork() {
        return true;
    }

    public void startLoadData() {
        if (hasNetWork()) {
            // Loading is shown before restartLoadData is called, so the subclass's load begins
            // from the loading state.
            emptyLayout.showLoading();
            restartLoadData();
        } else {
            showErrorView();
        }
    }

    public abstract void restartLoadData();

    public class ErrorClickListener implements View.OnClickListener {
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

    public void setEmptyView(View emptyView) {
        emptyLayout.setEmptyView(emptyView);
    }

    public void setErrorView(View errorView) {
        emptyLayout.setErrorView(errorView);
    }

    public void setLoadingView(View loadingView) {
        emptyLayout.setLoadingView(loadingView);
    }

    public void setEmptyView(int emptyViewId) {
        emptyLayout.setEmptyView(emptyViewId);
    }

    public void setErrorView(int errorViewId) {
        emptyLayout.setErrorView(errorViewId);
    }

    public void setLoadingView(int loadingViewId) {
        emptyLayout.setLoadingView(loadingViewId);
    }

    private View.OnClickListener onErrorClickListener;
    private View.OnClickListener onEmptyClickListener;

    public void setOnErrorClickListener(View.OnClickListener onClickListener) {
        this.onErrorClickListener = onClickListener;
    }

    public void setOnEmptyClickListener(View.OnClickListener onClickListener) {
        this.onEmptyClickListener = onClickListener;
    }

}
