/*
 * Builds the service tab: a title bar, a search entry, an advert banner, two YFourCarView panels
 * and four text shortcuts, all inside a horizontal pull-to-refresh container. onCreateView wires
 * the views and starts the banner request. onActivityCreated first loads the shortcuts. A pull
 * refresh reloads panels, banner and shortcuts together when the network is up. Shortcut entries
 * come from UserAction through the task pool and are stored as view tags. Tapping a shortcut or
 * clicking the banner both go through skipActivity, which picks a target screen from the entry's
 * type.
 */
package com.gallalia.frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseEmptyLayoutFragment;
import com.app.pullrefresh.OnRefreshListener;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UIHorItemView;
import com.app.view.UIRefreshHorizontalScrollView;
import com.app.view.UITitleView;
import com.app.view.YFourCarView;
import com.app.view.slidingmenu.SlidingMenu;
import com.cool.adv.AdvertView;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.action.UserAction;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.NewAdvertInfo;
import com.gallalia.ui.AnnounceActivity;
import com.gallalia.ui.CompanySearchActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;

import java.util.List;

public class ServerFragment extends BaseEmptyLayoutFragment implements View.OnClickListener,OnRefreshListener
{

	private UIRefreshHorizontalScrollView uiRefreshHorizontalScrollView;
	private UITitleView uiTitleView;
	private UserAction userAction;
	private RelativeLayout laySearchLayout;
	private UIHorItemView uiHorItemView;
	private TextView txtItemOne,txtItemTwo,txtItemThree,txtItemFour;
	private AsyTaskPool asyTaskPool;
	private AdvertView advertView;
	private YFourCarView carViewOne,carViewTwo;
	/**
	 * Taken from the host in onAttach, so the host must be a MainActivity.
	 */
	private SlidingMenu slidingMenu;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Created here, before onCreateView and onActivityCreated use them.
		asyTaskPool= new AsyTaskPool();
		userAction=new UserAction();
		slidingMenu=((MainActivity)activity).getMenu();
	}

	/**
	 * Runs the availability check but ignores its result and always returns true.
	 */
	@Override
	public boolean hasNetWork()
	{
		AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
		return true;
	}
	
	/**
	 * Reloads only the shortcut list; panels and banner reload through onLoadData.
	 */
	@Override
	public void restartLoadData(){
		asyTaskPool.execute(TypeTask);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		restartLoadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.tab_four_layout, null);
		uiRefreshHorizontalScrollView=(UIRefreshHorizontalScrollView)view.findViewById(R.id.uiRefreshScrollView);
		// Only pull-to-refresh is used, which is why onLoadMore is empty.
		uiRefreshHorizontalScrollView.setPullLoadEnable(false);
		uiRefreshHorizontalScrollView.setOnRefreshListener(this);
		View contentView=inflater.inflate(R.layout.tab_server_content_layout, null);
		uiRefreshHorizontalScrollView.addChildView(contentView);
		LinearLayout layContentLayout=(LinearLayout)contentView.findViewById(R.id.layContentLayout);
		// The base class's empty-layout handling wraps the content area, not the title bar.
		super.initEmptyLayoutView(layContentLayout);
		uiTitleView=(UITitleView) view.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setMiddletName("服 务");
		laySearchLayout=(RelativeLayout)view.findViewById(R.id.laySearchLayout);
		laySearchLayout.setOnClickListener(this);
		
		uiHorItemView=(UIHorItemView)view.findViewById(R.id.uiHorItemView);
		uiHorItemView.initView();
		txtItemOne=(TextView)view.findViewById(R.id.txtItemOne);
		txtItemTwo=(TextView)view.findViewById(R.id.txtItemTwo);
		txtItemThree=(TextView)view.findViewById(R.id.txtItemThree);
		txtItemFour=(TextView)view.findViewById(R.id.txtItemFour);
		txtItemOne.setOnClickListener(this);
		txtItemTwo.setOnClickListener(this);
		txtItemThree.setOnClickListener(this);
		txtItemFour.setOnClickListener(this);
		advertView=(AdvertView)view.findViewById(R.id.advertView);
		advertView.initial();
		carViewOne=(YFourCarView)view.findViewById(R.id.carViewOne);
		carViewTwo=(YFourCarView)view.findViewById(R.id.carViewTwo);
		// Each panel gets its own code here; onLoadData later calls loadData on both.
		carViewOne.initView(101);
		carViewTwo.initView(102);
		advertView.setOnRequestListener(new AdvertView.OnRequestListener<NewAdvertInfo>()
		{
			@Override
			public List<NewAdvertInfo> onBackground()
			{
				// Code for the banner request, used both in the URL path and as the cache key.
				int type = 100;

				String result = null;
				// Online, a non-empty response overwrites the cache entry "100"; offline, the last
				// cached response is read instead.
				if (AppUtil.isNetworkAvailable(getActivity()))
				{
					result = WebDataUtils.getInstance().jsonDataStr(null, String.format("news/%1$d/advert", type));
					if (!TextUtils.isEmpty(result))
					{
						MainApplication.mainApplication.getCacheManager().putStrCache(String.valueOf(type), result);
					}
				}
				else
				{
					result = MainApplication.mainApplication.getCacheManager().getChache(String.valueOf(type));
				}

				List<NewAdvertInfo> list = null;
				// checkJson extracts the advertList part. When it yields null, this returns null
				// instead of an empty list.
				String jsonStr = WebDataUtils.checkJson(result, "advertList");
				if (jsonStr != null)
				{
					list = GsonTools.getList(jsonStr, NewAdvertInfo.class);
				}
				return list;
			}
		});

		advertView.setOnPagerClickListener(new AdvertView.OnPagerClickListener()
		{
			@Override
			public void onClick(NewAdvertInfo related, int position)
			{
				skipActivity(related);
			}
		});
		advertView.excuteRequst();
		// Registers the banner with the host's sliding menu as an ignored view.
		slidingMenu.addIgnoredView(advertView);
		return view;
	}
	
	
	/**
	 * Loads the shortcut entries with code 103 and fills the four text views in list order.
	 */
	private TaskListListener<NewAdvertInfo> TypeTask = new TaskListListener<NewAdvertInfo>()
	{

		@Override
		public List<NewAdvertInfo> doInBackground()
		{
			return userAction.getVisitor(getActivity(), 103);
		}
		
		@Override
		public void post(List<NewAdvertInfo> advertInfoList) {
			// Stops the refresh indicator first, so it ends even when the list is null or empty.
			uiRefreshHorizontalScrollView.stopRefresh();
			try {

				// Entry k sets the k-th text view's text and tag. Entries past the fourth are
				// ignored, and with fewer than four the remaining views keep their old text and
				// tag.
				if (advertInfoList != null && advertInfoList.size() > 0) {
					NewAdvertInfo advertInfo;
					for (int k = 0; k < advertInfoList.size(); k++) {
						advertInfo = advertInfoList.get(k);
						switch (k) {
						case 0:
							txtItemOne.setText(advertInfo.getAdName());
							txtItemOne.setTag(advertInfo);
							break;
						case 1:
							txtItemTwo.setText(advertInfo.getAdName());
							txtItemTwo.setTag(advertInfo);
							break;
						case 2:
							txtItemThree.setText(advertInfo.getAdName());
							txtItemThree.setTag(advertInfo);
							break;
						case 3:
							txtItemFour.setText(advertInfo.getAdName());
							txtItemFour.setTag(advertInfo);
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		// The four shortcut cases hand their tag to skipActivity. A view tapped before any entry
		// loaded has a null tag; the exception this raises inside skipActivity is caught, so
		// nothing opens.
		switch (v.getId())
		{
		case R.id.laySearchLayout:
			BaseActivity.launcher(getActivity(), CompanySearchActivity.class);
			break;
		case R.id.txtItemOne:
			skipActivity((NewAdvertInfo)v.getTag());
			break;
		case R.id.txtItemTwo:
			skipActivity((NewAdvertInfo)v.getTag());
			break;	
		case R.id.txtItemThree:
			skipActivity((NewAdvertInfo)v.getTag());
			break;
		case R.id.txtItemFour:
			skipActivity((NewAdvertInfo)v.getTag());
			break;		
		default:
			break;
		}
	}
	
	/**
	 * Picks the target by the entry's type string. "3" opens a shop screen with the ad URL as
	 * companyId. "2" opens an announcement with the URL as itemId and the name as itemTitle. "1"
	 * sends a VIEW intent for the URL. Any exception, including a null entry or type, is
	 * swallowed.
	 */
	private void skipActivity(NewAdvertInfo advertInfo) {
		try {
			Intent intent = new Intent();
			if (advertInfo.getType().equals("3")) {
				intent.setClass(getActivity(), HotShopActivity.class);
				intent.putExtra("companyId", advertInfo.getAdUrl());
			} else if (advertInfo.getType().equals("2")) {
				intent.setClass(getActivity(), AnnounceActivity.class);
				intent.putExtra("itemId", advertInfo.getAdUrl());
				intent.putExtra("itemTitle", advertInfo.getAdName());
			} else if (advertInfo.getType().equals("1")) {
				intent.setAction("android.intent.action.VIEW");
				String strUrl =advertInfo.getAdUrl();
				if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://"))
					strUrl = "http://" + strUrl;
				Uri content_url = Uri.parse(strUrl);
				intent.setData(content_url);
			}
			BaseActivity.launcher(getActivity(), intent);
		} catch (Exception e) {
		}
	};

	@Override
	public void onRefresh()
	{
		onLoadData();
		
	}

	/**
	 * Offline, the refresh indicator is stopped here, because TypeTask.post, which stops it
	 * otherwise, never runs.
	 */
	private void onLoadData() {
		if (AppUtil
				.isNetworkAvailableMsg(getActivity(), R.string.net_unable)) {
			carViewOne.loadData();
			carViewTwo.loadData();
			advertView.excuteRequst();
			asyTaskPool.execute(TypeTask);
		} else {
			uiRefreshHorizontalScrollView.stopRefresh();
		}
	}

	/**
	 * Left empty because load-more is turned off in onCreateView.
	 */
	@Override
	public void onLoadMore()
	{
		
		
	}
	
	
	
}
