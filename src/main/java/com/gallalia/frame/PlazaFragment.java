/*
 * Shows one of two plaza feeds in a pull-to-refresh list, chosen by the plazaType argument set in
 * newInstance: PLAZA_ALL loads every post, and any other value loads the current user's posts.
 * Loading goes through the base class's startLoadData and onLoadData, which run PlazaListTask on
 * the shared AsyTaskPool. Its result has missing avatars filled in and is then added to
 * plazaListAdapter. Long-pressing one of the user's own posts opens a confirm dialog that queues
 * DelCommentTask, and the adapter's like callback queues ArgeeTask. Both tasks update the adapter
 * by row position once the server call returns, and createView must run first because it creates
 * plazaAction and asyTaskPool.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.SimpleDialogShow;
import com.app.dialog.ToastView;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.task.TaskListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.gallalia.action.PlazaAction;
import com.gallalia.adapter.PlazaListAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.PlazaEntity;
import com.gallalia.help.LoginFlitterUtil;
import com.gallalia.ui.R;

import java.util.List;

/**
 * 广场列表
 * 
 */
public class PlazaFragment extends BaseListRefreshFragment {
	/**
	 * Values for plazaType. newInstance stores its argument unchanged, so PlazaPageFragment's page
	 * index 0 or 1 maps straight onto these.
	 */
	public static final int PLAZA_ALL = 0, PLAZA_MY = 1;

	private AsyTaskPool asyTaskPool;
	private PlazaAction plazaAction;
	private int plazaType;
	private PlazaListAdapter plazaListAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads only while the list holds no data yet, so a list that is already filled is not
		// fetched again. Item clicks are then cleared, so tapping a row does nothing.
		loadData();
		listView.setOnItemClickListener(null);
	}

	public void loadData() {
		if (isNotData()) {
			startLoadData();
		}
	}

	public void refreshData() {
		// Sets the base class's isRefresh flag, which makes PlazaListTask.post clear the adapter
		// before adding the new page. Nothing happens when the network is unavailable.
		if (AppUtil.isNetworkAvailable(getActivity())) {
			isRefresh = true;
			onLoadData();
		}
	}

	public static PlazaFragment newInstance(int plazaType) {
		PlazaFragment fragment = new PlazaFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("plazaType", plazaType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void createView(LayoutInflater inflater) {
		super.createView(inflater);
		// The adapter survives view recreation, so plazaType is read and the adapter is built only
		// on the first call. Later calls reuse the existing rows.
		if (plazaListAdapter == null) {
			plazaType = getArguments().getInt("plazaType");
			plazaListAdapter = new PlazaListAdapter(getActivity(), R.layout.list_plaza_item, new int[] { R.id.ivHead, R.id.tvDate, R.id.tvCompany, R.id.tvComment, R.id.tvZanNum, R.id.btnComment,
					R.id.btnZan, R.id.flayItemLayout, R.id.ivArgee, R.id.tvAgree, R.id.ivLevel, R.id.rlUserLayout }, PlazaEntity.class, new String[] { "avtar", "createTime", "companyName", "content",
					"agreenum" });
			plazaListAdapter.setArgeeListener(argeeListener);
		}
		super.setAdater(plazaListAdapter);
		// plazaAction and asyTaskPool are replaced on every createView, so tasks started
		// afterwards use the new instances.
		plazaAction = new PlazaAction();
		asyTaskPool = new AsyTaskPool();
		listView.setDivider(null);
		View view = getActivity().getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		// The empty-state text depends on the feed: PLAZA_ALL invites the first post, and the user
		// feed says the user has posted nothing yet.
		if (plazaType == PlazaFragment.PLAZA_ALL) {
			uiNoDataView.setTipTitle("还没有发表内容哦，快来抢个沙发吧");
		} else {
			uiNoDataView.setTipTitle("您还没有发表任何内容哦");
		}
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.plaza_not_data);
		setEmptyView(view);

		// 初始化错误页面
		UIErrorDataView errorDataView = new UIErrorDataView(getActivity());
		setErrorView(errorDataView);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				// 列表带有头部，位置需减一
				final int item = position - 1;
				// A press on the header row (position 0) gives -1 and is ignored. For example, a
				// press at position 3 selects adapter item 2.
				if (item < 0) {
					return false;
				}
				final PlazaEntity plazaEntity = (PlazaEntity) plazaListAdapter.getItem(item);
				// The dialog opens only when the post's numeric userId, turned into a string,
				// equals the logged-in user id. Returning false leaves the event unconsumed in
				// every case.
				if (String.valueOf(plazaEntity.getUserId()).equals(MainApplication.mainApplication.getUserId_2())) {

					final SimpleDialogShow dialogShow = new SimpleDialogShow();
					View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
					TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
					RelativeLayout rlayCancelLayout = (RelativeLayout) view.findViewById(R.id.rlayCancelLayout);
					rlayCancelLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogShow.dimissDialog();
						}
					});
					RelativeLayout rlayConfirmLayout = (RelativeLayout) view.findViewById(R.id.rlayConfirmLayout);
					rlayConfirmLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogShow.dimissDialog();
							if (AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable)) {
								try {
									// Ownership is checked again when the user confirms, before
									// DelCommentTask is queued. The task later removes the row at
									// the index captured when the row was long-pressed.
									if (!TextUtils.isEmpty(String.valueOf(plazaEntity.getUserId()))
											&& String.valueOf(plazaEntity.getUserId()).equals(
													MainApplication.mainApplication.getUserId_2())) {
										asyTaskPool.execute(new DelCommentTask(plazaEntity.getContentId(), item));
									} else {
										ToastView.showToast("只允许删除自己的信息哦", getActivity());
									}
								} catch (Exception e) {
								}
							}
						}
					});
					tvContent.setText("确定要删除吗？");
					dialogShow.showDialog(getActivity(), view);
				}
				return false;
			}
		});
	}

	@Override
	public boolean hasNetWork() {
		// The availability result is discarded, so this always returns true. Only the call's own
		// handling of the net_unable message remains.
		AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
		return true;
	}

	public class PlazaListTask extends TaskListListener<PlazaEntity> {

		@Override
		public List<PlazaEntity> doInBackground() {
			// plazaType picks between the all-posts request and the user-posts request, each for
			// the base class's currentPage.
			return plazaType == PlazaFragment.PLAZA_ALL ? plazaAction.getAllPlazaList(getActivity(), currentPage) : plazaAction.getUserPlazaList(getActivity(), currentPage);
		}
 
		@Override
		public void post(List<PlazaEntity> result) {
			// Every result, including null or empty, goes to showDataView first. Only a non-empty
			// page touches the adapter, and on a refresh the old rows are cleared before the new
			// ones are added.
			showDataView(result);
			// Default avatars are filled in before addAll, so no added row carries an empty avatar
			// URL.
			dealData(result);
			if (result != null && result.size() > 0) {
				if (isRefresh) {
					plazaListAdapter.clear();
				}
				plazaListAdapter.addAll(result, true);
			}
		}
	}

	@Override
	public void onLoadData() {
		asyTaskPool.execute(new PlazaListTask());
	}

	private void dealData(List<PlazaEntity> data) {
		// Replaces a null or empty avatar on each entity with a fixed default image URL. The
		// entities are changed in place, and a null or empty list is skipped.
		if (data != null && !data.isEmpty()) {
			for (PlazaEntity e : data) {
				String avtar = e.getAvtar();
				if(TextUtils.isEmpty(avtar)){
					e.setAvtar("http://avatars.example/uploads/avatar/7/3/72/93/72aee5a45e2d570048549d46b0bbb493.jpg");
				}
			}
		}
	}

	/**
	 * The adapter calls this when a like button is pressed. It requires network and login, blocks
	 * liking one's own post, and then queues ArgeeTask with the post's current status and row
	 * position.
	 */
	PlazaListAdapter.IArgeeListener argeeListener = new PlazaListAdapter.IArgeeListener() {

		@Override
		public void argee(PlazaEntity plazaEntity, int position) {
			if (AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable) && LoginFlitterUtil.hasLogin(getActivity())) {
				String userId = MainApplication.mainApplication.getUserId_2();
				// An empty user id becomes "-1" so that parseInt does not throw. For example, id
				// "15" and a post whose userId is 15 gives the self-like toast. A login id of 0
				// never counts as self.
				if (TextUtils.isEmpty(userId)) {
					userId = "-1";
				}
				int loginId = Integer.parseInt(userId);
				if (plazaEntity.getUserId() == loginId && loginId != 0) {
					ToastView.showToast("自己不能点赞自己哦", getActivity());
				} else if (hasNetWork()) {
					asyTaskPool.execute(new ArgeeTask(plazaEntity.getContentId(), plazaEntity.getAggreeStatus(), position));
				}

			}
		}
	};

	public class ArgeeTask extends TaskListener<Integer> {
		int contentId;
		int aggreeStatus;
		int position;

		public ArgeeTask(int contentId, int aggreeStatus, int position) {
			this.contentId = contentId;
			this.aggreeStatus = aggreeStatus;
			this.position = position;
		}

		@Override
		public Integer doInBackground() {
			// Status 0 sends action 1, and every other status sends action 2.
			int aggree = 1;
			if (aggreeStatus == 0) {
				aggree = 1;
			} else {
				aggree = 2;
			}
			return plazaAction.userArgee(getActivity(), contentId, aggree);
		}

		@Override
		public void post(Integer result) {
			// Only code 200 counts as success. The status then written to the row flips what was
			// sent: status 1 becomes 0, and any other status becomes 1. Any other code leaves the
			// row unchanged and shows a retry toast.
			switch (result) {
			case 200:
				if (aggreeStatus == 1) {
					ToastView.showToast("成功取消赞", getActivity());
					plazaListAdapter.updateArgeeStatus(position, 0);
				} else {
					ToastView.showToast("赞成功", getActivity());
					plazaListAdapter.updateArgeeStatus(position, 1);
				}
				break;
			default:
				if (aggreeStatus == 1) {
					ToastView.showToast("取消赞失败，请重试", getActivity());
				} else {
					ToastView.showToast("点赞失败，请重试", getActivity());
				}
				break;
			}
		}
	}

	public class DelCommentTask extends TaskListener<Boolean> {
		int contentId;
		int position;
		private CustomProgressDialog customProgressDialog;

		/**
		 * The progress dialog appears as soon as the task is constructed, before the pool runs it,
		 * and post dismisses it.
		 */
		public DelCommentTask(int contentId, int position) {
			this.contentId = contentId;
			this.position = position;
			customProgressDialog = new CustomProgressDialog(getActivity());
			customProgressDialog.show("正在删除，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			return plazaAction.delContent(getActivity(), contentId);
		}

		@Override
		public void post(Boolean result) {
			customProgressDialog.dimiss();
			if (result) {
				ToastView.showToast("删除信息成功", getActivity());
				// Removes the row at the index captured at long-press. If that leaves the adapter
				// empty, the empty view replaces the list.
				plazaListAdapter.updateDelComment(position);
				if (plazaListAdapter.getCount() == 0) {
					showEmptyView();
				}
			} else {
				ToastView.showToast("删除信息失败,请重试", getActivity());
			}
		}
	}
}
