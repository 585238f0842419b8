/*
 * Shows a shop's home page: a header with the company profile, counters and background image,
 * above an expandable list of five quote-sheet groups. onCreate builds the five groups and calls
 * restartLoadData, which starts an AsyncTask for the profile and a pooled task for the per-group
 * counts. A group's children are fetched only when it is expanded with no data yet, or after an
 * add, edit, delete or delist result reports a change. The group index 0–4 is the shared key: it
 * picks the add screen in the group click listener, the fetch task in updateCache, and the adapter
 * slot the result is written into. The isMe flag switches the right title button between sharing
 * and follow/unfollow, and it gates the cover editor; info stays null until the profile request
 * succeeds.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.SimpleDialogShow;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.task.TaskListener;
import com.app.view.UIRotateEXPPullListView;
import com.app.view.UIRotateEXPPullListView.IClickHeadView;
import com.app.view.UIRotateEXPPullListView.OnRefreshListener;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.action.UserAction;
import com.gallalia.adapter.ExpHotAdapter;
import com.gallalia.adapter.ExpHotAdapter.OnChildMenuClickListener;
import com.gallalia.adapter.ExpHotAdapter.OnGExpItemClickListener;
import com.gallalia.adapter.ExpHotAdapter.onChildClickListener;
import com.gallalia.app.MainApplication;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CompanyAll;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.entity.ExpHotGroupInfo;
import com.gallalia.entity.HotShopCountEntity;
import com.gallalia.entity.ProductAddGXSLItemEntity;
import com.gallalia.entity.ProductAddHGZJItemEntity;
import com.gallalia.entity.ProductAddJXSBItemEntity;
import com.gallalia.entity.ProductAddYLGYItemEntity;
import com.gallalia.entity.ProductAddZSSLItemEntity;
import com.gallalia.help.AttentionImpl;
import com.gallalia.help.UmengShareImpl;

import java.util.LinkedList;
import java.util.List;

/***
 * 热门店铺页
 *
 */
public class HotShopActivity extends MBaseActivity implements OnClickListener {
	/**
	 * Request code compared in onActivityResult; a result with a true "add" extra reloads the
	 * group held in addPosition. It is public, static and not final.
	 */
	public static int UPDATE_SHOP = 20000;
	private UIRotateEXPPullListView appExpListView;
	private ExpHotAdapter expAdapter;
	private GoodsAddAction goodsAddAction;
	private UserAction userAction;
	private AsyTaskPool asyTaskPool;
	private String companyId;// 公司的ID
	private TextView txtLeftView;
	private TextView tvTitle;
	private TextView txtRightView;
	/**
	 * Index of the group whose add button was tapped last, so an UPDATE_SHOP result knows which
	 * group to reload; 0 until a group is tapped.
	 */
	private int addPosition = 0;
	/**
	 * Profile from the last successful RequstDataTask; null before that, so the cover, follow and
	 * counter handlers check it before reading it.
	 */
	private CompanyInfo info;
	private boolean isMe;
	/**
	 * Follow state from the profile response, set only when viewing another user's shop; the
	 * attention listener replaces it and redraws the right button from it.
	 */
	private int fanStatus;
	private ImageView ivBgView;// 背景图片
	private ImageView ivUserIcon;// 用户头像
	private ImageView ivVipIcon;// 用户认证状态
	private TextView txtCommpany;// 用户公司名称
	private LinearLayout layHot;// 热度
	private LinearLayout layFollow;// 关注
	private LinearLayout layFuns;// 粉丝
	private TextView txtHot;// 热度
	private TextView txtFollow;// 关注
	private TextView txtFuns;// 粉丝
	private RelativeLayout rlayIntro;// 简介
	private TextView txtIntroInfo;// 简介详情
	/**
	 * Only the newest profile request is kept: restartLoadData cancels the old one before
	 * replacing it, and onDestroy cancels and clears it.
	 */
	private RequstDataTask dataTask;// 数据请求
	private ProgressBar pgLoading;// 加载提示框
	private AttentionImpl attentionImpl;// 关注

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a pending profile
		// response does not touch the views of the destroyed activity.
		if (null != dataTask) {
			dataTask.cancel(true);
		}
		dataTask = null;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the code used when the cover screen is opened from onClick; its result carries
		// the new background url and image id.
		if (requestCode == 1001
				&& resultCode == RESULT_OK) {
			if (data != null) {
				String bgImgUrl = data.getStringExtra("bgImgUrl");
				// If the id extra is missing, the current id is kept, so only the url changes.
				int bgImgId = data.getIntExtra("bgImgId", info.getBgImgId());
				application.getImageLoader().display(bgImgUrl, ivBgView);
				info.setBgImgId(bgImgId);
				info.setBgimgUrl(bgImgUrl);
			}
		} else if (requestCode == EditProductActivity.UPDATE_REQUESTCODE) {
			if (data != null) {
				boolean update = data.getBooleanExtra("update", false);
				if (update) {
					// getUpdateGroup gives the group index the adapter recorded; updateCache
					// ignores anything outside 0–4.
					updateCache(expAdapter.getUpdateGroup());
				}
			}
		} else if (requestCode == UPDATE_SHOP) {
			if (data != null) {
				boolean update = data.getBooleanExtra("add", false);
				if (update) {
					// Reloads the group whose add screen was opened, as stored by the group click
					// listener.
					updateCache(addPosition);
				}
			}
		} else if (requestCode == EditYLGYProductActivity.REQUEST_CODE) {
			if (data != null) {
				boolean update = data.getBooleanExtra("needUpdate", false);
				if (update) {
					// This result always reloads group 0, the group fetched by YLGYTask.
					updateCache(0);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_shop);

		// Both extras are read once; isMe is false when absent, and companyId is used by every
		// request below.
		isMe = getIntent().getBooleanExtra("isMe", false);
		companyId = getIntent().getStringExtra("companyId");
		// The adapter gets isMe and the company id before any group or child data exists.
		expAdapter = new ExpHotAdapter(this, isMe);
		expAdapter.setCompanyId(companyId);

		txtLeftView = (TextView) findViewById(R.id.txtTitleName);
		txtLeftView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity(HotShopActivity.this);
			}
		});
		txtRightView = (TextView) findViewById(R.id.txtRightView);
		txtRightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For the user's own shop this shares a fixed string; otherwise it toggles follow,
				// but only once the profile has loaded, because the target user id comes from
				// info.
				if (isMe)
					UmengShareImpl.getStance(HotShopActivity.this).share(
							getString(R.string.app_share_content));
				else if (null != info)
					attentionImpl.attention(HotShopActivity.this, fanStatus,
							info.getUserId(), 0);
			}
		});
		pgLoading = (ProgressBar) findViewById(R.id.pgLoading);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(isMe ? "我的旺铺" : "旺铺主页");
		if (isMe) {
			// setCompoundDrawables draws the drawable with its current bounds, so bounds are set
			// from its minimum size first; the share icon appears only on the user's own shop.
			Drawable drawable = getResources().getDrawable(
					R.drawable.xml_icon_share);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txtRightView.setCompoundDrawables(drawable, null, null, null);
		}
		appExpListView = (UIRotateEXPPullListView) findViewById(R.id.appExpListView);

		View view = LayoutInflater.from(this).inflate(R.layout.activity_center,
				null);
		appExpListView.setPullHeaderView(view);
		appExpListView.setAdapter(expAdapter);
		appExpListView
				.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(UIRotateEXPPullListView refreshView) {
				// Collapses all five groups before reloading; the bound 5 matches the fixed group
				// count built further down.
				for (int i = 0; i < 5; i++) {
					appExpListView.collapseGroup(i);
				}
				if (hasNetWork())
					restartLoadData();
			}
		});

		appExpListView.setClickHeadView(new IClickHeadView() {

			@Override
			public void click() {
				// Tapping the header is routed to the background-image case of onClick, so the
				// cover editor opens only for the user's own shop with a loaded profile.
				onClick(ivBgView);
			}
		});

		ivBgView = (ImageView) findViewById(R.id.ivBgView);
		ivUserIcon = (ImageView) findViewById(R.id.ivUserIcon);
		ivVipIcon = (ImageView) findViewById(R.id.ivVipIcon);
		FrameLayout flayUserLaout = (FrameLayout) findViewById(R.id.flayUserLaout);
		flayUserLaout.setOnClickListener(this);
		txtCommpany = (TextView) findViewById(R.id.txtCommpany);
		layHot = (LinearLayout) findViewById(R.id.layHot);
		layFollow = (LinearLayout) findViewById(R.id.layFollow);
		layFuns = (LinearLayout) findViewById(R.id.layFuns);
		layHot.setOnClickListener(this);
		layFollow.setOnClickListener(this);
		layFuns.setOnClickListener(this);
		txtHot = (TextView) findViewById(R.id.txtHot);
		txtFollow = (TextView) findViewById(R.id.txtFollow);
		txtFuns = (TextView) findViewById(R.id.txtFuns);

		rlayIntro = (RelativeLayout) findViewById(R.id.rlayIntro);
		rlayIntro.setOnClickListener(this);
		txtIntroInfo = (TextView) findViewById(R.id.txtIntroInfo);
		// Placeholder text that stays until the profile brings a non-empty owner value.
		txtIntroInfo.setText("简介：暂无信息");
		expAdapter
				.setOnGExpItemClickListener(new OnGExpItemClickListener() {

					@Override
					public void onExpItemClick(int GPosition, boolean isExpanded,
							ExpHotGroupInfo gInfo) {
						// 点击添加子菜单功能
						addPosition = GPosition;
						// Index order follows the group name array below: 0 raw material, 1
						// modified, 2 recycled, 3 additives, 4 machinery.
						switch (GPosition) {
						case 0:
							AddYLGYActivity.launcher(HotShopActivity.this,
									companyId);
							break;
						case 1:
							AddGXSLActivity.launcher(HotShopActivity.this,
									companyId);
							break;
						case 2:
							AddZSSLActivity.launcher(HotShopActivity.this,
									companyId);
							break;
						case 3:
							AddHGZJActivity.launcher(HotShopActivity.this,
									companyId);
							break;
						case 4:
							AddJXSBActivity.launcher(HotShopActivity.this,
									companyId);
							break;

						default:
							break;
						}
					}
				});
		appExpListView
				.setOnGroupExpandListener(new OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int position) {
						// Expanding one group collapses the other four, so at most one group is
						// open.
						for (int i = 0; i < 5; i++) {
							if (position != i) {
								appExpListView.collapseGroup(i);
							}
						}
						// Children are fetched only on the first expansion; later changes come in
						// through updateCache from results and the delete and delist tasks.
						if (!expAdapter.hasData(position)) {
							updateCache(position);
						}
					}
				});
		expAdapter
				.setOnChildMenuListener(new OnChildMenuClickListener() {

					@Override
					public void onXiaJiaItem(int GPosition, int childPosition) {
						showXiajiaBaoJiDan(GPosition, childPosition);
					}

					@Override
					public void onDelItem(int GPosition, int childPosition) {
						showDelBaoJiDan(GPosition, childPosition);
					}
				});

		expAdapter
				.setOnChildClickListener(new onChildClickListener() {

					@Override
					public void onClick(int GPosition, int childPosition) {
						expAdapter.getClickItem(GPosition, childPosition);

					}
				});
		// The positions in these two arrays define group indexes 0–4 for the whole activity; the
		// loop indexes images with group.length, so both must stay the same length.
		String[] group = { "原料报价单", "改性报价单", "再生报价单", "助剂报价单", "机械报价单" };
		int[] images = { R.drawable.icon_c_a, R.drawable.icon_c_b,
				R.drawable.icon_c_c, R.drawable.icon_c_d, R.drawable.icon_c_e };
		int len = group.length;
		List<ExpHotGroupInfo> groupInfos = new LinkedList<ExpHotGroupInfo>();
		for (int i = 0; i < len; i++) {
			ExpHotGroupInfo hotGroupInfo = new ExpHotGroupInfo();
			hotGroupInfo.setItemImage(images[i]);
			hotGroupInfo.setItemName(group[i]);
			groupInfos.add(hotGroupInfo);
		}
		expAdapter.setList(groupInfos, false);

		attentionImpl = new AttentionImpl();
		attentionImpl
				.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {

					@Override
					public void attentionUpdate(int position,boolean isAttention) {
						// The new follow status is worked out from the old status and the result,
						// then shown as the button text; the position argument is not used here.
						fanStatus = AttentionImpl
								.updateAttentionStatus(isAttention,
										fanStatus);
						txtRightView.setText(AttentionImpl
								.attentionStatus(fanStatus));
					}
				});
		// These objects are created last, yet before restartLoadData, which needs asyTaskPool,
		// goodsAddAction and userAction; the listeners above only use them later, on user events.
		asyTaskPool = new AsyTaskPool();
		goodsAddAction = new GoodsAddAction();
		userAction = new UserAction();
		restartLoadData();
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is made on every click; ids not handled below leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		// ivBgView gets no listener in this class; this case is reached through the header click
		// callback.
		case R.id.ivBgView:
			if (isMe && null != info) {
				intent.setClass(this, CoverActivity.class);
				intent.putExtra("selectId", info.getBgImgId());
				intent.putExtra("bgImgUrl", info.getBgimgUrl());
				intent.putExtra("companyId", companyId);
				startActivityForResult(intent, 1001);
			}
			break;
		case R.id.layHot:// 热度
			// hasClick restricts the three counters to the signed-in user's own shop with a loaded
			// profile.
			if (hasClick()) {
				intent.setClass(this, RelationActivity.class);
				// frameType tells RelationActivity which list to show: 3002 with hot, 3001 with
				// follow, 3003 with fans, as paired in these cases.
				intent.putExtra("frameType", 3002);
				intent.putExtra("commId", info.getUserId());
				startActivity(intent);
			}
			break;
		case R.id.layFollow:// 关注
			if (hasClick()) {
				intent.setClass(this, RelationActivity.class);
				intent.putExtra("frameType", 3001);
				intent.putExtra("commId", info.getUserId());
				startActivity(intent);
			}
			break;
		case R.id.layFuns:// 粉丝
			if (hasClick()) {
				intent.setClass(this, RelationActivity.class);
				intent.putExtra("frameType", 3003);
				intent.putExtra("commId", info.getUserId());
				startActivity(intent);
			}
			break;
		case R.id.rlayIntro:// 简介
			intent.setClass(this, CterCartActivity.class);
			Bundle bundle = new Bundle();
			// The profile is handed over as a Serializable extra under the key "carInfo".
			bundle.putSerializable("carInfo", info);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a confirm dialog from dialog_layout: cancel only closes it; confirm closes it and,
	 * when online, queues a delete for the chosen child.
	 */
	private void showDelBaoJiDan(final int GPosition, final int childPosition) {
		final SimpleDialogShow dialogShow = new SimpleDialogShow();
		View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		RelativeLayout rlayCancelLayout = (RelativeLayout) view
				.findViewById(R.id.rlayCancelLayout);
		rlayCancelLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
			}
		});
		RelativeLayout rlayConfirmLayout = (RelativeLayout) view
				.findViewById(R.id.rlayConfirmLayout);
		rlayConfirmLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
				if (hasNetWork()) {
					// getItemInfo returns an array whose index 0 is parsed as the integer product
					// type and index 1 is the item id, matching the task constructor order (id,
					// type).
					String[] delinfo = expAdapter.getItemInfo(
							GPosition, childPosition);
					asyTaskPool.execute(new DelProductTask(
							delinfo[1], Integer
									.parseInt(delinfo[0])));
				}
			}
		});
		tvContent.setText("确定要删除吗？");
		dialogShow.showDialog(this, view);
	}

	/**
	 * Same dialog flow as showDelBaoJiDan, but confirm queues XiajiaProductTask to take the item
	 * off sale.
	 */
	private void showXiajiaBaoJiDan(final int GPosition,
			final int childPosition) {
		final SimpleDialogShow dialogShow = new SimpleDialogShow();
		View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		RelativeLayout rlayCancelLayout = (RelativeLayout) view
				.findViewById(R.id.rlayCancelLayout);
		rlayCancelLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
			}
		});
		RelativeLayout rlayConfirmLayout = (RelativeLayout) view
				.findViewById(R.id.rlayConfirmLayout);
		rlayConfirmLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
				if (hasNetWork()) {
					String[] delinfo = expAdapter.getItemInfo(
							GPosition, childPosition);
					asyTaskPool.execute(new XiajiaProductTask(
							delinfo[1], Integer
									.parseInt(delinfo[0])));
				}
			}
		});
		tvContent.setText("确定要下架吗？");
		dialogShow.showDialog(this, view);
	}

	/**
	 * The user id is turned into text by concatenation with "", then compared with getUserId_2 of
	 * the application; false whenever the profile has not loaded.
	 */
	private boolean hasClick() {
		return null != info
				&& (info.getUserId() + "").equals(MainApplication.mainApplication
						.getUserId_2());
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	@Override
	public void restartLoadData() {
		if (null != dataTask) {
			dataTask.cancel(true);
		}
		asyTaskPool.execute(new ListCountTask());
		dataTask = new RequstDataTask();
		dataTask.execute();
	}

	/**
	 * 刷新当前位置的数据
	 *
	 * @param position
	 *            位置
	 */
	private void updateCache(int position) {
		// Offline it does nothing; an index outside 0–4 is ignored.
		if (hasNetWork()) {
			switch (position) {
			case 0:// 原料报价单
				// Each task keeps the position so its post step writes the list into the same
				// adapter slot.
				asyTaskPool.execute(new YLGYTask(position));
				break;
			case 1:// 改性报价单
				asyTaskPool.execute(new GXSLTask(position));
				break;
			case 2:// 再生报价单
				asyTaskPool.execute(new ZSSLTask(position));
				break;
			case 3:// 助剂报价单
				asyTaskPool.execute(new HGZJTask(position));
				break;
			case 4:// 机械报价单
				asyTaskPool.execute(new JXSBTask(position));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 获取主的数据
	 *
	 *
	 */
	private class RequstDataTask extends AsyncTask<String, Void, CompanyAll> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected CompanyAll doInBackground(String... arg0) {
			// The id is concatenated with "", so a missing id is sent as the text "null".
			return userAction.getCompanyinfoAll(companyId + "");
		}

		@Override
		protected void onPostExecute(CompanyAll result) {
			super.onPostExecute(result);
			pgLoading.setVisibility(View.INVISIBLE);
			// On a null result the header keeps its current values, but the spinner and the pull
			// refresh still end.
			if (null != result && !isCancelled()) {
				info = result.getCompany();
				// Each field is written only when non-empty, so layout defaults and the
				// placeholder intro stay otherwise.
				if (!TextUtils.isEmpty(info.getBgimgUrl()))
					application.getImageLoader().display(ivBgView,
							info.getBgimgUrl(), R.drawable.shop_default_bg);

				if (!TextUtils.isEmpty(info.getAvtar()))
					application.getImageLoader().display(ivUserIcon,
							info.getAvtar(), R.drawable.user_default_icon);
				if (!TextUtils.isEmpty(info.getCompanyName()))
					txtCommpany.setText(info.getCompanyName());
				if (!TextUtils.isEmpty(info.getCompanyOwner()))
					txtIntroInfo.setText("名片：" + info.getCompanyOwner());

				if (!TextUtils.isEmpty(info.getRealName()))
					ivVipIcon.setVisibility(View.VISIBLE);
				// Concatenating with "" always gives a non-empty string, so these three counters
				// are always written.
				if (!TextUtils.isEmpty(info.getViews() + ""))
					txtHot.setText(info.getViews() + "");
				if (!TextUtils.isEmpty(info.getFollowed() + ""))
					txtFuns.setText(info.getFollowed() + "");
				if (!TextUtils.isEmpty(info.getFollow() + ""))
					txtFollow.setText(info.getFollow() + "");
				// Follow state is loaded only for other users' shops; on the user's own shop the
				// right button keeps its share icon.
				if (!isMe) {
					fanStatus = result.getFansStatus();
					txtRightView.setText(AttentionImpl
							.attentionStatus(fanStatus));
				}
			}
			// Called on every completion, including failures, so the pull-to-refresh header does
			// not stay in its loading state.
			appExpListView.onCompleteRefresh();
		}
	}

	/**
	 * 原料报价单数据请求
	 *
	 *
	 */
	public class YLGYTask extends
			TaskListListener<ProductAddYLGYItemEntity> {
		/**
		 * Adapter group index the result is written to; updateCache always passes 0.
		 */
		int position;

		public YLGYTask(int position) {
			this.position = position;
		}

		@Override
		public List<ProductAddYLGYItemEntity> doInBackground() {
			return goodsAddAction.getYLGYList(companyId);
		}

		@Override
		public void post(List<ProductAddYLGYItemEntity> param) {
			// An empty list is accepted, so a shop with no items here gets its group cleared
			// instead of keeping stale children. The other four groups do the same.
			if (null != param && param.size() >= 0)
				expAdapter.setChildren(param, position);
		}
	}

	/**
	 * 改性报价单数据请求
	 *
	 *
	 */
	public class GXSLTask extends
			TaskListListener<ProductAddGXSLItemEntity> {
		int position;

		public GXSLTask(int position) {
			this.position = position;
		}

		@Override
		public List<ProductAddGXSLItemEntity> doInBackground() {
			return goodsAddAction.getGXSLList(companyId);
		}

		@Override
		public void post(List<ProductAddGXSLItemEntity> param) {
			if (null != param && param.size() >= 0)
				expAdapter.setChildren(param, position);
		}
	}

	/**
	 * 再生报价单数据请求
	 *
	 *
	 */
	public class ZSSLTask extends
			TaskListListener<ProductAddZSSLItemEntity> {
		int position;

		public ZSSLTask(int position) {
			this.position = position;
		}

		@Override
		public List<ProductAddZSSLItemEntity> doInBackground() {
			return goodsAddAction.getZSSLList(companyId);
		}

		@Override
		public void post(List<ProductAddZSSLItemEntity> param) {
			if (null != param && param.size() >= 0)
				expAdapter.setChildren(param, position);
		}
	}

	/**
	 * 助剂报价单数据请求
	 *
	 *
	 */
	public class HGZJTask extends
			TaskListListener<ProductAddHGZJItemEntity> {
		int position;

		public HGZJTask(int position) {
			this.position = position;
		}

		@Override
		public List<ProductAddHGZJItemEntity> doInBackground() {
			return goodsAddAction.getHGZJList(companyId);
		}

		@Override
		public void post(List<ProductAddHGZJItemEntity> param) {
			if (null != param && param.size() >= 0)
				expAdapter.setChildren(param, position);
		}
	}

	/**
	 * 机械报价单数据请求
	 *
	 *
	 */
	public class JXSBTask extends
			TaskListListener<ProductAddJXSBItemEntity> {
		int position;

		public JXSBTask(int position) {
			this.position = position;
		}

		@Override
		public List<ProductAddJXSBItemEntity> doInBackground() {
			return goodsAddAction.getJXSBList(companyId);
		}

		@Override
		public void post(List<ProductAddJXSBItemEntity> param) {
			if (null != param && param.size() >= 0)
				expAdapter.setChildren(param, position);
		}
	}

	/**
	 * 汇总数量
	 *
	 *
	 */
	public class ListCountTask extends
			TaskListener<HotShopCountEntity> {

		@Override
		public HotShopCountEntity doInBackground() {
			return goodsAddAction.getHotShopCount(companyId);
		}

		@Override
		public void post(HotShopCountEntity param) {
			if (null != param) {
				expAdapter.setHotShopCount(param);
			}
		}
	}

	/**
	 * 产品删除
	 *
	 *
	 */
	public class DelProductTask extends
			TaskListener<Boolean> {
		/**
		 * Item id, taken from index 1 of getItemInfo.
		 */
		String commentId;
		/**
		 * Product type parsed from index 0 of getItemInfo; it tells the server which item kind the
		 * id belongs to.
		 */
		int productType;
		private CustomProgressDialog customProgressDialog;

		public DelProductTask(String commentId, int productType) {
			this.commentId = commentId;
			this.productType = productType;
		}

		@Override
		public void onPre() {
			super.onPre();
			// The dialog is created here, before the request starts, and closed in post whatever
			// the outcome.
			customProgressDialog = new CustomProgressDialog(
					HotShopActivity.this);
			customProgressDialog.show("正在删除，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			return goodsAddAction.delBaojiadan(
					HotShopActivity.this, productType, commentId);
		}

		@Override
		public void post(Boolean param) {
			customProgressDialog.dimiss();
			if (param) {
				ToastView.showToast("删除成功", HotShopActivity.this);
				// On success only the group reported by getUpdateGroup is reloaded; the other
				// groups keep their data.
				updateCache(expAdapter.getUpdateGroup());
			} else {
				ToastView.showToast("删除失败，请重试",
						HotShopActivity.this);
			}
		}
	}

	/**
	 * 产品下架
	 *
	 *
	 */
	public class XiajiaProductTask extends TaskListener<Boolean> {
		String commentId;
		int productType;
		private CustomProgressDialog customProgressDialog;

		public XiajiaProductTask(String commentId, int productType) {
			this.commentId = commentId;
			this.productType = productType;
		}

		@Override
		public void onPre() {
			super.onPre();
			customProgressDialog = new CustomProgressDialog(
					HotShopActivity.this);
			customProgressDialog.show("正在下架，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			return goodsAddAction.updateProduct(HotShopActivity.this,
					productType, commentId, "", "", "-1");
		}

		@Override
		public void post(Boolean param) {
			customProgressDialog.dimiss();
			if (param) {
				ToastView.showToast("下架成功", HotShopActivity.this);
				// As with delete, a success reloads only the group the adapter reports as changed,
				// so the delisted item drops out of that list.
				updateCache(expAdapter.getUpdateGroup());
			} else {
				ToastView.showToast("下架失败，请重试",
						HotShopActivity.this);
			}
		}
	}
}
