/*
 * Shows a catalog screen for one of five product types at a time, each with its own
 * expandable-list adapter, and keeps the current type, pay-type code and two filter ids in fields
 * that every fetch reads. init wires the views, the type drop-down, the pay-type pop-up and a
 * hidden search child fragment, then builds the adapters and calls loadGoodsGroup. Group lists
 * come from the per-type cache or from PinMingGroupTask or JxsbGroupTask run on asyTaskPool;
 * children are fetched only when a group is expanded, and are stored in the adapter at that
 * group's position. A side bar of index letters built from the current groups scrolls the list to
 * a group. The host activity must implement the search listener, and onActivityCreated must run
 * before the right button is tapped or the type is switched to 2, 3 or 4, since those use the
 * sliding menu and right menu fragment it fetches.
 */
package com.gallalia.frame;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UIDropDownView;
import com.app.view.UITopPopupView;
import com.app.view.slidingmenu.SlidingMenu;
import com.gallalia.action.GoodsAction;
import com.gallalia.adapter.ProductGXSLExpandableListAdapter;
import com.gallalia.adapter.ProductHGZJExpandableListAdapter;
import com.gallalia.adapter.ProductJXSBExpandableListAdapter;
import com.gallalia.adapter.ProductYLGYExpandableListAdapter;
import com.gallalia.adapter.ProductZSSLExpandableListAdapter;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.JixieShebeiParentEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildItemEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.help.ProductTypeCacheImpl;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.R;
import com.gallalia.view.sidebar.HanZiToPinYinImpl;
import com.gallalia.view.sidebar.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 原料供应 界面
 * 
 */
public class HomeFragment extends Fragment implements View.OnClickListener{
	
	private ExpandableListView mExpandableListView;
	/**
	 * The group list now on screen; the collapse loop on expand and the side bar's letter lookup
	 * both index into it, so it must stay in step with the adapter that is set.
	 */
	private List<ProductGroupEntity> groups = null ;
	private ProductYLGYExpandableListAdapter productYLGYExpandableListAdapter; //原料供应
	private ProductGXSLExpandableListAdapter productGXSLExpandableListAdapter;//改性塑料
	private ProductZSSLExpandableListAdapter productZSSLExpandableListAdapter;//再生塑料
	private ProductHGZJExpandableListAdapter productHGZJExpandableListAdapter; //化工助剂
	private ProductJXSBExpandableListAdapter productJXSBExpandableListAdapter;//机械设备
	
	private TextView tvTitle;
	private ProgressBar pgLoading;

	private SlidingMenu menu;
	private RightMenuFragment rightMenuFragment;

	private AsyTaskPool asyTaskPool;

	private TextView mDialog;
	private SideBar mSideBar;
	private RelativeLayout rlayYlgyLayout; //原料供应
	private RelativeLayout rlayGxslLayout;//改性塑料
	private RelativeLayout rlayZsslLayout;//再生塑料
	private RelativeLayout rlayHgzjLayout;//化工助剂
	private RelativeLayout rlayJxsbLayout;//机械设备

	private static final int YLGY = 1; //原料供应
	private static final int GXSL = 2; //改性塑料
	private static final int ZSSL = 3; //再生塑料
	private static final int HGZJ = 4; //化工助剂
	private static final int JXSB = 5; //机械设备
	/**
	 * Holds one of the five constants above; it starts at YLGY, which matches the title set in
	 * init.
	 */
	private int goodsType = 1;

	/**
	 * Starts at 2, the code selectedBuy gets for rbtnDlxh, which init checks first, so tapping
	 * that button before any other only hides the pop-up.
	 */
	private int payType = 2;

	/**
	 * The pay-type button now checked; selectedBuy unchecks it by hand before checking the new
	 * one.
	 */
	private RadioButton beforeButton;

	private LinearLayout layLeftLayout;
	private ImageView ivMenuLeft;
	private Button btnMenuRight;
	private ImageView ivMenuArrow;

	private UIDropDownView dropDownView;
	private UITopPopupView uiPopupView;
	private View menuBuyView;
	private RadioButton rbtnDlxh;
	private RadioButton rbtnDlqh;
	private RadioButton rbtnXgxh;
	private RadioButton rbtnXgqh;

	private GoodsAction goodsAction;
	/**
	 * Filter ids from setSelectAttrRefresh; both zero counts as unfiltered when loadGoodsGroup and
	 * PinMingGroupTask decide about the cache.
	 */
	private int peculiarityId = 0;
	private int applactionId = 0;
	private ProductTypeCacheImpl productTypeCacheHelper;
	private ProductSearchFragment searchActivity;
	private TextView tvSearch;

	/**
	 * Side-bar entries for the machinery type, one per parent entry in the same order, so a
	 * side-bar position is also the list position.
	 */
	private List<ProductGroupEntity> jxsbGroups;

	private ProductSearchFragment.ISearchListener searchListener;


	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ISearchListener, or this cast throws
		// ClassCastException; the search tap and the search cancel both report through it.
		searchListener = (ProductSearchFragment.ISearchListener) activity ;
	};
	
	
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_home, null);
		init(view);
		return view ;
	};
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivity; menu and rightMenuFragment stay null until this runs,
		// and onClick and leftMenuChange use them.
		MainActivity activity = (MainActivity) getActivity();
		menu =activity.getMenu();
		rightMenuFragment = activity.getRightMenuFragment() ;
	}

	public void init(View view) {
		layLeftLayout = (LinearLayout) view.findViewById(R.id.layLeftLayout);
		layLeftLayout.setOnClickListener(this);
		ivMenuLeft = (ImageView) view.findViewById(R.id.ivMenuLeft);
		btnMenuRight = (Button) view.findViewById(R.id.btnMenuRight);
		btnMenuRight.setOnClickListener(this);
		ivMenuArrow = (ImageView) view.findViewById(R.id.ivMenuArrow);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText("原料供应");
		pgLoading = (ProgressBar) view.findViewById(R.id.pgLoading);
		

		// The pay-type choices sit in their own inflated view inside the top pop-up, so their
		// clicks reach onClick through this fragment as listener.
		menuBuyView = getActivity().getLayoutInflater().inflate( R.layout.menu_buy_type, null);
		uiPopupView = (UITopPopupView) view .findViewById(R.id.UIpopupView);
		uiPopupView.setContentView(menuBuyView);
		rbtnDlxh = (RadioButton) menuBuyView.findViewById(R.id.rbtnDlxh);
		rbtnDlxh.setChecked(true);
		beforeButton = rbtnDlxh;
		rbtnDlxh.setOnClickListener(this);
		rbtnDlqh = (RadioButton) menuBuyView.findViewById(R.id.rbtnDlqh);
		rbtnDlqh.setOnClickListener(this);
		rbtnXgxh = (RadioButton) menuBuyView.findViewById(R.id.rbtnXgxh);
		rbtnXgxh.setOnClickListener(this);
		rbtnXgqh = (RadioButton) menuBuyView.findViewById(R.id.rbtnXgqh);
		rbtnXgqh.setOnClickListener(this);

		dropDownView = (UIDropDownView) view.findViewById(R.id.dropDownView);
		View menuView = getActivity().getLayoutInflater().inflate(
				R.layout.menu_matter_type_choice, null);

		rlayYlgyLayout = (RelativeLayout) menuView.findViewById(R.id.rlayYlgyLayout);
		rlayYlgyLayout.setOnClickListener(this);
		rlayGxslLayout = (RelativeLayout) menuView.findViewById(R.id.rlayGxslLayout);
		rlayGxslLayout.setOnClickListener(this);
		rlayZsslLayout = (RelativeLayout) menuView.findViewById(R.id.rlayZsslLayout);
		rlayZsslLayout.setOnClickListener(this);
		rlayHgzjLayout = (RelativeLayout) menuView.findViewById(R.id.rlayHgzjLayout);
		rlayHgzjLayout.setOnClickListener(this);
		rlayJxsbLayout = (RelativeLayout) menuView.findViewById(R.id.rlayJxsbLayout);
		rlayJxsbLayout.setOnClickListener(this);

		View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_content, null);
		tvSearch = (TextView) contentView.findViewById(R.id.tvSearch);
		RelativeLayout  laySearchLayout = (RelativeLayout) contentView.findViewById(R.id.laySearchLayout);
		// Tapping search tells the host a search is showing and hands the child fragment the
		// current goodsType before showing it. searchActivity is assigned further down, but before
		// any tap can happen.
		laySearchLayout.setOnClickListener(new View.OnClickListener() {
			//搜索 
			@Override
			public void onClick(View v) {
				searchListener.search(true);
				searchActivity.setProductType(goodsType);
				searchActivity.setShowing(true);
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.show(searchActivity).commit();
			}
		});
		
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		searchActivity  = new ProductSearchFragment();
		// When the search fragment cancels, it is hidden again and the host is told with false.
		searchActivity.setCancelSearchListener(new ProductSearchFragment.ISearchListener() {
			@Override
			public void search(boolean hasShow) {
				hidenSearch();
				searchListener.search(false);
			}
		});
		
		// The search fragment is added once and hidden at once, so later taps only need to show or
		// hide it.
		transaction.add(R.id.searchFragment, searchActivity).commit();
		hidenSearch();
		dropDownView.addContentView(contentView, menuView);

		mExpandableListView = (ExpandableListView)contentView.findViewById(R.id.sortedExpandableListView);
		
		// 展开事件
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					// The return value is not checked, so the code below runs with or without a
					// network.
					hasNetwork();
					// Collapsing every other group keeps at most one group open at a time.
					for (int i = 0; i < groups.size(); i++) {
						if (groupPosition != i) {
							mExpandableListView.collapseGroup(i);
						}
					}
					
					// A group whose children are already in the adapter is only redrawn; otherwise
					// its name and position go to a task that fills it. Machinery (5) falls to
					// default, because JxsbGroupTask already handed its adapter the full parent
					// list.
					switch (goodsType) {
					case 1:
						if (productYLGYExpandableListAdapter.hasChildren(groupPosition)) {
							productYLGYExpandableListAdapter.notifyDataSetChanged();
						}else {
							asyTaskPool.execute(new YLGYModelGroupTask(productYLGYExpandableListAdapter.getGroup(groupPosition).getName(), groupPosition));
						}
						break;
					case 2:
						if (productGXSLExpandableListAdapter.hasChildren(groupPosition)) {
							productGXSLExpandableListAdapter.notifyDataSetChanged();
						}else {
							asyTaskPool.execute(new GXSLModelGroupTask(productGXSLExpandableListAdapter.getGroup(groupPosition).getName(), groupPosition));
						}
						break;
					case 3:
						if (productZSSLExpandableListAdapter.hasChildren(groupPosition)) {
							productZSSLExpandableListAdapter.notifyDataSetChanged();
						}else {
							asyTaskPool.execute(new ZSSLModelGroupTask(productZSSLExpandableListAdapter.getGroup(groupPosition).getName(), groupPosition));
						}
						break;
					case 4:
						if (productHGZJExpandableListAdapter.hasChildren(groupPosition)) {
							productHGZJExpandableListAdapter.notifyDataSetChanged();
						}else {
							asyTaskPool.execute(new HGZJModelGroupTask(productHGZJExpandableListAdapter.getGroup(groupPosition).getName(), groupPosition));
						}
						break;
					default:
						break;
					}
				
				}
		});

				// 点击事件
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				// A raw-material row is a maker whose models open from its grid, so it opens no detail.
				String modelText = ""; // 型号
				String model = "";
				switch (goodsType) {
					case GXSL:
						ProductChildGXSLEntity childGXSLEntity = productGXSLExpandableListAdapter.getChild(groupPosition,childPosition);
						modelText = childGXSLEntity.getName();
						model = String.valueOf(childGXSLEntity.getModifiedId());
						break;
					case ZSSL:
						ProductChildZSSLEntity childZSSLEntity = productZSSLExpandableListAdapter.getChild(groupPosition,childPosition);
						modelText = childZSSLEntity.getName();
						model = String.valueOf(childZSSLEntity.getRecycleId());
						break;
					case HGZJ:
						ProductChildHGZJEntity hgzjEntity = productHGZJExpandableListAdapter.getChild(groupPosition,childPosition);
						modelText = hgzjEntity.getName();
						model = String.valueOf(hgzjEntity.getChemicalAdditivesId());
						break;
					case JXSB:
						JixieShebeiEntity jixieShebeiEntity = productJXSBExpandableListAdapter.getChild(groupPosition, childPosition);
						modelText = jixieShebeiEntity.getModel();
						model = String.valueOf(jixieShebeiEntity.getMachEquipmentId());
						break;
					default:
						return false;
				}
				// Every type but raw material opens the detail screen with the row's label and its
				// id as text; returning false leaves the click unconsumed.
				ProductDetailActivity.launcher(getActivity(),modelText,model,false,goodsType);
			return false;
			}
		});
		
		mSideBar = (SideBar) contentView.findViewById(R.id.sideBar);
		mDialog = (TextView) contentView.findViewById(R.id.dialog);
		mSideBar.setTextView(mDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// A return of -1 means no group matches the letter, and the list is left
						// where it is.
						int position = HanZiToPinYinImpl.getInstance().getPositionForSection(s, groups);
						if (position != -1) {
							mExpandableListView.setSelectedGroup(position);
						}
					}
				});

		// The pool, action and adapters are created at the end, and loadGoodsGroup needs them all;
		// the listeners set above use them only once the user acts.
		asyTaskPool = new AsyTaskPool();
		goodsAction = new GoodsAction();
		productGXSLExpandableListAdapter = new ProductGXSLExpandableListAdapter(getActivity());
		productZSSLExpandableListAdapter = new ProductZSSLExpandableListAdapter(getActivity());
		productHGZJExpandableListAdapter = new ProductHGZJExpandableListAdapter(getActivity());
		productYLGYExpandableListAdapter = new ProductYLGYExpandableListAdapter(getActivity());
		productJXSBExpandableListAdapter = new ProductJXSBExpandableListAdapter(getActivity());
		productTypeCacheHelper = new ProductTypeCacheImpl();
		loadGoodsGroup();
	
	
	}
	
	
	

	/**
	 * Returns the check from AppUtil, with net_unable as the message resource.
	 */
	private boolean hasNetwork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(),
				R.string.net_unable);
	}

	// 获取属性选中的数据
	public void setSelectAttrRefresh(int peculiarityId, int applactionId) {
		this.peculiarityId = peculiarityId;
		this.applactionId = applactionId;
		hasNetwork();
		switch (goodsType) {
		case GXSL:
			productGXSLExpandableListAdapter.chlidrenClear();
			break;
		case ZSSL:
			productZSSLExpandableListAdapter.chlidrenClear();
			break;
		case HGZJ:
			productHGZJExpandableListAdapter.chlidrenClear();
			break;
		default:
			break;
		}
		asyTaskPool.execute(new PinMingGroupTask(goodsType,
				peculiarityId, applactionId));

	}

	// 产品总和分类
	public void loadGoodsGroup() {
		// Machinery keeps its own data: once its adapter holds groups, switching back reattaches
		// it and restores jxsbGroups without a fetch.
		if (goodsType == JXSB) {
			if (productJXSBExpandableListAdapter.getGroupCount() > 0) {
				mExpandableListView.setAdapter(productJXSBExpandableListAdapter);
				groups = jxsbGroups;
				mSideBar.setString(HanZiToPinYinImpl.getInstance().getSideStrings(groups));
			}else {
				hasNetwork();
				asyTaskPool.execute(new JxsbGroupTask());
			}
		} else if(productTypeCacheHelper.isCache(goodsType) && ((peculiarityId== 0 && applactionId==0) || (goodsType==1))) {
			groups = productTypeCacheHelper.getGroup(goodsType);
			// A type can be marked cached with a null or empty list; both end in a fresh fetch.
			if (groups == null || (groups != null && groups.size() == 0)) {
				hasNetwork();
				asyTaskPool.execute(new PinMingGroupTask(goodsType,	peculiarityId, applactionId));
			}else {
				setGroupData();
				dropDownView.close();
				ivMenuArrow.setImageResource(R.drawable.ic_menu_down);
			}
		} else {
			hasNetwork();
			asyTaskPool.execute(new PinMingGroupTask(goodsType,peculiarityId, applactionId));
		}
	}

	/**
	 * Picks the adapter for goodsType, gives it the current groups and attaches it, then rebuilds
	 * the side-bar letters. Machinery is not handled here; loadGoodsGroup and JxsbGroupTask attach
	 * it.
	 */
	public void setGroupData() {
		switch (goodsType) {
		case YLGY:
			productYLGYExpandableListAdapter.setGroup(groups);
			mExpandableListView.setAdapter(productYLGYExpandableListAdapter);
			break;
		case GXSL:
			productGXSLExpandableListAdapter.setGroup(groups);
			mExpandableListView.setAdapter(productGXSLExpandableListAdapter);
			break;
		case ZSSL:
			productZSSLExpandableListAdapter.setGroup(groups);
			mExpandableListView.setAdapter(productZSSLExpandableListAdapter);
			break;
		case HGZJ:
			productHGZJExpandableListAdapter.setGroup(groups);
			mExpandableListView.setAdapter(productHGZJExpandableListAdapter);
			break;
		default:
			break;
		}
		
		mSideBar.setString(HanZiToPinYinImpl.getInstance().getSideStrings(groups));
	}

	/**
	 * Runs when a group fetch for the type on screen returns nothing. It clears all five adapters,
	 * machinery included, not only the current one.
	 */
	public void getPinmingError() {
		mSideBar.setVisibility(View.GONE);
		ToastView.showToast("没有获取到产品哦", getActivity());
		productYLGYExpandableListAdapter.clearAll();
		productHGZJExpandableListAdapter.clearAll();
		productZSSLExpandableListAdapter.clearAll();
		productGXSLExpandableListAdapter.clearAll();
		productJXSBExpandableListAdapter.clearAll();
	}

	//获取产品品名总和
	public class PinMingGroupTask extends
			TaskListListener<ProductGroupEntity> {
		/**
		 * The type and filter ids are copied when the task is built, so post can tell whether the
		 * user has changed type since.
		 */
		int productType = 0;
		int peculiarityId = 0;
		int applactionId = 0;

		public PinMingGroupTask(int productType, int peculiarityId,
				int applactionId) {
			this.productType = productType;
			this.peculiarityId = peculiarityId;
			this.applactionId = applactionId;
		}

		@Override
		public void onPre() {
			super.onPre();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public List<ProductGroupEntity> doInBackground() {
			// Sends the pay-type code as it stands when the fetch runs, not when the task was
			// built.
			return goodsAction.getPinmingGroup(getActivity(),
					productType, payType, peculiarityId, applactionId);
		}

		@Override
		public void post(List<ProductGroupEntity> param) {
			pgLoading.setVisibility(View.INVISIBLE);
			// Both a null result and an empty list end in getPinmingError, which hides the side
			// bar and clears every adapter, unless the user has left this type meanwhile.
			if (param == null) {
				if (productType == goodsType) {
					getPinmingError();
				}
			} else {
				if (param.size() > 0) {
					// The filter ids read here are the task's own copies, but goodsType is the
					// fragment's current type. A non-empty list is cached under the task's type
					// even when it is not shown.
					if ((peculiarityId== 0 && applactionId==0) || (goodsType==1)) {
						productTypeCacheHelper.addGroup(productType, param);
					}
					if (productType == goodsType) {
						mSideBar.setVisibility(View.VISIBLE);
						groups = param;
						setGroupData();
					}
				} else if (productType == goodsType) {
					getPinmingError();
				}
			}
		}
	}
	
	
	// 机械设备
	public class JxsbGroupTask extends TaskListListener<JixieShebeiParentEntity> {
		@Override
		public void onPre() {
			super.onPre();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public List<JixieShebeiParentEntity> doInBackground() {
			// Each parent entry gives a side-bar entry named after its type; jxsbGroups is
			// replaced only for a non-empty result, and the list is returned unchanged either way.
			List<JixieShebeiParentEntity> list = goodsAction	.getJiXieSheBeiList(getActivity());
			if (list != null) {
				int size = list.size();
				if (size > 0) {
					jxsbGroups = new ArrayList<ProductGroupEntity>();
					for (int i = 0; i < size; i++) {
						ProductGroupEntity groupEntity = new ProductGroupEntity();
						groupEntity.setNameText(list.get(i).getType());
						jxsbGroups.add(groupEntity);
					}
					return list;
				}
			}
			return list;
		}

		@Override
		public void post(List<JixieShebeiParentEntity> param) {
			pgLoading.setVisibility(View.INVISIBLE);
			if (param != null && param.size() > 0) {
				// The adapter gets the data even if the user has left machinery, so a later switch
				// back shows it without fetching.
				productJXSBExpandableListAdapter.setGroup(param);
				if (goodsType == JXSB) {
					groups = jxsbGroups;
					mExpandableListView.setAdapter(productJXSBExpandableListAdapter);
					mSideBar.setVisibility(View.VISIBLE);
					mSideBar.setString(HanZiToPinYinImpl.getInstance()
							.getSideStrings(groups));
				}
			} else if (goodsType == JXSB) {
				getPinmingError();
			}
		}
	}
	// 原料供应
	public class YLGYModelGroupTask extends
			TaskListListener<ProductChildItemEntity> {
		/**
		 * The group's name and position are fixed at creation; the result is placed at that
		 * position even if the list has changed meanwhile.
		 */
		String modelName = "";
		int position = 0;

		public YLGYModelGroupTask(String modelName, int position) {
			this.modelName = modelName;
			this.position = position;
		}

		@Override
		public void onPre() {
			super.onPre();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public List<ProductChildItemEntity> doInBackground() {
			return goodsAction.getYLGYModelList(getActivity(), modelName,
					payType);
		}

		@Override
		public void post(List<ProductChildItemEntity> param) {
			pgLoading.setVisibility(View.INVISIBLE);
			// On a null or empty result the group keeps no children, so hasChildren stays false
			// and the next expand fetches again.
			if (param != null && param.size() > 0) {
				productYLGYExpandableListAdapter
				.setChildren(param, position);
			}
		}
	}
	
	// 改性塑料
	public class GXSLModelGroupTask extends
			TaskListListener<ProductChildGXSLEntity> {
		int position = 0;
		private String pnId;

		public GXSLModelGroupTask(String pnId, int position) {
			this.position = position;
			this.pnId = pnId;
		}

		@Override
		public void onPre() {
			super.onPre();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public List<ProductChildGXSLEntity> doInBackground() {
			// The filter ids are the fragment's fields, read when the fetch runs, not copies kept
			// by the task.
			return goodsAction.getGXSLModelList(getActivity(), pnId, peculiarityId, applactionId);
		}

		@Override
		public void post(List<ProductChildGXSLEntity> param) {
			pgLoading.setVisibility(View.INVISIBLE);
			if (param != null && param.size() > 0) {
				productGXSLExpandableListAdapter
						.setChildren(param, position);
			}
		}
	}

	// 再生塑料
	public class ZSSLModelGroupTask extends
			TaskListListener<ProductChildZSSLEntity> {
		int position = 0;
		private String pnId;

		public ZSSLModelGroupTask(String pnId, int position) {
			this.position = position;
			this.pnId = pnId;
		}

		@Override
		public void onPre() {
			super.onPre();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public List<ProductChildZSSLEntity> doInBackground() {
			// As with the modified type, the fragment's current filter ids are read here.
			return goodsAction.getZSSLModelList(getActivity(), pnId, peculiarityId, applactionId);
		}

		@Override
		public void post(List<ProductChildZSSLEntity> param) {
			pgLoading.setVisibility(View.INVISIBLE);
			if (param != null && param.size() > 0) {
				productZSSLExpandableListAdapter
						.setChildren(param, position);
			}
		}
	}

	// 化工助剂
	public class HGZJModelGroupTask extends
			TaskListListener<ProductChildHGZJEntity> {
		int position = 0;
		private String pnId;

		public HGZJModelGroupTask(String pnId, int position) {
			this.position = position;
			this.pnId = pnId;
		}

		@Override
		public void onPre() {
			super.onPre();
			pgLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public List<ProductChildHGZJEntity> doInBackground() {
			// As with the other child tasks, the fragment's current filter ids are read here.
			return goodsAction.getHGZJModelList(getActivity(), pnId, peculiarityId, applactionId);
		}

		@Override
		public void post(List<ProductChildHGZJEntity> param) {
			pgLoading.setVisibility(View.INVISIBLE);
			if (param != null && param.size() > 0) {
				productHGZJExpandableListAdapter
						.setChildren(param, position);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layLeftLayout: // 选择原料类型
			// The pay-type pop-up is hidden first so only one overlay is open; the arrow icon
			// tracks the drop-down state.
			if (uiPopupView.isShow()) {
				uiPopupView.hiden();
			}
			if (dropDownView.isOpen()) {
				ivMenuArrow.setImageResource(R.drawable.ic_menu_down);
				dropDownView.close();
			} else {
				ivMenuArrow.setImageResource(R.drawable.ic_menu_up);
				dropDownView.open();
			}
			break;
		case R.id.btnMenuRight:

			if (dropDownView.isOpen()) {
				dropDownView.close();
			}

			// For raw material the right button toggles the pay-type pop-up; every other type
			// opens the sliding menu instead.
			if (goodsType == YLGY) { // 原料供应
				if (uiPopupView.isShow()) {
					uiPopupView.hiden();
				} else {
					uiPopupView.show();
				}
			} else {
				menu.setTouchModeAbove(1);
				menu.showMenu();
			}

			break;
		// Each pay-type button passes its own code: 2, 4, 1 and 3 in the order below.
		case R.id.rbtnDlxh:
			selectedBuy(rbtnDlxh, 2);
			break;
		case R.id.rbtnDlqh:
			selectedBuy(rbtnDlqh, 4);
			break;
		case R.id.rbtnXgxh:
			selectedBuy(rbtnXgxh, 1);
			break;
		case R.id.rbtnXgqh:
			selectedBuy(rbtnXgqh, 3);
			break;
		case R.id.rlayYlgyLayout: // 原料供应
			leftMenuChange(YLGY);
			break;
		case R.id.rlayGxslLayout: // 改性塑料 
			leftMenuChange(GXSL);
			break;
		case R.id.rlayZsslLayout: // 再生塑料 Z
			leftMenuChange(ZSSL);
			break;
		case R.id.rlayHgzjLayout: // 化工助剂 H
			leftMenuChange(HGZJ);
			break;
		case R.id.rlayJxsbLayout: // 机械设备 J
			leftMenuChange(JXSB);
			break;

		}

	}

	// 购买方式选择
	public void selectedBuy(RadioButton selectRbtn, int payType) {
		// Nothing is fetched when the code is unchanged, but the pop-up is hidden anyway. For
		// example, with payType 2, tapping rbtnXgxh sets it to 1, unchecks rbtnDlxh and fetches
		// groups again.
		if (this.payType != payType) {
			this.payType = payType;
			if (beforeButton != null) {
				beforeButton.setChecked(false);
			}

			selectRbtn.setChecked(true);
			beforeButton = selectRbtn;
			hasNetwork();
			// Only raw-material children are dropped, so expanded groups of that type fetch again
			// under the new code.
			productYLGYExpandableListAdapter.chlidrenClear();
			asyTaskPool.execute(new PinMingGroupTask(goodsType, peculiarityId, applactionId));
		}
		uiPopupView.hiden();
	}

	public boolean back() {
		// Asks the drop-down, then the pop-up, then the search fragment, and stops at the first
		// that returns true; true means this fragment dealt with the back press.
		return dropDownView.back() || uiPopupView.back()||searchActivity.back();
	}

	// 切换产品类型
	public void leftMenuChange(int type) {

		// The drop-down closes even when the same type is chosen again; in that case nothing else
		// changes.
		dropDownView.close();
		ivMenuArrow.setImageResource(R.drawable.ic_menu_down);
		if (type != goodsType) {

			int rightMenuResId = -1;
			int resId = 0;
			String titleText = "";

			if (YLGY == type) {
				tvSearch.setText("请输入型号");
				titleText = "原料供应";
				rightMenuResId = R.drawable.ic_qihuo_xianhuo;
				resId = R.drawable.icon_c_a;
			} else if (GXSL == type) {
				tvSearch.setText("请输入特性与应用");
				titleText = "改性塑料";
				rightMenuResId = R.drawable.ic_type_choice;
				resId = R.drawable.icon_c_b;

				// Types 2 to 4 reset both filter ids and tell the right menu the new type; raw
				// material and machinery leave the ids as they are.
				peculiarityId = 0;
				applactionId = 0;
				rightMenuFragment.setGoodsType(type);
			} else if (ZSSL == type) {
				titleText = "再生塑料";
				tvSearch.setText("请输入特性与应用");
				peculiarityId = 0;
				applactionId = 0;
				rightMenuResId = R.drawable.ic_type_choice;
				resId = R.drawable.icon_c_c;
				rightMenuFragment.setGoodsType(type);
			} else if (HGZJ == type) {
				titleText = "化工助剂";
				tvSearch.setText("请输入特性与应用");
				peculiarityId = 0;
				applactionId = 0;
				rightMenuResId = R.drawable.ic_type_choice;
				resId = R.drawable.icon_c_d;
				rightMenuFragment.setGoodsType(type);
			} else if (JXSB == type) {
				titleText = "机械设备";
				tvSearch.setText("请输入用途");
				// Machinery has no right-hand menu, so -1 hides the button below.
				rightMenuResId = -1;
				resId = R.drawable.icon_c_e;
			}

			if (rightMenuResId == -1) {
				btnMenuRight.setVisibility(View.INVISIBLE);
			} else {
				btnMenuRight.setVisibility(View.VISIBLE);
				btnMenuRight.setBackgroundResource(rightMenuResId);
			}

			ivMenuLeft.setImageResource(resId);
			tvTitle.setText(titleText);

			// Must be set before the children are cleared and loadGoodsGroup runs, because both
			// the cache lookup and setGroupData read this field.
			goodsType = type;
			
			// The machinery adapter is not cleared, so its data survives a type switch.
			productYLGYExpandableListAdapter.chlidrenClear();
			productGXSLExpandableListAdapter.chlidrenClear();
			productZSSLExpandableListAdapter.chlidrenClear();
			productHGZJExpandableListAdapter.chlidrenClear();
			
			loadGoodsGroup();
		}
	}

	public void hidenSearch() {
		// A transaction is begun on every call but committed only when the search fragment exists.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (searchActivity != null) {
			transaction.hide(searchActivity).commit() ;
		}
	}
	
}
