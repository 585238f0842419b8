/*
 * Handles following and unfollowing another user. attentionStatus maps an int status to a label,
 * and updateAttentionStatus maps it to the status that comes next. attention() checks login,
 * blocks following oneself and checks the network before it queues an AttentionTask. The task
 * calls add or cancel on UserAction according to the status, and on success it reports the row
 * position to the listener.
 */
package com.gallalia.help;

import android.app.Activity;

import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.gallalia.action.UserAction;
import com.gallalia.app.MainApplication;
import com.gallalia.ui.R;

public class AttentionImpl {

	private static UserAction userAction;
	private static AsyTaskPool asyTaskPool;

	private IAttentionResultListener attentionResultListener;

	public AttentionImpl() {
		userAction = new UserAction();
		asyTaskPool = new AsyTaskPool();
	}

	/**
	 * Status 1 gives the followed label and 3 the mutual label; 0, 2 and any other value give the
	 * follow label.
	 */
	public static String attentionStatus(int status) {

		String text="";
		
		switch (status) {
		case 0:
			text = "关注";
			break;
		case 1:
			text = "已关注";
			break;
		case 2:
			text = "关注";
			break;
		case 3:
			text = "互关注";
			break;
		default:
			text = "关注";
			break;

		}

		return text;
	}

	/**
	 * A follow (flag true) turns 2 into 3 and any other status into 1. An unfollow turns 3 into 2
	 * and anything else into 0, so 2 followed gives 3 and 3 unfollowed gives 2.
	 */
	public static int updateAttentionStatus(boolean flag, int status) {

		if (flag) {
			if (status == 2) {
				status = 3;
			} else {
				status = 1;
			}
		} else {
			if (status == 3) {
				status = 2;
			} else if (status == 1) {
				status = 0;
			} else {
				status = 0;
			}

		}

		return status;
	}

	public void attention(Activity activity, int status, int userid,
			int position) {

		if (LoginFlitterUtil.hasLogin(activity)) {

			// The target id is compared as a string with getUserId_2(), which stops a user from
			// following themselves.
			if (MainApplication.mainApplication.getUserId_2().equals(
					String.valueOf(userid))) {
				ToastView.showToast("自己不能关注自己哦", activity);
				return;
			}

			if (hasNetWork(activity)) {
				asyTaskPool.execute(new AttentionTask(status, userid, position,
						activity));
			}
		}
	}

	private boolean hasNetWork(Activity activity) {
		return AppUtil.isNetworkAvailableMsg(activity, R.string.net_unable);
	}

	public void setAttentionResultListener(
			IAttentionResultListener attentionResultListener) {
		this.attentionResultListener = attentionResultListener;
	}

	public class AttentionTask extends TaskListener<Boolean> {

		int status;
		int userid = 0;
		int position;

		Activity activity;

		public AttentionTask(int status, int userid, int position,
				Activity activity) {

			this.status = status;
			this.userid = userid;
			this.position = position;
			this.activity = activity;

		}

		@Override
		public Boolean doInBackground() {

			// Statuses 0 and 2 lead to a follow call, and all other values lead to an unfollow;
			// post() branches the same way.
			if (status == 0 || status == 2) {
				return userAction.addAnimation(activity, userid);

			} else {
				return userAction.cancelAnimation(activity, userid);
			}

		}

		@Override
		public void post(Boolean result) {

			if (status == 0 || status == 2) {
				if (result) {
					ToastView.showToast("关注成功", activity);
					// The listener is only called on success, and setAttentionResultListener must
					// run first because the listener is used here without a null check.
					attentionResultListener
							.attentionUpdate(position, true);
				} else {
					ToastView.showToast("关注失败，请重试", activity);
				}
			} else {
				if (result) {
					ToastView.showToast("取消关注成功", activity);
					attentionResultListener
							.attentionUpdate(position, false);

				} else {
					ToastView.showToast("取消关注失败，请重试", activity);
				}
			}

		}

	}

	public interface IAttentionResultListener {
		void attentionUpdate(int position, boolean result);

	}

}
