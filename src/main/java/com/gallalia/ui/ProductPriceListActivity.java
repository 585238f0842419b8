/*
 * Shows a product price list in a fragment and lets the user sort it with three radio tabs: time,
 * price and storage. All tabs start disabled. When the fragment reports that loading is complete,
 * the price tab is enabled only if some entry shows a price, and the time tab is marked as
 * selected. A tab click calls the fragment's sortDataByParam with index 0, 1 or 2, then redraws
 * the tab states. launcherList puts maker, model and modelText in a Bundle, and init reads the
 * same keys back from the intent.
 */
package com.gallalia.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.app.base.BaseActivity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.entity.ProductPriceListEntity;
import com.gallalia.frame.ProductPriceListFragment;

import java.util.List;

/**
 * 价格列表
 * 
 */
public class ProductPriceListActivity extends BaseActivity implements
		ITitleBarClickListener, View.OnClickListener {

	private RadioButton rbTime, rbPrice, rbStorage;
	/**
	 * Set only from the loaded list. It decides whether the price tab can be enabled on each
	 * redraw.
	 */
	private boolean sortPriceEnabled; //价格列排序是否可以点击
	/**
	 * Starts false and is flipped before each price sort, so the first price click sorts
	 * descending (true) and shows the down icon.
	 */
	private boolean descSortPrice; //是否是降序排
	/**
	 * Created in init. onClick calls into it, so tab clicks rely on init having run.
	 */
	private ProductPriceListFragment fragmentInst;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		init();
	}
	/**
	 * The three Bundle keys must match the getStringExtra keys in init, or the title and fragment
	 * get null values.
	 */
	public static void launcherList(final Context context, final String maker, final String modelText,
			final String model) {
		final Bundle args = new Bundle();
		args.putString("modelText", modelText);
		args.putString("model", model);
		args.putString("maker", maker);
		launcher(context, ProductPriceListActivity.class, args);
	}
	
	public void init() {

		final String model = getIntent().getStringExtra("model");
		final String modelText = getIntent().getStringExtra("modelText");
		final String maker = getIntent().getStringExtra("maker");

		final UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName(modelText);
		uiTitleView.setiTitleBarClickListener(this);

		rbTime = (RadioButton)findViewById(R.id.item_text1);
		rbTime.setOnClickListener(this);

		rbPrice = (RadioButton)findViewById(R.id.item_text2);
		rbPrice.setOnClickListener(this);

		rbStorage = (RadioButton)findViewById(R.id.item_text3);
		rbStorage.setOnClickListener(this);

		initTabTitleStatus();

		// The load listener is registered before the fragment is added to flayPriceLayout.
		fragmentInst = ProductPriceListFragment.getInstance(maker, model, modelText);
		fragmentInst.setLoadCompleteListener(new ProductPriceListFragment.onLoadCompleteListener() {
			@Override
			public void loadComplete(List<ProductPriceListEntity> entities) {
				// A reload re-evaluates the price tab and falls back to the time sort as the
				// selected state.
				sortPriceEnabled = sortPriceEnabled(entities);
				resetTabTitleStatus(R.id.item_text1);
			}
		});

		replaceFragment(this, R.id.flayPriceLayout, fragmentInst);

	}

	//3个tab初始均不可点击，数据加载完成后再恢复
	private void initTabTitleStatus() {
		rbTime.setEnabled(false);
		rbPrice.setEnabled(false);
		rbStorage.setEnabled(false);
	}

	/**
	 * First enables and unchecks every tab (price only if sortPriceEnabled), then checks the tab
	 * given by tag. The time and storage tabs are disabled while selected, so clicking them again
	 * does nothing. The price tab stays clickable so it can toggle direction. An unknown tag
	 * leaves all tabs unchecked and the icon unchanged.
	 */
	private void resetTabTitleStatus(final int tag) {
		rbTime.setEnabled(true);
		rbTime.setChecked(false);
		rbPrice.setEnabled(sortPriceEnabled);
		rbPrice.setChecked(false);
		rbStorage.setEnabled(true);
		rbStorage.setChecked(false);
		Drawable icon = null;
		switch (tag) {
		case R.id.item_text1:
			rbTime.setChecked(true);
			rbTime.setEnabled(false);
			// setCompoundDrawables uses the drawable's own bounds, so setBounds must run first or
			// the icon would not show at its size.
			icon = getResources().getDrawable(R.drawable.ic_sort_n);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			rbPrice.setCompoundDrawables(null, null, icon, null);
			break;
		case R.id.item_text2:
			rbPrice.setChecked(true);
			// The arrow follows the direction just sorted: descSortPrice true gives ic_sort_down,
			// false gives ic_sort_up.
			icon = getResources().getDrawable(
					descSortPrice ? R.drawable.ic_sort_down : R.drawable.ic_sort_up);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			rbPrice.setCompoundDrawables(null, null, icon, null);
			break;
		case R.id.item_text3:
			rbStorage.setChecked(true);
			rbStorage.setEnabled(false);
			icon = getResources().getDrawable(R.drawable.ic_sort_n);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			rbPrice.setCompoundDrawables(null, null, icon, null);
			break;
		}
	}

	//判断价格列中是否有显示价格的数据
	private boolean sortPriceEnabled(List<ProductPriceListEntity> datas) {
		// Returns true at the first non-null entity whose isShowPrice is 1. A null list, an empty
		// list, or no flagged entry gives false.
		boolean canClick = false;
		if (datas != null) {
			for (ProductPriceListEntity data : datas) {
				if (data != null && data.getIsShowPrice() == 1) {
					canClick = true;
					break;
				}
			}
		}
		return canClick;
	}

	@Override
	public void onOperateClick(final View v, final Area which) {
		switch (which) {
		// Only the left title button is handled; it closes this screen.
		case LEFT:
			finishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.item_text1:
			fragmentInst.sortDataByParam(0, false);
			break;
		case R.id.item_text2:
			// Toggled before sorting, so clicks alternate descending, ascending, descending, and
			// so on.
			descSortPrice = !descSortPrice;
			fragmentInst.sortDataByParam(1, descSortPrice);
			break;
		case R.id.item_text3:
			fragmentInst.sortDataByParam(2, false);
			break;	
		default:
			// Returns early so clicks on other views do not redraw the tabs.
			return;
		}
		resetTabTitleStatus(v.getId());
	}
}
