/*
 * Callback pair for a pull-down refresh and a pull-up load of more items.
 */
package com.app.pullrefresh;

/**
 * 下拉刷新 / 上拉加载更多回调。
 */
public interface OnRefreshListener {
	void onRefresh();

	void onLoadMore();
}
