/*
 * Shows the signed-in user's profile as a header inside an otherwise empty ListView. Each time the
 * fragment resumes, it refills the company name, company id, avatar, city and a level badge from
 * the cached "userCache" JSON. Clicks on header rows all go through one onClick switch, which
 * builds an Intent and launches it; some rows act only when a user id is stored. Sign-out can
 * start in onResume when no user id is stored, from the confirmation dialog, or from message 101
 * posted to the handler. It clears the stored preferences and notifies the registered
 * MFrameExitListener, which is how the host learns of the exit.
 */
package com.gallalia.frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.dialog.SimpleDialogShow;
import com.app.fragment.refresh.BaseEmptyLayoutFragment;
import com.org.app.spre.ShareUtils;
import com.org.http.server.WebDataUtils;
import com.gallalia.adapter.EmptyAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.CityInfo;
import com.gallalia.help.UpdateVerImpl;
import com.gallalia.ui.AboutActivity;
import com.gallalia.ui.FeedbackActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.LocationActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.RelationActivity;
import com.gallalia.ui.SettingActivity;
import com.gallalia.ui.UserInfoActivity;
import com.gallalia.ui.WuxingSearchActivity;

public class UserFragment extends BaseEmptyLayoutFragment implements
		View.OnClickListener {

	/**
	 * Header rows that use this fragment as their click listener; they stay null until
	 * onCreateView runs.
	 */
	private RelativeLayout rlayHeader, rlayHotShop, rlayRelation,
			rlayLocation, rlayManual, rlaySetting;

	private ImageView ivItemIcon, ivLevel;
	private TextView txtCommpany, txtEnterprise, txtLocation;
	/**
	 * Parsed from the cache on each resume, passed to HotShopActivity as an extra, and reset to
	 * null on sign-out.
	 */
	private String companyId;

	private ListView appListView;

	private ShareUtils shareUtils;
	private MainApplication application;
	private Button btnExitLogin;

	private UpdateVerImpl updateVerImpl;

	/**
	 * Optional host callback; exitLogin notifies it only when it has been set.
	 */
	private MFrameExitListener mExitListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// application and shareUtils are taken once here, before onCreateView, onResume or
		// exitLogin use them.
		application = MainApplication.mainApplication;
		shareUtils = application.getShareUtils();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no user id the fragment signs out instead of filling the header, so the exit
		// listener fires again on every resume while signed out.
		if (TextUtils.isEmpty(application.getUserId_2())) {
			exitLogin();
		} else {
			// Any exception while parsing the cache or updating views is caught, and the header
			// keeps whatever it showed before.
			try {
				String orgJson = application.getShareUtils().getStringValues(
						"userCache");

				String company = WebDataUtils.getJsonValue(orgJson,
						"companyName", -1);
				// An empty value leaves the current text in place rather than clearing it.
				if (!TextUtils.isEmpty(company)) {
					txtCommpany.setText(company);
				}
				// companyId is stored even when empty, so the hot-shop row passes along whatever
				// the cache holds.
				companyId = WebDataUtils.getJsonValue(orgJson, "companyId", 0);
				if (!TextUtils.isEmpty(companyId)) {
					txtEnterprise.setText("企业号：" + companyId);
				}

				String iconUrl = WebDataUtils.getJsonValue(orgJson, "avtar", -1);
				if (!TextUtils.isEmpty(iconUrl)) {
					application.getImageLoader().display(ivItemIcon, iconUrl,
							R.drawable.user_default_icon);
				}

				// Replaces the "北京市" default set in onCreateView only when the application holds a
				// city with a non-empty name.
				CityInfo info = application.getCityInfo();
				if (info != null && !TextUtils.isEmpty(info.getName())) {
					txtLocation.setText(info.getName());
				}

				String realName = WebDataUtils.getJsonValue(orgJson, "realName",
						-1);
				// The level badge is visible only when the cache has a non-empty realName.
				if (TextUtils.isEmpty(realName)) {
					ivLevel.setVisibility(View.GONE);
				} else {
					ivLevel.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The profile is a non-selectable header over an EmptyAdapter, so the page scrolls like a
		// list but has no rows of its own. The header is added before setAdapter, which older
		// ListView versions require.
		View frame = inflater.inflate(R.layout.app_listview, null);
		appListView = (ListView) frame.findViewById(R.id.appListView);
		View header = inflater.inflate(R.layout.tab_five_layout, null);
		appListView.addHeaderView(header, null, false);
		appListView.setAdapter((new EmptyAdapter(getActivity())));
		rlayHeader = (RelativeLayout) header.findViewById(R.id.rlayHeader);
		ivItemIcon = (ImageView) header.findViewById(R.id.ivItemIcon);
		ivLevel = (ImageView) header.findViewById(R.id.ivLevel);
		txtCommpany = (TextView) header.findViewById(R.id.txtCommpany);
		txtEnterprise = (TextView) header.findViewById(R.id.txtEntəpraɪz);
		rlayHotShop = (RelativeLayout) header.findViewById(R.id.rlayHotShop);
		rlayRelation = (RelativeLayout) header.findViewById(R.id.rlayRelation);
		rlayLocation = (RelativeLayout) header.findViewById(R.id.rlayLocation);
		rlayManual = (RelativeLayout) header.findViewById(R.id.rlayManual);
		rlaySetting = (RelativeLayout) header.findViewById(R.id.rlaySetting);

		rlayHeader.setOnClickListener(this);
		rlayHotShop.setOnClickListener(this);
		rlayRelation.setOnClickListener(this);
		rlayLocation.setOnClickListener(this);
		rlayManual.setOnClickListener(this);
		rlaySetting.setOnClickListener(this);
		txtLocation = (TextView) header.findViewById(R.id.txtLocation);
		txtLocation.setText("北京市");

		// Kept for the version row in onClick, which calls update() on it.
		updateVerImpl = new UpdateVerImpl(getActivity(), false);

		return frame;
	}

	@Override
	public void restartLoadData() {

	}

	@Override
	public void onClick(View v) {
		// Each case sets the Intent's target, or launches on its own and returns, or leaves the
		// Intent untouched. Every case that breaks reaches the shared launch call at the end.
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.rlayHeader:
				// Without a user id the Intent gets no target class but still reaches the launch
				// call below.
				if (!TextUtils.isEmpty(application.getUserId_2())) {
					intent.setClass(getActivity(), UserInfoActivity.class);
				}
				break;
			case R.id.rlayFeedback:
				intent.setClass(getActivity(), FeedbackActivity.class);
				break;
			case R.id.rlayScore:
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.gallalia.ui");
				intent.setData(content_url);
				BaseActivity.launcher(getActivity(), intent);
				break;
			case R.id.rlayVerSion:
				updateVerImpl.update();
				break;
			case R.id.rlayAbout:
				intent.setClass(getActivity(), AboutActivity.class);
				break;
			case R.id.btnExitLogin:
				// Sign-out is confirmed first. Both dialog rows dismiss the dialog, and only the
				// confirm row calls exitLogin.
				if (!TextUtils.isEmpty(application.getUserId_2())) {

					// Captured by the two anonymous listeners below, so it must stay effectively
					// final.
					SimpleDialogShow dialogShow = new SimpleDialogShow();
					View view = getActivity().getLayoutInflater().inflate(
							R.layout.dialog_layout, null);
					TextView tvContent = (TextView) view
							.findViewById(R.id.tvContent);
					RelativeLayout rlayCancelLayout = (RelativeLayout) view
							.findViewById(R.id.rlayCancelLayout);
					rlayCancelLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogShow.dimissDialog();

						}
					});
					RelativeLayout rlayConfirmLayout = (RelativeLayout) view
							.findViewById(R.id.rlayConfirmLayout);
					rlayConfirmLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogShow.dimissDialog();

							exitLogin();
						}
					});
					tvContent.setText("确定要退出当前账户吗？");
					dialogShow.showDialog(getActivity(), view);

				}
				break;
			case R.id.rlayHotShop:
				if (!TextUtils.isEmpty(application.getUserId_2())) {
					intent.setClass(getActivity(), HotShopActivity.class);
					intent.putExtra("isMe", true);
					intent.putExtra("companyId", companyId);
				}
				break;
			case R.id.rlayRelation:
				if (!TextUtils.isEmpty(application.getUserId_2())) {
					// Extras read by RelationActivity. Integer.valueOf throws for a non-numeric
					// user id; the outer catch absorbs it and nothing launches.
					intent.putExtra("frameType", 3000);
					intent.putExtra("commId", Integer.valueOf(application
							.getUserId_2()));
					intent.setClass(getActivity(), RelationActivity.class);
				}
				break;
			case R.id.rlayLocation:
				if (!TextUtils.isEmpty(application.getUserId_2())) {
					// LocationActivity starts itself through its own helper, so the method returns
					// to skip the shared launch.
					LocationActivity.launcher(getActivity(), 2);
					return;
				}
				break;
			case R.id.rlayManual:
				intent.setClass(getActivity(), WuxingSearchActivity.class);
				break;
			case R.id.rlaySetting:
				intent.setClass(getActivity(), SettingActivity.class);
				// Settings opens for a result with request code 10010 and returns early, so the
				// class set on the Intent just above is never used.
				BaseActivity.launcherResult(10010, getActivity(),
						SettingActivity.class, new Bundle());
				return;
			default:
				break;
			}

			BaseActivity.launcher(getActivity(), intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 退出登录
	 */
	public void exitLogin() {
		// After clearAll, the login keys and userCache are also written as empty strings, so the
		// next onResume finds no company, id or avatar in the cache.
		shareUtils.clearAll(getActivity());
		companyId = null;
		shareUtils.setStringValues("userid", "");
		shareUtils.setStringValues("username", "");
		shareUtils.setStringValues("userpwd", "");
		shareUtils.setStringValues("userCache", "");

		// The host is notified only after the local state has been cleared.
		if (mExitListener != null) {
			mExitListener.onExit();
		}
	}

	/**
	 * The host implements this to react when the fragment signs the user out.
	 */
	public interface MFrameExitListener {
		void onExit();
	}

	public void setMFrameExitListener(MFrameExitListener listener) {
		this.mExitListener = listener;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * built the fragment, and exitLogin runs there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only code 101 is handled; any other code goes straight to the base handler.
			case 101:
				exitLogin();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 通过handler发送退出登录消息
	 */
	public void sendMessage() {
		if (handler != null) {
			// Posts 101 instead of calling exitLogin directly, so the sign-out runs later on the
			// handler's thread.
			handler.sendEmptyMessage(101);
		}
	}

}
