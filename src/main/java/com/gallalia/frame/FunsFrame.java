/*
 * Shows a paged list of the fans relation records for one commId and lets the user open a fan's
 * shop or change whether they follow that fan. createView builds the adapter, the empty view and
 * the AttentionImpl, and routes item clicks either to HotShopActivity or to AttentionImpl, whose
 * result callback updates that row in the adapter. onActivityCreated creates the task pool and
 * UserAction before the first load, because onLoadData and TypeTask use both. Each load asks
 * UserAction for the current page; on a refresh the adapter is cleared first.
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

public class FunsFrame extends BaseListRefreshFragment {

	public static final int TYPE_FUNS =3003;
	private AsyTaskPool asyTaskPool;
	private UINoDataView uiNoDataView;
	private RelationAdapter adapter;
	private UserAction userAction;
	private int commId;
	private MainApplication application;
	
	
	/**
	 * commId is passed unchanged into every fans request; it is kept in the arguments, so a
	 * fragment the system recreates through the no-argument constructor reads it back.
	 */
	public FunsFrame(int commId) {
		super();
		this.commId = commId;
		Bundle args = new Bundle();
		args.putInt("commId", commId);
		setArguments(args);
	}

	/**
	 * Leaves commId unset here; onCreate reads it from the arguments.
	 */
	public FunsFrame() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the constructor value with the stored argument, so the two construction paths
		// end with the same commId.
		commId = getArguments().getInt("commId");
		application=MainApplication.mainApplication;
	}

	@Override
	public void createView(LayoutInflater inflater) {
		super.createView(inflater);
		adapter= new RelationAdapter(getActivity(),application.getImageLoader());
		super.setAdater(adapter);
		
		View view = inflater.inflate(R.layout.ui_no_data_layout, null);
		uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipDesc("粉丝就是人脉,人脉即是财富");
		setEmptyView(view);
		listView.setDivider(null);
		adapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<RelationShip>() {
			@Override
			public void onItemClick(int position, RelationShip tShip) {
				String strUserId=tShip.getUserId();
				// A position of -100 is treated as a shop tap rather than a row index; nothing
				// happens when the record has no companyId.
				if(position==-100){//店铺
					if(!TextUtils.isEmpty(tShip.getCompanyId())){
						Intent intent= new Intent(getActivity(),HotShopActivity.class);
						intent.putExtra("companyId", tShip.getCompanyId());
						startActivity(intent);
					}
				}else{
					if(!TextUtils.isEmpty(strUserId)){
						// The user id must be numeric: Integer.parseInt throws
						// NumberFormatException otherwise.
						attentionImpl.attention(getActivity(), tShip.getStatus(), Integer.parseInt(strUserId), position);
					}
				}
			}
		});
		
		// The click listener above reads attentionImpl only when an item is tapped, so creating it
		// after registering the listener works.
		attentionImpl= new AttentionImpl();
		attentionImpl.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
			@Override
			public void attentionUpdate(int position, boolean isAttention) {
				if(isAttention){
					// The adapter row status becomes 1 when following succeeded and 0 otherwise.
					adapter.updateAttentionStatus(position, 1);
				}else{
					adapter.updateAttentionStatus(position, 0);
				}
			}
		});
	}
	
	
	/**
	 * 关注实现类
	 */
	private AttentionImpl attentionImpl;
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		asyTaskPool= new AsyTaskPool();
		userAction= new UserAction();
		
		// Fetches only when the list holds no data, so a recreated view that still has rows does
		// not reload.
		if(isNotData()){
			startLoadData();
		}
		setOnEmptyClickListener(null);
	}
	
	
	@Override
	public void onLoadData() {
		asyTaskPool.execute(TypeTask);
	}

	
	private TaskListListener<RelationShip> TypeTask =new TaskListListener<RelationShip>(){
		@Override
		public List<RelationShip> doInBackground() {
			// currentPage comes from the base class and selects which page of fans is fetched.
			return  userAction.getFans(application.getUserId_2(), commId,currentPage);
		}
		@Override
		public void post(List<RelationShip> list) {
			// On a refresh the old rows are removed before the new page arrives; on later pages
			// they are kept.
			if(isRefresh){
				adapter.clear();
			}
			showDataView(list);
			// showDataView also receives null or empty results; only a non-empty list reaches the
			// adapter.
			if(list!=null&&list.size()>0){
				adapter.setList(list,false);
			}
		}
	};

}
