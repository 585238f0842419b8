/*
 * Lets the user write a comment of at most 46 characters on the post whose id arrives in the
 * "contentId" extra, or 0 when it is absent. A text watcher keeps the remaining-characters counter
 * current. The publish button checks the trimmed text and the network, then runs
 * PublishContentTask, which locks the editor behind a progress dialog while publishComment runs.
 * On a 200 result the screen finishes with an intent carrying publish=true and the PUBLISH_COMMENT
 * code, which the comment list uses to refresh.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.PlazaAction;

/**
 * 发表评论
 */
public class PlazaPublishCommentActivity extends BaseActivity implements
		ITitleBarClickListener {
	private UITitleView uiTitleView;
	/**
	 * Limit on the trimmed length, used by the counter, the hint and the publish check.
	 */
	private static final int CONTENTNUM = 46;
	private EditText etContent;
	private TextView tvNum;
	private ProgressDialog proBar;
	/**
	 * Written on the UI thread just before the task starts and read by doInBackground, so the
	 * request sends the text that passed validation.
	 */
	String content = "";
	private int contentId;
	private PlazaAction plazaAction;
	private AsyTaskPool asyTaskPool;
	/**
	 * Used as the request code when this screen is opened and as the result code passed back on
	 * success.
	 */
	public static final int PUBLISH_COMMENT = 20000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plaza_publish);
		init();
	}

	public void init() {
		contentId = getIntent().getIntExtra("contentId", 0);
		proBar = new ProgressDialog(this);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("发评论");
		uiTitleView.setRightName("发布");
		uiTitleView.setiTitleBarClickListener(this);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvNum.setText(CONTENTNUM + "");
		etContent = (EditText) findViewById(R.id.etContent);
		etContent.setHint("点评，限" + CONTENTNUM + "个字符...");
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = etContent.getText().toString().trim();
				int len = content.length();
				// Counts the trimmed text, so leading and trailing spaces are not counted; the
				// value can go negative, e.g. 50 characters shows -4, and the publish check
				// rejects that.
				tvNum.setText((CONTENTNUM - len) + "");
			}
		});
		asyTaskPool = new AsyTaskPool();
		plazaAction = new PlazaAction();
	}

	@Override
	public void onOperateClick(View v, Area te) {
		switch (te) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			content = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastView.showToast("评论内容不能为空", this);
				break;
			}
			if (content.length() > CONTENTNUM) {
				ToastView.showToast("评论内容不能超过" + CONTENTNUM + "字", this);
				break;
			}
			if (AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
				asyTaskPool.execute(PublishContentTask);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A single task instance held in a field and handed to the pool on every publish.
	 */
	TaskListener<Integer> PublishContentTask = new TaskListener<Integer>() {
		public void onPre() {
			etContent.setEnabled(false);
			proBar.setMessage("提交评论中，请稍后...");
			proBar.show();
		}

		public void post(Integer result) {
			proBar.cancel();
			switch (result) {
			case 200:
				etContent.setText("");
				ToastView.showToast("发表评论成功!",
						PlazaPublishCommentActivity.this);
				Intent data = new Intent();
				data.putExtra("publish", true);
				finishActivityResult(PlazaPublishCommentActivity.this,
						PUBLISH_COMMENT, data);
				break;
			// The server's code for commenting on one's own post; the screen stays open with the
			// text kept.
			case 50104:
				ToastView.showToast("抱歉，不能评论自己的文章!",
						PlazaPublishCommentActivity.this);
				break;
			default:
				ToastView.showToast("发表评论失败!",
						PlazaPublishCommentActivity.this);
				break;
			}
			// Runs after every result, so the editor is usable again after a failure.
			etContent.setEnabled(true);
		};

		@Override
		public Integer doInBackground() {
			return plazaAction.publishComment(PlazaPublishCommentActivity.this,
					contentId, content);

		}
	};

	public static void publishCommentLauncher(Context context, int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("contentId", id);
		launcherResult(PUBLISH_COMMENT, context,
				PlazaPublishCommentActivity.class, bundle);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With the dialog showing, Back cancels only the dialog; the key event still reaches the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && proBar.isShowing()) {
			proBar.cancel();
		}
		return super.onKeyUp(keyCode, event);
	}
}
