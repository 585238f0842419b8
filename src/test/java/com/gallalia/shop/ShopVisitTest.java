/*
 * Runs through a shop as another logged-in account sees it. It covers the header counters and
 * follow label, group expansion, and the product detail that a quote row opens. It also checks the
 * business card's dial intents and how the follow button answers a mutual follower, the shop's
 * owner and a user with no saved id. Each test logs in first, since visitShop opens the shop from
 * a company id alone.
 */
package com.gallalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.view.UIRotateEXPPullListView;

import com.gallalia.ui.CterCartActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.R;

import org.junit.Test;

/** A visitor's view of a shop, its follow button, its quotes and its business card. */
public class ShopVisitTest extends ShopTestBase {

	@Test
	public void visitorBrowsesQuotesFollowsAndRefreshes() throws Exception {
		login("13800000002");
		HotShopActivity shop = visitShop("1", "广州华塑贸易有限公司");
		assertEquals("旺铺主页", text(shop, R.id.tvTitle));
		// The view count is read once so the refresh below can be checked against it.
		int views = Integer.parseInt(text(shop, R.id.txtHot));
		assertEquals("已关注", text(shop, R.id.txtRightView));
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		waitForText(shop, "原料报价单(3)");

		openGroup(list, 0, "K8003");
		openGroup(list, 4, "海天/HTF530X");
		// Opening group 4 leaves group 0 closed.
		assertFalse(list.isGroupExpanded(0));
		clickRow(list, "海天/HTF530X");
		Intent detail = nextStarted(shop);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("productType", 0));
		assertTrue(detail.getBooleanExtra("isShop", false));

		shop.findViewById(R.id.txtRightView).performClick();
		assertEquals("取消关注成功", nextToast());
		assertEquals("关注", text(shop, R.id.txtRightView));

		// After a 200 px pull, the refreshed header shows the count read above plus one, the
		// follow label as last set, and a fan count of 1.
		dragHeader(list, 200);
		waitFor(() -> text(shop, R.id.txtHot).equals("" + (views + 1)));
		assertEquals("关注", text(shop, R.id.txtRightView));
		assertEquals("1", text(shop, R.id.txtFuns));
	}

	@Test
	public void businessCardShowsTheCompanyAndDials() throws Exception {
		login("13800000002");
		HotShopActivity shop = visitShop("1", "广州华塑贸易有限公司");
		shop.findViewById(R.id.rlayIntro).performClick();
		CterCartActivity card = launch(CterCartActivity.class, nextStarted(shop));
		assertEquals("张伟", text(card, R.id.txtVerified));
		assertEquals("1", text(card, R.id.txtCompanyNo));
		assertEquals("sales@huasu.example", text(card, R.id.txtEmail));
		assertEquals("广州市黄埔区塑料城A区12号", text(card, R.id.txtAddress));
		card.findViewById(R.id.layMobileLayout).performClick();
		// The mobile row starts an intent with a tel: address, while the phone row starts a dial
		// intent.
		assertEquals("tel:13800000001", nextStarted(card).getDataString());
		card.findViewById(R.id.layTelLayout).performClick();
		Intent dial = nextStarted(card);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-82000001", dial.getDataString());
	}

	/** The follow button's three labels, following oneself, an anonymous visitor, and a visitor's relation links. */
	@Test
	public void followLabelsAndGuards() throws Exception {
		login("13800000003");
		HotShopActivity shop = visitShop("1", "广州华塑贸易有限公司");
		assertEquals("互关注", text(shop, R.id.txtRightView));
		shop.findViewById(R.id.txtRightView).performClick();
		assertEquals("取消关注成功", nextToast());
		assertEquals("关注", text(shop, R.id.txtRightView));
		shop.findViewById(R.id.txtRightView).performClick();
		assertEquals("关注成功", nextToast());
		assertEquals("互关注", text(shop, R.id.txtRightView));
		shop.findViewById(R.id.layFuns).performClick();
		// A visitor's tap on the fans counter starts nothing.
		assertNull(nextStarted(shop));

		HotShopActivity own = visitShop("3", "北京京城化工助剂有限公司");
		own.findViewById(R.id.txtRightView).performClick();
		assertEquals("自己不能关注自己哦", nextToast());

		// With the saved user id cleared, the shop is opened as if no one were logged in.
		prefs().setStringValues("userid", "");
		HotShopActivity anonymous = visitShop("2", "宁波远大塑化有限公司");
		assertEquals("关注", text(anonymous, R.id.txtRightView));
		anonymous.findViewById(R.id.txtRightView).performClick();
		assertEquals("请您先登录", nextToast());
	}
}
