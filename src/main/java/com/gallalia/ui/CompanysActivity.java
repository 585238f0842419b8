/*
 * Shows one company, looked up by the intent's "companyId", with a follow toggle. onCreate binds
 * the views and runs TypeTask through AsyTaskPool. The task fetches a CompanyAll in
 * doInBackground, and post() fills the icon, name, intro and follow label, then stores the result
 * as the follow view's tag. A click on the follow view reads that tag and passes its fans status
 * and the company's user id to AttentionImpl. AttentionImpl's callback writes the new status back
 * into the same tagged object and relabels the view, so the next click sends the updated status.
 * Tapping the row opens HotShopActivity for the company.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.UserAction;
import com.gallalia.adapter.ProviderListAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CompanyAll;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.help.AttentionImpl;

public class CompanysActivity extends MBaseActivity implements ITitleBarClickListener, View.OnClickListener {
	private UITitleView uiTitleView;
	private RelativeLayout rlayItem;

	private ImageView ivItemIcon;
	private ImageView ivVipIcon;
	private TextView txtItemName;
	private TextView txtItemDesc;
	private TextView txtOpreate;

	/**
	 * Is -1 when the intent lacks the extra; that value is still used in the request and passed on
	 * as text.
	 */
	private int companyId;
	private UserAction userAction;
	private AsyTaskPool asyTaskPool;
	private ProgressDialog proBar;

	private AttentionImpl	attentionImpl;

	@Override
	public void onOperateClick(View view, ITitleBarClickListener.Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_comoany);
		Intent intent = getIntent();
		companyId = intent.getIntExtra("companyId", -1);
		proBar = new ProgressDialog(this);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("搜索结果");
		uiTitleView.setiTitleBarClickListener(this);

		rlayItem = (RelativeLayout) findViewById(R.id.rlayItem);
		rlayItem.setOnClickListener(this);

		ivItemIcon = (ImageView) findViewById(R.id.ivItemIcon);
		ivVipIcon = (ImageView) findViewById(R.id.ivVipIcon);
		txtItemName = (TextView) findViewById(R.id.txtItemName);
		txtItemDesc = (TextView) findViewById(R.id.txtItemDesc);
		txtOpreate = (TextView) findViewById(R.id.txtOpreate);
		// Stays hidden until a loaded result has a company, so it cannot be clicked before its tag
		// is set.
		txtOpreate.setVisibility(View.GONE);
		txtOpreate.setOnClickListener(this);
		asyTaskPool = new AsyTaskPool();
		userAction = new UserAction();
		attentionImpl = new AttentionImpl();
		attentionImpl.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
			@Override
			public void attentionUpdate(int position, boolean isAttention) {
				// Changes the tagged CompanyAll in place, so the status read on the next click
				// matches the label; the position argument is not used here.
				if (isAttention) {
					((CompanyAll) txtOpreate.getTag()).setFansStatus(1);
					txtOpreate.setText("已关注");
				} else {
					((CompanyAll) txtOpreate.getTag()).setFansStatus(0);
					txtOpreate.setText("关 注");
				}
			}
		});
		restartLoadData();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rlayItem:
			Intent intent = new Intent(this, HotShopActivity.class);
			intent.putExtra("isMe", false);
			// Passed on as a String, so 42 becomes "42" and a missing id becomes "-1".
			intent.putExtra("companyId", companyId + "");
			startActivity(intent);
			break;

		case R.id.txtOpreate:
			// Position 0, as this screen holds a single company.
			attentionListener.attention(0);
			break;

		default:
			break;
		}
	}

	/**
	 * onPre shows the dialog, doInBackground fetches the data, and post binds the views; post
	 * cancels the dialog even when the result is null, so a failed load does not leave it open.
	 */
	private TaskListener<CompanyAll> TypeTask = new TaskListener<CompanyAll>() {
		@Override
		public void onPre() {
			proBar.show();
		}

		@Override
		public CompanyAll doInBackground() {
			return userAction.getCompanyinfoAll(companyId + "");
		}

		@Override
		public void post(CompanyAll result) {
			if (result != null) {
				CompanyInfo info = result.getCompany();
				// Shown only with a company, as the click handler calls getCompany().getUserId().
				txtOpreate.setVisibility(info != null ? View.VISIBLE : View.GONE);
				if (info != null) {
					application.getImageLoader().display(ivItemIcon, info.getAvtar(), R.drawable.user_default_icon);
					// The VIP badge shows only when the company has a non-empty real name.
					ivVipIcon.setVisibility(TextUtils.isEmpty(info.getRealName()) ? View.GONE : View.VISIBLE);
					txtItemName.setText(info.getCompanyName());
					txtItemDesc.setText(info.getCompanyIntro());
				}
				// A fans status of 1 means the company is followed; any other value shows the
				// follow label.
				txtOpreate.setText(result.getFansStatus() == 1 ? "已关注" : "关注");
				// The tag is set even when there is no company, but the view stays hidden in that
				// case.
				txtOpreate.setTag(result);
			}
			proBar.cancel();
		}
	};

	public void restartLoadData() {
		asyTaskPool.execute(TypeTask);
	}

	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	private ProviderListAdapter.IAttentionListener attentionListener = new ProviderListAdapter.IAttentionListener() {
		@Override
		public void attention(int tClickPosi) {
				// The tag holds the latest CompanyAll, including status changes made by the
				// attention callback.
				CompanyAll info = (CompanyAll) txtOpreate.getTag();
				attentionImpl.attention(CompanysActivity.this, info.getFansStatus(), info.getCompany().getUserId(), 0);
		}
	};
}
