/*
 * Hosts the plaza feeds in a ViewPager that is kept in step with a RadioGroup. Page 0 is the
 * all-posts PlazaFragment, and page 1 is the current user's feed, which exists only after login.
 * The adapter creates pages through newInStance, which also stores them in static fields so that
 * the static sendUpdateMsg can refresh both feeds from anywhere. A publish button sends users who
 * have network and are logged in to the publishing screen.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.adapter.PagerFragmentCallbackAdapter;
import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.gallalia.app.MainApplication;
import com.gallalia.help.LoginFlitterUtil;
import com.gallalia.ui.PlazaPublishContentActivity;
import com.gallalia.ui.R;

/**
 * 广场管理模块
 * 
 */
public class PlazaPageFragment extends Fragment {

	private ViewPager viewPager;
	private PagerFragmentCallbackAdapter pagerFragmentAdapter;
	/**
	 * These are static so the static handler can reach them, and they point to the most recently
	 * created pages.
	 */
	private static PlazaFragment allFragment;
	private static PlazaFragment userFragment;
	/**
	 * Each message refreshes whichever feed is still attached. The content of the message is
	 * ignored.
	 */
	private static Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (allFragment != null && allFragment.isAdded()) {
				allFragment.refreshData();
			}
			if (userFragment != null && userFragment.isAdded()) {
				userFragment.refreshData();
			}
		};
	};

	public static void sendUpdateMsg() {
		updateHandler.sendEmptyMessage(0);
	}

	private Button btnPublish;
	private RadioGroup radioGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plaza_manager, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		pagerFragmentAdapter = new PagerFragmentCallbackAdapter(getChildFragmentManager());
		// A non-empty user id means the user is logged in, so both pages exist. Otherwise only the
		// all-posts page exists, and the radio listener adds the user page later.
		if (!TextUtils.isEmpty(MainApplication.mainApplication.getUserId_2())) {
			pagerFragmentAdapter.setCount(2);
		} else {
			pagerFragmentAdapter.setCount(1);
		}
		pagerFragmentAdapter.setPageTitleListener(new PagerFragmentCallbackAdapter.IPageListener() {

			@Override
			public String getTitle(int position) {
				return "";
			}

			@Override
			public Fragment newInStance(int position) {
				// The page index is passed as the feed type, so 0 yields PLAZA_ALL and 1 yields
				// PLAZA_MY.
				if (position == 0) {
					allFragment = PlazaFragment.newInstance(position);
					return allFragment;
				} else {
					userFragment = PlazaFragment.newInstance(position);
					return userFragment;
				}
			}
		});
		viewPager.setAdapter(pagerFragmentAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Checks the radio button at the same child index as the page, which also fires the
			// check listener below. radioGroup is assigned further down in this method, and this
			// listener reads it only when a page changes.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioAll:
					viewPager.setCurrentItem(0);
					break;
				case R.id.radioUser:
					if (LoginFlitterUtil.hasLogin(getActivity())) {

						// After a login started from here, the adapter may still hold one page. In
						// that case the user feed is created and added at index 1 before switching
						// to it. Without login, nothing changes.
						if (!TextUtils.isEmpty(MainApplication.mainApplication.getUserId_2()) && pagerFragmentAdapter.getCount() < 2) {
							PlazaPageFragment.userFragment = PlazaFragment.newInstance(1);
							pagerFragmentAdapter.add(1, userFragment);
						}

						viewPager.setCurrentItem(1);
					}
					break;
				default:
					break;
				}

			}
		});
		btnPublish = (Button) view.findViewById(R.id.btnPublish);
		btnPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both a network connection and a logged-in user are required before the publish
				// screen opens.
				if (AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable)) {
					if (LoginFlitterUtil.hasLogin(getActivity())) {
						BaseActivity.launcher(getActivity(), PlazaPublishContentActivity.class);
					}
				}
			}
		});
		return view;
	}
}
