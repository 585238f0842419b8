/*
 * Pages through the visitors for one commId. Each page is loaded on an AsyTaskPool through
 * userAction.getVisitor and added to a RelationAdapter, and an empty view shows when nothing comes
 * back. Tapping a row either opens the company's HotShopActivity (position -100) or toggles
 * following that user through AttentionImpl. AttentionImpl's result callback then updates that
 * row's status in the adapter. commId must arrive through the constructor's arguments, because
 * onCreate reads it back from them.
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

public class VisitorFrame extends BaseListRefreshFragment {

	public static final int TYPE_VISITOR = 3002;

	private int commId;

	private UserAction userAction;
	private AsyTaskPool asyTaskPool;
	private RelationAdapter adapter;
	private MainApplication application;

	private UINoDataView uiNoDataView;
	
	private AttentionImpl attentionImpl;

	/**
	 * commId is kept in the arguments, so a fragment the system recreates through the no-argument
	 * constructor reads it back.
	 */
	public VisitorFrame(int commId) {
		super();
		this.commId = commId;
		Bundle args = new Bundle();
		args.putInt("commId", commId);
		setArguments(args);
	}

	public VisitorFrame() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read again from the arguments, so a recreated fragment gets the value it was first built
		// with.
		commId = getArguments().getInt("commId");
		application = MainApplication.mainApplication;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The task pool and action are created before any load, because onLoadData and TypeTask
		// depend on both.
		asyTaskPool = new AsyTaskPool();
		userAction = new UserAction();
		// Loads only when the list is empty, so re-entering a populated fragment does not fetch
		// again.
		if (isNotData()) {
			startLoadData();
		}
	}

	@Override
	public void createView(LayoutInflater inflater) {
		super.createView(inflater);

		adapter = new RelationAdapter(getActivity(), application
				.getImageLoader());
		super.setAdater(adapter);

		View view = inflater.inflate(R.layout.ui_no_data_layout, null);
		uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipDesc("没有人气，先关注其它商友吧！");
		setEmptyView(view);

		// listView comes from the base class, so it is only available after super.createView.
		listView.setDivider(null);
		
		adapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<RelationShip>() {

			@Override
			public void onItemClick(int position, RelationShip tShip) {
				String strUserId = tShip.getUserId();

				// -100 表示点击了商铺入口
				if(position == -100) {
					if (!TextUtils.isEmpty(tShip.getCompanyId())) {
						Intent intent = new Intent(getActivity(),
								HotShopActivity.class);
						intent.putExtra("companyId", tShip.getCompanyId());
						startActivity(intent);
					}
				} else if (!TextUtils.isEmpty(strUserId)) {
					//个人关注或取消
					attentionImpl.attention(getActivity(), tShip.getStatus(),
							Integer.parseInt(strUserId), position);
				}
			}
		});
		
		// Assigned after the click listener is registered; the listener reads this field only when
		// tapped, so it is set by then.
		attentionImpl = new AttentionImpl();
		attentionImpl.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
			@Override
			public void attentionUpdate(int position, boolean isAttention) {
				// Maps the result to status 1 when following and 0 when not.
				if(isAttention) {
					adapter.updateAttentionStatus(position, 1);
				} else {
					adapter.updateAttentionStatus(position, 0);
				}
			}
		});

	}

	private TaskListListener<RelationShip> TypeTask = new TaskListListener<RelationShip>() {

		@Override
		public List<RelationShip> doInBackground() {
			// currentPage is the base class's paging counter.
			return userAction.getVisitor(commId, currentPage);
		}

		@Override
		public void post(List<RelationShip> list) {
			// A refresh replaces the rows; any other load adds the new page after the rows already
			// shown.
			if (isRefresh) {
				adapter.clear();
			}
			// Called with the list even when it is null or empty.
			showDataView(list);
			if (list != null && list.size() > 0) {
				adapter.setList(list, false);
			}
		}
	};

	@Override
	public void onLoadData() {
		asyTaskPool.execute(TypeTask);
	}

}
