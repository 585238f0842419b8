/*
 * Publishes a raw-material quote from the "+" of my shop's first group and checks that it shows
 * there, and checks a picker row's mark. The quote form is filled through pickers and typed
 * fields, published, and the shop is read again for the new row. The second test builds a
 * BusinessTypeAdapter directly.
 */
package com.gallalia.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gallalia.adapter.BusinessTypeAdapter;
import com.gallalia.entity.BaozhuangEntity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A raw-material quote from the "+" of my shop's first group. */
public class PublishRawTest extends PublishTestBase {

	@Test
	public void rawQuoteShowsInMyShop() throws Exception {
		HotShopActivity shop = myShop();
		// The group's count before publishing lets backToShop tell when the new row has arrived.
		int before = count(shop, "原料报价单");
		Activity form = form(shop, "原料报价单");
		pick(form, R.id.rlJiaoyiTypeLayout, "香港现货");
		pick(form, R.id.rlPinmingLayout, "PE");
		pick(form, R.id.rlMakeLayout, "埃克森美孚");
		pick(form, R.id.rlayModelLayout, "HTA108");
		pick(form, R.id.rlayLevelLayout, "一级品");
		pick(form, R.id.rlayBaozhuangSizeLayout, "500kg/吨袋");
		pick(form, R.id.rlayBilllayout, "不含税");
		pick(form, R.id.rlaydateLayout, "3天");
		place(form);
		type(form, R.id.rlPriceLayout, "9900");
		type(form, R.id.rlLayoutStock, "35");
		// publish returns the toast text, which has to report success.
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "原料报价单", before);
		waitForText(shop, "HTA108");
		// The typed price 9900 is shown with one decimal and its unit.
		waitForText(shop, "9900.0元/吨");
		waitForText(shop, "35.0 吨");
	}

	@Test
	public void pickerRowsShowTheirMarksWhenNoRowHasThePresetName() {
		Context context = RuntimeEnvironment.getApplication();
		BusinessTypeAdapter<BaozhuangEntity> sizes = new BusinessTypeAdapter<BaozhuangEntity>(context, R.layout.item_cter_loacation_layout,
				new int[] { R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine }, BaozhuangEntity.class, new String[] { "name" });
		// The preset name is in neither row added below.
		sizes.setSelectText("25KG/包");
		sizes.addAll(Arrays.asList(new BaozhuangEntity(1, "500kg/吨袋"), new BaozhuangEntity(2, "散装")), true);
		View row = sizes.getView(0, null, new ListView(context));
		// Even then the first row's mark icon has a drawable.
		assertNotNull(((ImageView) row.findViewById(R.id.ivItemIcon)).getDrawable());
	}
}
