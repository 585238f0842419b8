/*
 * Ties an XListView to the empty-layout states and to page-numbered loading. Pull-down, load-more
 * and startLoadData all set currentPage and isRefresh, then call the subclass's onLoadData. That
 * method's result comes back through showDataView, which stops the list's indicators, rolls back a
 * failed page, picks the state view and decides from the page size whether load-more stays on.
 */
package com.app.fragment.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.app.view.XListView;
import com.gallalia.action.BaseAction;
import com.gallalia.ui.R;

import java.util.List;

/**
 * A pull-to-refresh list with paging. The base owns currentPage: a pull-down (or startLoadData)
 * loads page 1 with isRefresh true, a load-more loads the next page with isRefresh false. Both end
 * in onLoadData(), whose task hands its page to showDataView(list) first thing in post.
 */
public abstract class BaseListRefreshFragment extends BaseEmptyLayoutFragment implements XListView.IXListViewListener {
	protected XListView listView;
	protected int currentPage = 1;
	/** true while the page being loaded replaces the rows; false when it is appended. */
	protected boolean isRefresh = true;
	/** Whether the last page was full; kept so a recreated view can still load more. */
	private boolean hasMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.list_refresh_view, container, false);
		listView = (XListView) rootView.findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(hasMore);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows (the pull header and any added header) come first; footers last.
				int index = position - listView.getHeaderViewsCount();
				// Example: with the pull header, one added header and the load-more footer, an
				// adapter count of 13 leaves 10 data rows; position 2 maps to index 0, and a tap
				// on the footer (position 12, index 10) is dropped.
				int dataCount = parent.getAdapter().getCount() - listView.getHeaderViewsCount()
						- listView.getFooterViewsCount();
				if (index >= 0 && index < dataCount) {
					BaseListRefreshFragment.this.onItemClick(parent, view, index);
				}
			}
		});
		// The list becomes the empty layout's content, so state views stack over it; createView
		// runs afterwards, so subclass calls to setEmptyView or setErrorView there find
		// emptyLayout ready.
		initEmptyLayoutView(listView);
		createView(inflater);
		return rootView;
	}

	/**
	 * Runs from onCreateView after listView is made; subclasses set adapter, header and state views
	 * here.
	 */
	public void createView(LayoutInflater inflater) {
	}

	/**
	 * Loads currentPage; its task must call showDataView(list) in post.
	 */
	public abstract void onLoadData();

	/**
	 * A row was tapped; position is the index into the adapter's data, headers not counted.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position) {
	}

	public void setAdater(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setDivider(int drawableRes) {
		listView.setDivider(getResources().getDrawable(drawableRes));
	}

	/**
	 * true when the adapter holds no rows yet.
	 */
	public boolean isNotData() {
		ListAdapter adapter = listView.getAdapter();
		// Once headers or footers exist the list wraps the adapter, so the count is read from the
		// wrapped adapter to leave header and footer rows out.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null || adapter.getCount() == 0;
	}

	/**
	 * Shows the loading view and loads the first page.
	 */
	@Override
	public void startLoadData() {
		// Page and mode are reset before the base shows loading and calls restartLoadData, so the
		// load reaches onLoadData with page 1.
		isRefresh = true;
		currentPage = 1;
		super.startLoadData();
	}

	@Override
	public void restartLoadData() {
		onLoadData();
	}

	/** Pull-down: reload the first page. */
	@Override
	public void onRefresh() {
		isRefresh = true;
		currentPage = 1;
		// Without network the spinner stops at once and no load runs; currentPage stays 1.
		if (hasNetWork()) {
			onLoadData();
		} else {
			listView.stopRefresh();
		}
	}

	/** Load-more: fetch the next page. */
	@Override
	public void onLoadMore() {
		if (hasNetWork()) {
			// The page is bumped only when a load will really run, so a refused load-more leaves
			// currentPage unchanged.
			isRefresh = false;
			currentPage++;
			onLoadData();
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * Call with the loaded page before adding it to the adapter. Stops both indicators, then shows
	 * the error view for a failed load (null) when nothing is shown, the empty view for an empty
	 * result when nothing is shown, and the content otherwise. Load-more stays on only after a
	 * full page.
	 */
	public <T> void showDataView(List<T> list) {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (list == null) {
			if (!isRefresh) {
				// The page failed; the next load-more asks for it again.
				currentPage--;
			}
			// A failed load with rows already on screen keeps them and leaves the footer as it
			// was; only an empty screen switches to the error view and turns load-more off.
			if (isNotData()) {
				showErrorView();
				hasMore = false;
				listView.setPullLoadEnable(false);
			} else {
				showContentView();
			}
			return;
		}
		// An empty page after earlier rows, such as a load-more with nothing new, keeps the
		// content shown.
		if (list.isEmpty() && isNotData()) {
			showEmptyView();
		} else {
			showContentView();
		}
		// Example: a page holding PAGE_SIZE rows keeps load-more on; a page with fewer rows turns
		// the footer off.
		hasMore = list.size() >= BaseAction.PAGE_SIZE;
		listView.setPullLoadEnable(hasMore);
	}
}
