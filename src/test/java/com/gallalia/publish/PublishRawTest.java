/*
 * Fills every row of the raw-material quote form in order, from trade type through maker and model
 * to place, price and stock. It publishes the quote and checks that the raw group of user 1's shop
 * grows by one and lists the model, price and stock.
 */
package com.gallalia.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import org.junit.Test;

/** A raw-material quote from the "+" of my shop's first group. */
public class PublishRawTest extends PublishTestBase {

	@Test
	public void rawQuoteShowsInMyShop() throws Exception {
		HotShopActivity shop = myShop();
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
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "原料报价单", before);
		waitForText(shop, "HTA108");
		// Whole numbers come back with one decimal for this kind: 9900 shows as 9900.0 and stock
		// 35 as 35.0.
		waitForText(shop, "9900.0元/吨");
		waitForText(shop, "35.0 吨");
	}
}
