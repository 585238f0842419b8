/*
 * Shows a paged, pull-to-refresh list of news for one category, with an advert banner (a ViewPager
 * plus a row of indicator dots) attached as a list header. The category id and title come from the
 * fragment arguments. The adapters and helpers are built once and then bound again to fresh views
 * each time the view is rebuilt. Each load runs two background tasks on one pool: one fetches the
 * current news page and appends it, or replaces the list on refresh; the other fetches adverts,
 * builds one image page per advert and sizes the dot row to match. A tapped news item opens its
 * detail screen, and a tapped advert opens a destination chosen by its type code.
 */
package com.gallalia.frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapter.ViewPagerAdapter;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.imageload.display.ImageLoader;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.gallalia.action.AdvertAction;
import com.gallalia.action.NewsAction;
import com.gallalia.adapter.AdvertPointAdapter;
import com.gallalia.adapter.NewsListAdapter;
import com.gallalia.entity.NewAdvertInfo;
import com.gallalia.entity.NewsEntity;
import com.gallalia.ui.AnnounceActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.NewsDetailActivity;
import com.gallalia.ui.R;

import java.util.LinkedList;
import java.util.List;

public class NewsFragment extends BaseListRefreshFragment {
	private NewsListTask newsListTask;
	private NewsListAdapter newsListAdapter;
	private int itemId;
	private AsyTaskPool asyTaskPool;
	private NewsAction newsAction;
	private String title;

	// 广告海报部分
	private ViewPager adverViewPager;
	private AdvertAction advertAction;
	private ViewPagerAdapter advertImageAdapter;
	private AdvertPointAdapter advertPointAdapter;
	private GridView gridPoint;
	private RelativeLayout rlViewPagerLayout;
	private List<NewAdvertInfo> newAdvertInfos;
	// 海报标题
	private TextView tvAdvertTitle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts only when isNotData() is true. The news adapter survives view
		// rebuilds, so this check can skip a fetch when the list already has content.
		if (isNotData()) {
			startLoadData();
		}
	}

	/**
	 * Stores the category id and display title in the arguments, where createView reads them back.
	 */
	public static NewsFragment newInstance(int itemId, String title) {
		NewsFragment taletFragment = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("itemId", itemId);
		bundle.putString("title", title);
		taletFragment.setArguments(bundle);
		return taletFragment;
	}

	@Override
	public void createView(LayoutInflater inflaterView) {
		super.createView(inflaterView);
		// An itemId of 0 means the arguments have not been read yet. A category whose id really is
		// 0 is simply read again on each rebuild, with the same result.
		if (itemId == 0) {
			itemId = getArguments().getInt("itemId");
			title = getArguments().getString("title");
		}
		// The adapter, tasks, pool and actions are created only on the first createView. Later
		// calls reuse them, so loaded news and task state outlive a rebuilt view.
		if (newsListAdapter == null) {
			newsListTask = new NewsListTask();
			asyTaskPool = new AsyTaskPool();
			newsAction = new NewsAction();
			advertAction = new AdvertAction();
			// The view ids and field names pair up in order: createTime goes to tvDate, newsTitle
			// to tvTitle and newsIntro to tvIntro.
			newsListAdapter = new NewsListAdapter(getActivity(),
					R.layout.list_news_item, new int[] { R.id.tvDate,
							R.id.tvTitle, R.id.tvIntro }, NewsEntity.class,
					new String[] { "createTime", "newsTitle", "newsIntro" }) {
			};
		}
		super.setAdater(newsListAdapter);
		// 添加广告
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.news_advert_viewpager_layout, null);
		tvAdvertTitle = (TextView) rootView.findViewById(R.id.tvAdvertTitle);
		rlViewPagerLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlViewPagerLayout);
		adverViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		// Keeps the banner title and the highlighted dot in step with the page shown. The title
		// lookup assumes newAdvertInfos holds one entry per page, in page order.
		adverViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (newAdvertInfos != null && newAdvertInfos.size() > 0) {
					tvAdvertTitle.setText(newAdvertInfos.get(arg0).getAdName());
				}
				advertPointAdapter.setSelection(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		gridPoint = (GridView) rootView.findViewById(R.id.gridPoint);
		// The banner is inflated again on every createView and added as the list header, so each
		// rebuilt list gets its own banner views.
		listView.addXHeadView(rootView, true);
		listView.setDivider(null);
		// On the first creation both advert adapters start empty. On later rebuilds the existing
		// pages are kept, so the dot row and the first title are restored from them without a
		// reload.
		if (advertImageAdapter == null) {
			advertImageAdapter = new ViewPagerAdapter();
			advertPointAdapter = new AdvertPointAdapter(getActivity());
		} else {
			fillAdvertPoint(advertImageAdapter.getCount());
			if(null!=newAdvertInfos&&newAdvertInfos.size()>0){
				tvAdvertTitle.setText(newAdvertInfos.get(0).getAdName());
			}
		}
		gridPoint.setAdapter(advertPointAdapter);
		adverViewPager.setAdapter(advertImageAdapter);
		super.setDivider(R.drawable.list_divider_line);
		View emptyView = getActivity().getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) emptyView
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("暂时还没有资讯内容哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		super.setEmptyView(emptyView);
		UIErrorDataView errorDataView = new UIErrorDataView(getActivity());
		super.setErrorView(errorDataView);
	}

	@Override
	public boolean hasNetWork() {
		// Shows the "network unavailable" message when offline, but the check's result is ignored
		// and true is always returned, so loads go ahead either way.
		AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
		return true;
	}

	@Override
	public void onLoadData() {
		// Every call runs both tasks, so adverts are fetched again alongside each news request.
		asyTaskPool.execute(newsListTask);
		asyTaskPool.execute(NewsAdvertListTask);
	}

	/**
	 * 填充广告下标记
	 * 
	 * @param size
	 */
	public void fillAdvertPoint(int size) {
		// Gives the dot grid one column per advert, a width of the per-dot dimension times the
		// count, and right alignment. The dimension is truncated to int before multiplying: 12.7
		// with 4 adverts gives 12 × 4 = 48.
		gridPoint.setNumColumns(size);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) gridPoint
				.getLayoutParams();
		param.width = (int) getResources()
				.getDimension(R.dimen.advert_point_width) * size;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		gridPoint.setLayoutParams(param);
	}

	TaskListListener<NewAdvertInfo> NewsAdvertListTask = new TaskListListener<NewAdvertInfo>() {
		// Holds the advert count from the most recent post.
		int size = 0;

		@Override
		public List<NewAdvertInfo> doInBackground() {
			// Stores the list in the shared field as well as returning it. The page-change
			// listener and createView read advert titles from that field.
			newAdvertInfos = advertAction.getAdvert(getActivity(), itemId);
			return newAdvertInfos;
		}

		@Override
		public void post(List<NewAdvertInfo> param) {
			// Assigns size inside the condition. A null or empty result takes the else branch and
			// hides the banner.
			if (param != null && (size = param.size()) > 0) {
				advertPointAdapter.setCount(size);
				ImageLoader imageLoader = new ImageLoader(getActivity(), null);
				final List<View> viewList = new LinkedList<View>();
				for (int i = 0; i < size; i++) {
					NewAdvertInfo newAdvertInfo = newAdvertInfos.get(i);
					ImageView imageView = new ImageView(getActivity());
					imageView.setImageResource(R.drawable.list_img_default_bg);
					imageView
							.setOnClickListener(new AdvertClickListener(
									newAdvertInfo));
					imageView.setScaleType(ScaleType.FIT_XY);
					imageLoader.display(imageView, newAdvertInfo.getAdImg(),
							R.drawable.list_img_default_bg);
					viewList.add(imageView);
				}
				// Replaces the pages instead of appending, so repeated loads never duplicate the
				// banners.
				advertImageAdapter.clear();
				advertImageAdapter.addList(viewList);
				tvAdvertTitle.setText(newAdvertInfos.get(0).getAdName());
				// 填充广告标记
				fillAdvertPoint(size);
				rlViewPagerLayout.setVisibility(View.VISIBLE);
			} else {
				// With no adverts the whole banner is hidden. A later load that returns adverts
				// makes it visible again.
				rlViewPagerLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Fetches page currentPage of category itemId. showDataView is called first with any result;
	 * after that, a null or empty result leaves the current items in place.
	 */
	public class NewsListTask extends TaskListListener<NewsEntity> {

		@Override
		public List<NewsEntity> doInBackground() {
			return newsAction.getNewsList(getActivity(), itemId, currentPage);
		}

		@Override
		public void post(List<NewsEntity> result) {
			showDataView(result);
			if (result != null && result.size() > 0) {
				// On a refresh the old items are cleared so the new first page replaces them;
				// otherwise the page is appended.
				if (isRefresh) {
					newsListAdapter.clear();
				}
				newsListAdapter.addAll(result, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		// Any exception from the item lookup or the launch is discarded, so a bad position does
		// nothing.
		try {
			NewsEntity newsEntity = newsListAdapter.getItem(position);
			if (newsEntity != null) {
				NewsDetailActivity.skipNewsDetil(getActivity(),
						newsEntity.getNewsId(), title);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Type "3" opens the shop screen with adUrl as the company id. Type "2" opens the announcement
	 * screen with adUrl as the item id and adName as the title. Type "1" opens adUrl in a viewer.
	 * Any other type leaves the intent empty, and the exception from startActivity is discarded.
	 */
	public class AdvertClickListener implements OnClickListener {
		NewAdvertInfo info;

		public AdvertClickListener(NewAdvertInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				if (info.getType().equals("3")) {
					intent.setClass(NewsFragment.this.getActivity(),
							HotShopActivity.class);
					intent.putExtra("companyId", info.getAdUrl());
				} else if (info.getType().equals("2")) {
					intent.setClass(NewsFragment.this.getActivity(),
							AnnounceActivity.class);
					intent.putExtra("itemId", info.getAdUrl());
					intent.putExtra("itemTitle", info.getAdName());
				} else if(info.getType().equals("1")){
					intent.setAction("android.intent.action.VIEW");    
					 String strUrl = info.getAdUrl();
					 if(!strUrl.startsWith("http://") && !strUrl.startsWith("https://")){
						 strUrl="http://"+strUrl; 
					 }
					 Uri content_url = Uri.parse(strUrl);   
					 intent.setData(content_url); 
				}
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

}
