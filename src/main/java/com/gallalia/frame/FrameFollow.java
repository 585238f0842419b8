/*
 * Shows a paged, refreshable list of the follow relations loaded for the logged-in user and
 * commId, one page per background task. onActivityCreated creates the task pool and action and
 * then starts the first load. Each finished page goes through the adapter, with a shared empty
 * view carrying the tip text. Row taps either open the row's shop or toggle the follow through
 * AttentionImpl, whose result updates or removes that row.
 */
package com.gallalia.frame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UINoDataView;
import com.gallalia.action.UserAction;
import com.gallalia.adapter.RelationAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.RelationShip;
import com.gallalia.help.AttentionImpl;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import java.util.List;

/**
 * 我的关注: paged list of the users commId follows, with unfollow per row and a shop shortcut.
 */
public class FrameFollow extends BaseListRefreshFragment {

	public static final int TYPE_FOLLOW = 3001;

	/**
	 * Sent with the user id and page to getAttention; it is also kept in the arguments so a
	 * fragment rebuilt through the empty constructor gets it back in onCreate.
	 */
	private int commId;

	private UserAction userAction;
	private AsyTaskPool asyTaskPool;
	private RelationAdapter adapter;
	private MainApplication application;

	private UINoDataView uiNoDataView;

	private AttentionImpl attentionImpl;

	public FrameFollow(int commId) {
		super();
		this.commId = commId;
		Bundle args = new Bundle();
		args.putInt("commId", commId);
		setArguments(args);
	}

	/**
	 * Used when the system rebuilds the fragment; commId then comes only from the restored
	 * arguments.
	 */
	public FrameFollow() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to have been set, as the one-argument constructor does; it overwrites
		// the field with the stored value.
		commId = getArguments().getInt("commId");
		application = MainApplication.mainApplication;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pool and action must exist before startLoadData, because onLoadData and
		// doInBackground use them.
		asyTaskPool = new AsyTaskPool();
		userAction = new UserAction();
		// The first load starts only while isNotData() holds.
		if (isNotData()) {
			startLoadData();
		}
		setOnEmptyClickListener(null);
	}

	@Override
	public void createView(LayoutInflater inflater) {
		super.createView(inflater);

		adapter = new RelationAdapter(getActivity(), application.getImageLoader());
		super.setAdater(adapter);

		View view = inflater.inflate(R.layout.ui_no_data_layout, null);
		uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipDesc("还没有关注的商友，去找找伙伴吧！");
		setEmptyView(view);

		listView.setDivider(null);

		attentionImpl = new AttentionImpl();
		// A follow sets the row's status to 1; an unfollow removes the row.
		attentionImpl.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
			@Override
			public void attentionUpdate(int position, boolean isAttention) {
				if (isAttention) {
					adapter.updateAttentionStatus(position, 1);
				} else {
					// Someone no longer followed leaves "my follows".
					adapter.cancelAtttention(position);
					// Once the last row is gone the empty view with the tip is shown, without a
					// reload.
					if (adapter.getCount() == 0) {
						showEmptyView();
					}
				}
			}
		});

		adapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<RelationShip>() {
			@Override
			public void onItemClick(int position, RelationShip tShip) {
				// A position of -100 opens the shop only when the row has a companyId; any other
				// tap toggles the follow, and Integer.parseInt throws if the user id is not a
				// number.
				String strUserId = tShip.getUserId();
				// -100 表示点击了商铺入口
				if (position == -100) {
					if (!TextUtils.isEmpty(tShip.getCompanyId())) {
						Intent intent = new Intent(getActivity(), HotShopActivity.class);
						intent.putExtra("companyId", tShip.getCompanyId());
						startActivity(intent);
					}
				} else if (!TextUtils.isEmpty(strUserId)) {
					// 取消关注或重新关注
					attentionImpl.attention(getActivity(), tShip.getStatus(),
							Integer.parseInt(strUserId), position);
				}
			}
		});
	}

	/**
	 * doInBackground runs off the main thread and fetches currentPage; post then updates the
	 * adapter with the result.
	 */
	private TaskListListener<RelationShip> TypeTask = new TaskListListener<RelationShip>() {

		@Override
		public List<RelationShip> doInBackground() {
			return userAction.getAttention(application.getUserId_2(), commId, currentPage);
		}

		@Override
		public void post(List<RelationShip> list) {
			// On a refresh the old rows are cleared first, so the new first page replaces them
			// instead of following them.
			if (isRefresh) {
				adapter.clear();
			}
			showDataView(list);
			// A null or empty page still reaches showDataView but adds no rows.
			if (list != null && list.size() > 0) {
				adapter.setList(list, false);
			}
		}
	};

	@Override
	public void onLoadData() {
		// Every load reuses the same listener, so it picks up the currentPage and isRefresh values
		// in force when it runs.
		asyTaskPool.execute(TypeTask);
	}

}
