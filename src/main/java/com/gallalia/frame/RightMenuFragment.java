/*
 * Shows a side menu of product attributes in two lists, texing and yingyong, switched by radio
 * buttons, and reports a tapped item to the host activity, which must implement
 * IOnAttrSelectItemListener. setGoodsType changes the product type, empties both lists and loads
 * the texing list. AttrTask reads the list from the ProductAttrSaveImpl cache first and, on a miss
 * with a network, fetches it through GoodsAction and saves it; type 4 uses the Huaji variants of
 * both. post drops results for a type that is no longer current. The adapters are created in
 * onActivityCreated, so the radio listener and setGoodsType depend on that having run.
 */
package com.gallalia.frame;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.gallalia.action.GoodsAction;
import com.gallalia.adapter.ProductAttrAdapter;
import com.gallalia.entity.ProductAttrEntity;
import com.gallalia.help.ProductAttrSaveImpl;
import com.gallalia.ui.R;

import java.util.List;

// 属性选择菜单
public class RightMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView lvTexing;
	private ListView lvYingyong;
	private ProductAttrAdapter texingAdapter;
	private ProductAttrAdapter yingyongAdapter;
	private AsyTaskPool asyTaskPool;
	private RadioGroup rgroupAttr;
	private RadioButton rbtnTexing;

	/**
	 * Taken from the host activity on attach.
	 */
	private IOnAttrSelectItemListener onSelectItemListener;
	private ProductAttrSaveImpl productAttrHelper;
	private GoodsAction goodsAction;
	private int goodsType;
	/**
	 * Which list is shown; each AttrTask copies it so its result goes to the list it was started
	 * for.
	 */
	private boolean hasTexing = true;

	public static interface IOnAttrSelectItemListener {
		void onSelected(int texingId, int yingyongId);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement the interface makes this cast throw
		// ClassCastException.
		onSelectItemListener = (IOnAttrSelectItemListener) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right_menu_layout, null);
		lvTexing = (ListView) view.findViewById(R.id.lvTexing);
		lvTexing.setOnItemClickListener(this);
		lvTexing.setVisibility(View.VISIBLE);

		lvYingyong = (ListView) view.findViewById(R.id.lvYingyong);
		lvYingyong.setOnItemClickListener(this);
		// The texing list is shown first, matching the default radio button.
		lvYingyong.setVisibility(View.GONE);

		rbtnTexing = (RadioButton) view.findViewById(R.id.rbtnTexing);
		rgroupAttr = (RadioGroup) view.findViewById(R.id.rgroupAttr);
		rgroupAttr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbtnTexing) {
					hasTexing = true;
					lvTexing.setVisibility(View.VISIBLE);
					lvYingyong.setVisibility(View.GONE);
					// A list is fetched only when it is still empty, so switching back and forth
					// does not refetch; hasNetworkMsg shows the net_unable message when offline.
					if (hasNetworkMsg()
							&& texingAdapter.getCount() == 0) {
						asyTaskPool.execute(new AttrTask(goodsType, hasTexing));
					}
				} else {
					hasTexing = false;
					lvTexing.setVisibility(View.GONE);
					lvYingyong.setVisibility(View.VISIBLE);
					if (hasNetworkMsg()
							&& yingyongAdapter.getCount() == 0) {
						asyTaskPool.execute(new AttrTask(goodsType, hasTexing));
					}
				}

			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		asyTaskPool = new AsyTaskPool();
		goodsAction = new GoodsAction();
		productAttrHelper = new ProductAttrSaveImpl();
		int[] resid = new int[] { R.id.tvTitle, R.id.ivSelected };
		String[] columns = new String[] { "name" };

		texingAdapter = new ProductAttrAdapter(getActivity(),
				R.layout.list_product_attr_item, resid, ProductAttrEntity.class,
				columns);
		texingAdapter.setHasBindClick(false);
		lvTexing.setAdapter(texingAdapter);

		yingyongAdapter = new ProductAttrAdapter(getActivity(),
				R.layout.list_product_attr_item, resid, ProductAttrEntity.class,
				columns);
		yingyongAdapter.setHasBindClick(false);
		lvYingyong.setAdapter(yingyongAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped list is told apart by its adapter; the chosen id is reported with 0 for the
		// other attribute.
		if (parent.getAdapter() == texingAdapter) {
			texingAdapter.setSelection(position);
			onSelectItemListener.onSelected(
					texingAdapter.getItem(position).getId(), 0);
		} else {
			yingyongAdapter.setSelection(position);
			onSelectItemListener.onSelected(0, yingyongAdapter.getItem(position).getId());
		}
	}

	/**
	 * 设置属性
	 * @param productType
	 */
	public void setGoodsType(int productType) {
		// Example: from goodsType 0, setGoodsType(1) clears and loads, while a second
		// setGoodsType(1) does nothing; when offline goodsType is left unchanged so a later call
		// retries.
		if (goodsType != productType && hasNetworkMsg()) {
			texingAdapter.clear();
			yingyongAdapter.clear();
			goodsType = productType;
			// Puts the view back on the texing list before the load for the new type starts.
			rbtnTexing.setChecked(true);
			hasTexing = true;
			asyTaskPool.execute(new AttrTask(goodsType, hasTexing));
		}
	}

	public class AttrTask extends TaskListListener<ProductAttrEntity> {

		int productType;
		boolean hasTexing;
		/**
		 * Starts true and is cleared once a network fetch is tried, so the offline toast in post
		 * appears only when the result came from the cache path alone.
		 */
		private boolean isNetWrokError = true;

		public AttrTask(int productType, boolean hasTexing) {
			super();
			this.productType = productType;
			this.hasTexing = hasTexing;
		}

		@Override
		public List<ProductAttrEntity> doInBackground() {
			List<ProductAttrEntity> attrList = null;

			// Type 4 has its own cache entries and requests; other types share the general
			// requests while the cache is keyed by productType.
			if (productType == 4) {
				if (hasTexing) {
					attrList = productAttrHelper.getHuajiTexing(productType);
					// A null from the cache means a miss; without a network the null is returned
					// and post shows the toast.
					if (attrList == null && hasNetwork()) {
						isNetWrokError = false;
						attrList = goodsAction.getProductAttrHuajiTexing(false);
						productAttrHelper.saveHuajiTexing(productType, attrList);
					}
				} else {
					attrList = productAttrHelper.getHuajiYingyong(productType);
					if (attrList == null && hasNetwork()) {
						isNetWrokError = false;
						attrList = goodsAction.getProductAttrHuajiYingyong(false);
						productAttrHelper.saveHuajiYingyong(productType, attrList);
					}
				}
			} else {
				if (hasTexing) {
					attrList = productAttrHelper.getTexing(productType);
					if (attrList == null && hasNetwork()) {
						isNetWrokError = false;
						attrList = goodsAction.getProductAttrTexing(false);
						productAttrHelper.saveTexing(productType, attrList);
					}
				} else {
					attrList = productAttrHelper.getYingyong(productType);
					if (attrList == null && hasNetwork()) {
						isNetWrokError = false;
						attrList = goodsAction.getProductAttrYingyong(false);
						productAttrHelper.saveYingyong(productType, attrList);
					}
				}
			}
			return attrList;
		}

		@Override
		public void post(List<ProductAttrEntity> param) {
			if (param != null && param.size() > 0) {
				// Example: if goodsType moves from 1 to 2 while a task for 1 runs, that task's
				// rows are discarded.
				if (productType == goodsType) {
					if (hasTexing) {
						texingAdapter.clear();
						texingAdapter.addAll(param, true);
					} else {
						yingyongAdapter.clear();
						yingyongAdapter.addAll(param, true);
					}
				}
			} else {
				// An empty or null result clears both lists whatever the task's type was.
				texingAdapter.clear();
				yingyongAdapter.clear();
				if(isNetWrokError){
					ToastView.showToast(R.string.net_unable, getActivity());
				}
			}
		}
	}
	/**
	 * Shows the net_unable message when no connection is available; hasNetwork below checks
	 * without a message and runs inside the background task.
	 */
	public boolean hasNetworkMsg() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}
	public boolean hasNetwork() {
		return AppUtil.isNetworkAvailable(getActivity());
	}

}
