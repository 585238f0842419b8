/*
 * Shows one plaza post handed over in the "plaza" extra, hosts a PlazaCommentFragment for that
 * post's content id, and turns taps on the comment, like and user rows into actions. Commenting
 * opens PlazaPublishCommentActivity for a result, and onActivityResult refreshes the fragment when
 * that screen returns publish=true. Liking runs ArgeeTask on a task pool. The task toggles the
 * like through PlazaAction, then updates the entity's count and status in place, and checkAgree
 * redraws the label and icon from that status. The entity is shared state read by the click
 * handlers, the task and checkAgree.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppDateUtil;
import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.PlazaAction;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.PlazaEntity;
import com.gallalia.frame.PlazaCommentFragment;
import com.gallalia.help.LoginFlitterUtil;

/**
 * 评论界面
 */
public class PlazaCommentListActivity extends BaseActivity implements
		ITitleBarClickListener, View.OnClickListener {
	private TextView tvZanNum;// 赞数
	private RelativeLayout rlayUserLayout, rlayCommentLayout, rlayZanLayout;
	private ImageView ivHead, ivAgree;
	private TextView tvDate, tvCompany, tvComment, tvCommentNum, tvAgree;
	private PlazaCommentFragment commentFragment;
	private AsyTaskPool asyTaskPool;
	private PlazaAction plazaAction;
	/**
	 * The post being shown; init takes it from the intent, and ArgeeTask changes its count and
	 * status in place after each successful like toggle.
	 */
	private PlazaEntity plazaEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plaza_comment);
		init();
	}

	public void init() {
		// Read under the "plaza" key that commentLauncher writes; init reads its fields straight
		// away, so the extra must be present when the activity starts.
		plazaEntity = (PlazaEntity) getIntent().getSerializableExtra("plaza");
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("评论");
		uiTitleView.setiTitleBarClickListener(this);
		rlayCommentLayout = (RelativeLayout) findViewById(R.id.rlayCommentLayout);
		rlayCommentLayout.setOnClickListener(this);
		rlayZanLayout = (RelativeLayout) findViewById(R.id.rlayZanLayout);
		rlayZanLayout.setOnClickListener(this);
		rlayUserLayout = (RelativeLayout) findViewById(R.id.rlayUserLayout);
		rlayUserLayout.setOnClickListener(this);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		tvComment = (TextView) findViewById(R.id.tvComment);
		tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
		tvZanNum = (TextView) findViewById(R.id.tvZanNum);
		ivAgree = (ImageView) findViewById(R.id.ivAgree);
		tvAgree = (TextView) findViewById(R.id.tvAgree);
		MainApplication.mainApplication.getImageLoader().display(ivHead,
				plazaEntity.getAvtar(), R.drawable.list_img_default_bg);
		tvDate.setText(AppDateUtil.getStringByFormat(
				plazaEntity.getCreateTime(), AppDateUtil.dateFormatMDHMS));
		tvCompany.setText(plazaEntity.getCompanyName());
		tvComment.setText(plazaEntity.getContent());
		tvCommentNum.setText(plazaEntity.getCommentCount());
		tvZanNum.setText(plazaEntity.getAgreenum() + "");
		ImageView ivLevel = (ImageView) findViewById(R.id.ivLevel);
		// A non-empty real name shows the level badge and recolors the company name; otherwise the
		// badge is hidden and the text color is left as laid out.
		if (TextUtils.isEmpty(plazaEntity.getRealName())) {
			ivLevel.setVisibility(View.GONE);
		} else {
			ivLevel.setVisibility(View.VISIBLE);
			tvCompany.setTextColor(getResources().getColor(R.color.v_color));
		}
		// After a configuration change the fragment manager restores the fragment into this
		// container, so the existing one is reused rather than a second one being added.
		commentFragment = (PlazaCommentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.flayCommentLayout);
		if (commentFragment == null) {
			commentFragment = PlazaCommentFragment.newInstance(plazaEntity
					.getContentId());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flayCommentLayout, commentFragment).commit();
		}
		asyTaskPool = new AsyTaskPool();
		plazaAction = new PlazaAction();
		// Called last, once the views are bound, so the like label starts out matching the post's
		// current status.
		checkAgree();
	}

	/**
	 * 启动评论界面
	 * 
	 * @param context
	 * @param plazaEntity
	 */
	public static void commentLauncher(Context context, PlazaEntity plazaEntity) {
		Bundle bundle = new Bundle();
		// The key must match the one init reads back.
		bundle.putSerializable("plaza", plazaEntity);
		launcher(context, PlazaCommentListActivity.class, bundle);
	}

	@Override
	public void onOperateClick(View v, Area te) {
		switch (te) {
		case LEFT:
			finishActivity(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayCommentLayout:// 评论
			// Nothing happens unless isNetworkAvailableMsg, given the net_unable message, returns
			// true and a post is loaded; the like branch below uses the same guard.
			if (AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)
					&& plazaEntity != null) {
				if (LoginFlitterUtil.hasLogin(this)) {// 是否已经登陆
					// The numeric poster id is turned into a string to compare with the logged-in
					// id, so a user cannot open the composer for their own post.
					if ((plazaEntity.getUserId() + "")
							.equals(MainApplication.mainApplication
									.getUserId_2())) {
						ToastView.showToast("不能评论自己的文章哦!", this);
					} else {
						// Opened for a result; onActivityResult below reacts to what it returns.
						PlazaPublishCommentActivity.publishCommentLauncher(
								this, plazaEntity.getContentId());
					}
				}
			}
			break;
		case R.id.rlayZanLayout:// 赞
			if (AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)
					&& plazaEntity != null) {
				String userId = MainApplication.mainApplication.getUserId_2();
				if (LoginFlitterUtil.hasLogin(this)) {// 是否已经登陆
					// An empty id is replaced by "-1" so parseInt does not throw on it; e.g. ""
					// becomes -1, while "42" becomes 42 and matches a post whose userId is 42.
					if (TextUtils.isEmpty(userId)) {
						userId = "-1";
					}
					int loginId = Integer.parseInt(userId);
					// A logged-in id of 0 is never treated as the post's owner, so that case goes
					// on to the like request.
					if (plazaEntity.getUserId() == loginId && loginId != 0) {
						ToastView.showToast("自己不能点赞自己哦", this);
					} else {
						// The request runs only when the fragment's hasNetWork also returns true.
						if (commentFragment.hasNetWork()) {
							asyTaskPool.execute(new ArgeeTask());
						}
					}

				}
			}
			break;
		case R.id.rlayUserLayout:// 进入该企业店铺
			if (plazaEntity != null) {
				Bundle bundle = new Bundle();
				// The equals call throws if getUserId_2 returns null; the catch then leaves isMe
				// out of the bundle while companyId is still passed.
				try {
					bundle.putBoolean(
							"isMe",
							MainApplication.mainApplication.getUserId_2()
									.equals(plazaEntity.getUserId() + ""));
				} catch (Exception e) {
				}
				bundle.putString("companyId", plazaEntity.getCompanyId() + "");
				BaseActivity.launcher(this, HotShopActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the like on the current post; each tap creates a new instance.
	 */
	public class ArgeeTask extends TaskListener<Integer> {
		int contentId;
		int aggreeStatus;

		/**
		 * Captures the status before the request so post can tell a like from an unlike, even
		 * though post then flips the entity's status itself.
		 */
		public void onPre() {
			super.onPre();
			contentId = plazaEntity.getContentId();
			aggreeStatus = plazaEntity.getAggreeStatus();
		};

		@Override
		public Integer doInBackground() {
			// Status 0 sends 1 to like; any other status sends 2, e.g. a post already liked with
			// status 1 sends 2 to withdraw the like.
			int agreestatus = 2;
			if (aggreeStatus == 0) {
				agreestatus = 1;
			} else {
				agreestatus = 2;
			}
			return plazaAction.userArgee(PlazaCommentListActivity.this,
					contentId, agreestatus);
		}

		@Override
		public void post(Integer result) {
			// Only 200 counts as success; any other code leaves the entity and views unchanged and
			// just shows a toast.
			switch (result) {
			case 200:
				// Uses the snapshot: status 1 lowers the count by one and sets 0, otherwise the
				// count rises by one and the status becomes 1, e.g. 7 likes with status 0 become 8
				// with status 1.
				if (aggreeStatus == 1) {// 已经赞了
					ToastView.showToast("成功取消赞", PlazaCommentListActivity.this);
					plazaEntity.setAgreenum(plazaEntity.getAgreenum() - 1);
					plazaEntity.setAggreeStatus(0);
				} else {
					ToastView.showToast("赞成功", PlazaCommentListActivity.this);
					plazaEntity.setAgreenum(plazaEntity.getAgreenum() + 1);
					plazaEntity.setAggreeStatus(1);
				}
				tvZanNum.setText(plazaEntity.getAgreenum() + "");
				checkAgree();
				break;

			default:
				// 根据联赞的状态判断是取消赞还是赞失败
				if (aggreeStatus == 1) {
					ToastView.showToast("取消赞失败，请重试",
							PlazaCommentListActivity.this);
				} else {
					ToastView.showToast("点赞失败，请重试",
							PlazaCommentListActivity.this);
				}
				break;
			}
		}
	}

	/**
	 * Status 1 shows the liked text in blue with the pressed icon; any other value shows the plain
	 * text in black with the normal icon.
	 */
	public void checkAgree() {
		if (plazaEntity != null) {
			if (plazaEntity.getAggreeStatus() == 1) {
				tvAgree.setText("已赞");
				tvAgree.setTextColor(tvAgree.getResources().getColor(
						R.color.blue));
				ivAgree.setImageResource(R.drawable.ic_zan_p);
			} else {
				tvAgree.setText("赞");
				tvAgree.setTextColor(tvAgree.getResources().getColor(
						R.color.black));
				ivAgree.setImageResource(R.drawable.ic_zan_n);
			}
		}
	}
	
	/**
	 * 发表评论成功返回后刷新评论列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the composer closes without returning an intent, and only an explicit
		// publish=true refreshes the list.
		if(data != null && data.getExtras() != null) {
			boolean publish = data.getBooleanExtra("publish", false);
			if(publish) {
				commentFragment.isRefresh();
			}
		}
	}
}
