/*
 * Shows paged keyword search results for one of five product categories, picked by an integer type
 * code. The host calls searchInit with the code and its search button, then calls search(key) for
 * each query. search builds a fresh adapter for that code, resets to page 1 and starts loading.
 * onLoadData queues the matching listener on the task pool: its doInBackground asks
 * GoodsSearchAction for the current page, and its post appends rows or shows the empty view. Each
 * listener locks the search button while it runs, and tapping a row opens a detail or price-list
 * screen built from that row's fields.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.app.adapter.ListPowerAdapter;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UINoDataView;
import com.gallalia.action.GoodsSearchAction;
import com.gallalia.adapter.SearchResultGXSLAdapter;
import com.gallalia.adapter.SearchResultHGZJAdapter;
import com.gallalia.adapter.SearchResultJXSBAdapter;
import com.gallalia.adapter.SearchResultZSSLAdapter;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.SearchYLGYResultEntity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.ProductPriceListActivity;
import com.gallalia.ui.R;

import java.util.List;

public class SearchProductListFragment extends BaseListRefreshFragment
{
	/**
	 * Created in onActivityCreated, and onLoadData hands every search listener to it, so search
	 * must not run before that callback.
	 */
	private AsyTaskPool asyTaskPool;
	/**
	 * One adapter per category, created only by search for its own type code. All of them can stay
	 * null until then, and each new search replaces the current one.
	 */
	private SearchResultGXSLAdapter searchResultGXSLAdapter;
	private SearchResultZSSLAdapter searchResultZSSLAdapter;
	private SearchResultHGZJAdapter searchResultHGZJAdapter;
	private SearchResultJXSBAdapter searchResultJXSBAdapter;
	private ListPowerAdapter<SearchYLGYResultEntity> searchYLGYAdapter;
    private GoodsSearchAction goodsSearchAction;
    /**
     * Query read by every background search; search sets it, and each later page reuses it.
     */
    private String searchKey="";
    /**
     * Category code from searchInit; values 1 to 5 are handled, and any other value makes search,
     * onLoadData and onItemClick do nothing.
     */
    private int productType;
    /**
     * Button owned by the host. enable toggles whether it can be clicked, so searchInit must run
     * before any load starts.
     */
    private View btnSearch;
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		    asyTaskPool=new AsyTaskPool();
		    goodsSearchAction=new GoodsSearchAction();
		    // Builds the not-found view that is shown when a first page comes back empty.
		    View view=LayoutInflater.from(getActivity()).inflate(R.layout.ui_no_data_layout, null);
	        UINoDataView uiNoDataView=(UINoDataView)view.findViewById(R.id.uiNoDataView);
	        uiNoDataView.initialView();
	        uiNoDataView.setDataIcon(R.drawable.no_search_result);
	        uiNoDataView.setTipTitle("没有找到您要的内容哦");
	        super.setEmptyView(view);
	        
	      //取消分割线
		    listView.setDivider(null);
		    // A new result set comes only through search, so pull-to-refresh stays off.
		    listView.setPullRefreshEnable(false);
		    //是否自动加载更多
		    listView.setPullLoadEnable(true);
		
	}
	

	/**
	 * Must be called before search. It fixes which adapter, listener and detail screen are used,
	 * and which button enable locks.
	 */
	public void searchInit(int productType,View btnSearch){
		this.productType=productType;
		this.btnSearch=btnSearch;
	}


	/**
	 * Returns AppUtil's availability result, passing the net_unable string id. search skips
	 * loading when this is false.
	 */
	@Override
	public boolean hasNetWork()
	{
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}
	
	/**
	 * Category 1 listener. The four listeners below follow the same flow, each with its own
	 * adapter and GoodsSearchAction method.
	 */
	TaskListListener<SearchYLGYResultEntity>SearchYLGYTask=new TaskListListener<SearchYLGYResultEntity>(){

		@Override
		public void onPre()
		{
			// true makes the search button unclickable while this page loads.
			enable(true);
		}
		
		@Override
		public List<SearchYLGYResultEntity> doInBackground()
		{
			// Fetches page currentPage for searchKey; search sets the page to 1 before the first
			// load.
			return goodsSearchAction.searchYLGYByKey(searchKey, currentPage);
		}
		
		@Override
		public void post(List<SearchYLGYResultEntity> result) {
			// Releases the button before anything else, whatever the result.
			enable(false);
			showDataView(result);
			listView.setPullRefreshEnable(false);
			// A non-empty result replaces the rows on a first page (isRefresh) and is appended on
			// a later page. A null or empty result shows the not-found view only for a first page,
			// so running past the last page leaves the list as it is.
			if(result!=null&&result.size()>0){
				if(isRefresh){
					if(searchYLGYAdapter!=null)
					searchYLGYAdapter.clear();
				}
				searchYLGYAdapter.addAll(result, true);
			}else{
				if(isRefresh){
					showEmptyView();
				}
			}
		};
	};
	
	
	
	/**
	 * Category 2 listener, same flow as category 1, writing to searchResultGXSLAdapter.
	 */
	TaskListListener<ProductChildGXSLEntity>SearchGXSLTask=new TaskListListener<ProductChildGXSLEntity>(){
		@Override
		public void onPre()
		{
			enable(true);
		}
		
		@Override
		public List<ProductChildGXSLEntity> doInBackground()
		{
			return goodsSearchAction.searchGXSLByKey(searchKey, currentPage);
		}
		
		@Override
		public void post(List<ProductChildGXSLEntity> result) {
			enable(false);
			showDataView(result);
			listView.setPullRefreshEnable(false);
			if(result!=null&&result.size()>0){
				if(isRefresh){
					if(searchResultGXSLAdapter!=null)
					searchResultGXSLAdapter.clear();
				}
				searchResultGXSLAdapter.addAll(result, true);
			}else{
				if(isRefresh){
					showEmptyView();
				}
			}
		};
	};
	
	
	/**
	 * Category 3 listener, writing to searchResultZSSLAdapter.
	 */
	TaskListListener<ProductChildZSSLEntity>SearchZSSLTask=new TaskListListener<ProductChildZSSLEntity>(){
		@Override
		public void onPre()
		{
			enable(true);
		}
		
		@Override
		public List<ProductChildZSSLEntity> doInBackground()
		{
			return goodsSearchAction.searchZSSLByKey(searchKey, currentPage);
		}
		
		@Override
		public void post(List<ProductChildZSSLEntity> result) {
			enable(false);
			showDataView(result);
			listView.setPullRefreshEnable(false);
			if(result!=null&&result.size()>0){
				if(isRefresh){
					if(searchResultZSSLAdapter!=null)
					searchResultZSSLAdapter.clear();
				}
				searchResultZSSLAdapter.addAll(result, true);
			}else{
				if(isRefresh){
					showEmptyView();
				}
			}
		};
	};
	
	
	
	/**
	 * Category 4 listener, writing to searchResultHGZJAdapter.
	 */
	TaskListListener<ProductChildHGZJEntity>SearchHGZJTask=new TaskListListener<ProductChildHGZJEntity>(){
		@Override
		public void onPre()
		{
			enable(true);
		}
		
		@Override
		public List<ProductChildHGZJEntity> doInBackground()
		{
			return goodsSearchAction.searchHGZJByKey(searchKey, currentPage);
		}
		
		@Override
		public void post(List<ProductChildHGZJEntity> result) {
			enable(false);
			showDataView(result);
			listView.setPullRefreshEnable(false);
			if(result!=null&&result.size()>0){
				if(isRefresh){
					if(searchResultHGZJAdapter!=null)
					searchResultHGZJAdapter.clear();
				}
				searchResultHGZJAdapter.addAll(result, true);
			}else{
				if(isRefresh){
					showEmptyView();
				}
			}
		};
	};
	
	/**
	 * Category 5 listener, writing to searchResultJXSBAdapter.
	 */
	TaskListListener<JixieShebeiEntity>SearchJXSBTask=new TaskListListener<JixieShebeiEntity>(){
		@Override
		public void onPre()
		{
			enable(true);
		}
		
		@Override
		public List<JixieShebeiEntity> doInBackground()
		{
			return goodsSearchAction.searchJXSBByKey(searchKey, currentPage);
		}
		
		@Override
		public void post(List<JixieShebeiEntity> result) {
			enable(false);
			showDataView(result);
			listView.setPullRefreshEnable(false);
			if(result!=null&&result.size()>0){
				if(isRefresh){
					if(searchResultJXSBAdapter!=null)
					searchResultJXSBAdapter.clear();
				}
				searchResultJXSBAdapter.addAll(result, true);
			}else{
				if(isRefresh){
					showEmptyView();
				}
			}
		};
	};
	
	
	/**
	 * isRefresh and page 1 make the listener's post replace old rows. The new, empty adapter is
	 * set on the list before loading, so rows from a previous query or category disappear even
	 * when no load follows.
	 */
	public void search(String key){
		this.isRefresh=true;
		this.currentPage=1;
		this.searchKey=key;
		switch (productType)
		{
		case 1:
			// The view-id array and the field-name array are in matching order; for example,
			// R.id.tvModelName at index 2 pairs with "modelText" at index 2.
			searchYLGYAdapter=new ListPowerAdapter<SearchYLGYResultEntity>(getActivity(), R.layout.list_search_result_ylgy_item, 
					new int[]{R.id.tvModelParentName,R.id.tvMarkName,R.id.tvModelName,R.id.tvCompanyNum}, SearchYLGYResultEntity.class, 
					new String[]{"nameText","makerText","modelText","companyCount"}){
			};
			listView.setAdapter(searchYLGYAdapter);
			break;
		case 2:
			searchResultGXSLAdapter=new SearchResultGXSLAdapter(getActivity(), R.layout.list_search_result_img_item, 
					new int[]{R.id.ivProductImg,R.id.tvModelName,R.id.tvName,R.id.tvIntro,R.id.tvPrice}, 
					ProductChildGXSLEntity.class, 
					new String[]{"imgUrl","originalNameText","name","physicalCharText","unitPrice"});
			listView.setAdapter(searchResultGXSLAdapter);
			break;
		case 3:
			searchResultZSSLAdapter=new SearchResultZSSLAdapter(getActivity(), R.layout.list_search_result_img_item, 
					new int[]{R.id.ivProductImg,R.id.tvModelName,R.id.tvName,R.id.tvIntro,R.id.tvPrice}, 
					ProductChildGXSLEntity.class, 
					new String[]{"imgUrl","originalNameText","name","physicalCharText","unitPrice"});
			listView.setAdapter(searchResultZSSLAdapter);
			break;
		case 4:
			searchResultHGZJAdapter=new SearchResultHGZJAdapter(getActivity(), R.layout.list_search_result_img_item, 
					new int[]{R.id.ivProductImg,R.id.tvModelName,R.id.tvName,R.id.tvIntro,R.id.tvPrice}, 
					ProductChildGXSLEntity.class,
					new String[]{"imgUrl","originalNameText","name","physicalCharText","unitPrice"});
			listView.setAdapter(searchResultHGZJAdapter);
			break;
		case 5:
			// Category 5 uses the same image-row layout but binds brands, model, address and price
			// instead.
			searchResultJXSBAdapter=new SearchResultJXSBAdapter(getActivity(), R.layout.list_search_result_img_item, 
					new int[]{R.id.ivProductImg,R.id.tvModelName,R.id.tvName,R.id.tvIntro,R.id.tvPrice}, 
					JixieShebeiEntity.class, 
					new String[]{"imgUrl","brands","model","address","price"});
			listView.setAdapter(searchResultJXSBAdapter);
			break;
		default:
			break;
		}
		// Without network the empty adapter stays on the list and no task is queued.
		if(hasNetWork())
		onLoadData();
	}
	
	/**
	 * Empties every adapter created so far. The null checks cover categories never searched in
	 * this fragment.
	 */
	public void clear(){
		if(searchResultGXSLAdapter!=null){
			searchResultGXSLAdapter.clear();
		}
		if(searchResultHGZJAdapter!=null){
			searchResultHGZJAdapter.clear();
		}
		if(searchResultZSSLAdapter!=null){
			searchResultZSSLAdapter.clear();
		}
		if(searchResultJXSBAdapter!=null){
			searchResultJXSBAdapter.clear();
		}
		if(searchYLGYAdapter!=null){
			searchYLGYAdapter.clear();
		}
	}
	
	
	/**
	 * flag is true while a load runs, which makes the button unclickable; false makes it clickable
	 * again.
	 */
	public void  enable(boolean flag){
		btnSearch.setClickable(!flag);
	};

	/**
	 * position goes straight to getItem on the current category's adapter, so it must index that
	 * adapter's rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position)
	{
		super.onItemClick(parent, view, position);
		
		switch (productType)
		{
		case 1:
			SearchYLGYResultEntity item=searchYLGYAdapter.getItem(position);
			String modelText=item.getModelText();
			String model=item.getModel();
			// Category 1 opens a price list keyed by maker, model text and model rather than a
			// detail screen.
			ProductPriceListActivity.launcherList(getActivity(),item.getMaker()+"",modelText, model);
			break;
		case 2:
			ProductChildGXSLEntity product=searchResultGXSLAdapter.getItem(position);
			String name=product.getName();
			String productId=product.getModifiedId()+"";
			// Categories 2 to 5 open the same detail screen. Only the id getter differs, and
			// productType is passed along with the id.
			ProductDetailActivity.launcher(getActivity(), name, productId,false,productType);
			break;
		case 3:
			ProductChildZSSLEntity zsslProduct=searchResultZSSLAdapter.getItem(position);
			name=zsslProduct.getName();
			productId=zsslProduct.getRecycleId()+"";
			ProductDetailActivity.launcher(getActivity(), name, productId,false,productType);
			break;
		case 4:
			ProductChildHGZJEntity hgzjEntity=searchResultHGZJAdapter.getItem(position);
			name=hgzjEntity.getName();
			productId=hgzjEntity.getChemicalAdditivesId()+"";
			ProductDetailActivity.launcher(getActivity(), name, productId,false,productType);
			break;
		case 5:
			JixieShebeiEntity jixieShebeiEntity=searchResultJXSBAdapter.getItem(position);
			// Category 5 uses the model as the screen's name.
			name=jixieShebeiEntity.getModel();
			productId=jixieShebeiEntity.getMachEquipmentId()+"";
			ProductDetailActivity.launcher(getActivity(), name, productId,false,productType);
			break;
		default:
			break;
		}
	}


	/**
	 * Also overrides the base-class load hook. It only queues the listener for the current type,
	 * which reads searchKey and currentPage when it runs.
	 */
	@Override
	public void onLoadData()
	{
		switch (productType)
		{
		case 1:
			asyTaskPool.execute(SearchYLGYTask);
			break;
		case 2:
			asyTaskPool.execute(SearchGXSLTask);
			break;
		case 3:
			asyTaskPool.execute(SearchZSSLTask);
			break;
		case 4:
			asyTaskPool.execute(SearchHGZJTask);
			break;
		case 5:
			asyTaskPool.execute(SearchJXSBTask);
			break;
		default:
			
			break;
		}
	}
	
	

}
