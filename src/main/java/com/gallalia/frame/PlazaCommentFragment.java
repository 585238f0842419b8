/*
 * Paged comment list for one plaza content item, where each comment can be deleted after
 * confirming in a dialog. createView reads contentId from the arguments and rebuilds the adapter,
 * task, pool and action on every call. onLoadData fetches the current page, and isRefresh() forces
 * a reload when a connection is available. A delete request from the adapter opens the dialog,
 * confirming runs DelCommentTask, and on success the row is removed, with the empty view shown
 * once no comments remain.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.dialog.SimpleDialogShow;
import com.app.dialog.ToastView;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.task.TaskListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.gallalia.action.PlazaAction;
import com.gallalia.adapter.PlazaCommentListAdapter;
import com.gallalia.adapter.PlazaCommentListAdapter.IDelCommentListener;
import com.gallalia.entity.PlazaCommentEntity;
import com.gallalia.ui.R;

import java.util.List;

public class PlazaCommentFragment extends BaseListRefreshFragment {

	private PlazaListTask plazaListTask;
	private PlazaCommentListAdapter commentListAdapter;
	private AsyTaskPool asyTaskPool;
	private int contentId;

	private PlazaAction plazaAction;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads unconditionally each time the activity is created.
		startLoadData();
	}

	public static PlazaCommentFragment newInstance(int contentId) {
		PlazaCommentFragment plazaCommentFragment = new PlazaCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("contentId", contentId);
		plazaCommentFragment.setArguments(bundle);
		return plazaCommentFragment;
	}

	@Override
	public void createView(LayoutInflater inflaterView) {
		super.createView(inflaterView);
		// Everything below is created fresh on each call, so a rebuilt view starts with an empty
		// adapter and needs a new load.
		contentId = getArguments().getInt("contentId");
		// Eight view ids are passed but only four field names; how the extra ids are filled is up
		// to PlazaCommentListAdapter.
		commentListAdapter = new PlazaCommentListAdapter(getActivity(),
				R.layout.list_plaza_comment_item, new int[] {R.id.ivHead,R.id.tvDate,R.id.tvCompany,R.id.tvComment,R.id.btnAttention,R.id.btnDel,R.id.layCompanyLayout,R.id.ivLevel },
				PlazaCommentEntity.class, new String[] { "avtar", "createTime",
						"companyName", "comment" });
		super.setAdater(commentListAdapter);
		commentListAdapter.setDelCommentListener(delCommentListener);
		plazaListTask = new PlazaListTask();
		asyTaskPool = new AsyTaskPool();
		plazaAction = new PlazaAction();
		listView.setDivider(null);
		View emptyView = getActivity().getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) emptyView
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("暂时还没有评论哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(emptyView);
		UIErrorDataView errorDataView = new UIErrorDataView(getActivity());
		setErrorView(errorDataView);
	}

	/**
	 * Sets the refresh flag and reloads, so the next result replaces the list. When offline it
	 * does nothing and shows no message.
	 */
	public void isRefresh() {
		if (AppUtil.isNetworkAvailable(getActivity())) {
			isRefresh = true;
			onLoadData();
		}
	}

	@Override
	public boolean hasNetWork() {
		// Returns the real connectivity result, which the delete dialog uses to skip the request
		// when offline.
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

	@Override
	public void onLoadData() {
		asyTaskPool.execute(plazaListTask);
	}

	/**
	 * 删除评论监听器
	 */
	private IDelCommentListener delCommentListener = new IDelCommentListener() {
		@Override
		public void delComment(final int position,final PlazaCommentEntity plazaCommentEntity) {
			final SimpleDialogShow dialogShow = new SimpleDialogShow();
			View dialogView = PlazaCommentFragment.this.getActivity()
					.getLayoutInflater().inflate(R.layout.dialog_layout, null);
			TextView tvContent = (TextView) dialogView
					.findViewById(R.id.tvContent);
			// rlayCancelLayout
			RelativeLayout rlayCancelLayout = (RelativeLayout) dialogView
					.findViewById(R.id.rlayCancelLayout);
			rlayCancelLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialogShow.dimissDialog();
				}
			});
			// rlayConfirmLayout
			RelativeLayout rlayConfirmLayout = (RelativeLayout) dialogView
					.findViewById(R.id.rlayConfirmLayout);
			rlayConfirmLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is closed before the delete starts, so a second confirm tap
					// cannot start another delete.
					dialogShow.dimissDialog();
					if (hasNetWork()) {
						// Passes the comment id plus the list position captured when the dialog
						// opened. On success, the row at that position is the one removed.
						asyTaskPool.execute(new DelCommentTask(plazaCommentEntity.getCommentId(),position));
					}
				}
			});
			tvContent.setText("确定要删除吗？");
			dialogShow.showDialog(PlazaCommentFragment.this.getActivity(),
					dialogView);
		}
	};

	public class PlazaListTask extends
			TaskListListener<PlazaCommentEntity> {
		@Override
		public List<PlazaCommentEntity> doInBackground() {
			return plazaAction.getCommentList(contentId, currentPage);
		}

		@Override
		public void post(List<PlazaCommentEntity> result) {
			showDataView(result);
			if (result != null && result.size() > 0) {
				// A refresh clears the old items so the new first page replaces them; otherwise
				// the page is appended.
				if (isRefresh) {
					commentListAdapter.clear();
				}
				commentListAdapter.addAll(result, true);
			}
		}
	}

	public class DelCommentTask extends TaskListener<Boolean> {

		int commentId;
		int position;

		public DelCommentTask(int commentId,int position) {
			this.commentId = commentId;
			this.position=position;
		}

		@Override
		public Boolean doInBackground() {
			return plazaAction.delComment(getActivity(), commentId);
		}

		@Override
		public void post(Boolean result) {
			// Removes the row by its stored position. Deleting the only remaining comment leaves a
			// count of 0, which switches to the empty view.
			if (result) {
				ToastView.showToast("删除评论成功", PlazaCommentFragment.this.getActivity());
				commentListAdapter.updateDelComment(position);
				if(commentListAdapter.getCount()==0){
					showEmptyView();
				}
			} else {
				ToastView.showToast("删除评论失败", PlazaCommentFragment.this.getActivity());
			}
		}
	};
}
