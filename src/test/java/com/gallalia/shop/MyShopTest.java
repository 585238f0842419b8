/*
 * Covers the owner's side of the shop header. Sharing starts a system chooser, a tap on the list's
 * pull header opens the cover picker with the current cover's id as selectId, and the header
 * counters open the visitor, follow and fan lists. The cover tests hand the picker's result back
 * with returnResult and then reopen the shop after a fresh login, so they check that the choice
 * was stored and not merely shown. coverErrors stops the shared backend, so it must restart it
 * whatever happens.
 */
package com.gallalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.gallalia.ui.CoverActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.RelationActivity;

import org.junit.Test;

/** Sharing my shop, changing its cover, and my visitors, follows and fans. */
public class MyShopTest extends ShopTestBase {

	@Test
	public void shareMyShop() throws Exception {
		HotShopActivity shop = openMyShop("13800000001", "广州华塑贸易有限公司");
		assertEquals("我的旺铺", text(shop, R.id.tvTitle));
		shop.findViewById(R.id.txtRightView).performClick();
		// The share button wraps a plain send intent in a chooser, and the text it sends is the
		// app's share string.
		Intent chooser = nextStarted(shop);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(shop.getString(R.string.app_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void changeMyCover() throws Exception {
		HotShopActivity shop = openMyShop("13800000001", "广州华塑贸易有限公司");
		// A dy of 0 makes the drag a tap, which opens the cover picker instead of refreshing.
		dragHeader(shop.findViewById(R.id.appExpListView), 0);
		Intent started = nextStarted(shop);
		assertEquals(1, started.getIntExtra("selectId", 0));
		CoverActivity cover = launch(CoverActivity.class, started);
		GridView other = cover.findViewById(R.id.gridviewOther);
		waitFor(() -> other.getChildCount() == 2);
		other.getChildAt(1).performClick();
		cover.findViewById(R.id.txtRightView).performClick();
		waitFor(cover::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
		// The choice is also written into the cached user JSON under bgImgId.
		assertEquals(4, JSON.parseObject(prefs().getStringValues("userCache")).getIntValue("bgImgId"));
		returnResult(cover, shop, started);

		dragHeader(shop.findViewById(R.id.appExpListView), 0);
		assertEquals(4, nextStarted(shop).getIntExtra("selectId", 0));
		// A fresh login and a newly opened shop still pass 4, so the cover outlives the screen
		// that chose it.
		HotShopActivity again = openMyShop("13800000001", "广州华塑贸易有限公司");
		dragHeader(again.findViewById(R.id.appExpListView), 0);
		assertEquals(4, nextStarted(again).getIntExtra("selectId", 0));
	}

	@Test
	public void confirmingTheCoverWithoutAPickKeepsIt() throws Exception {
		HotShopActivity shop = openMyShop("13800000002", "宁波远大塑化有限公司");
		dragHeader(shop.findViewById(R.id.appExpListView), 0);
		Intent started = nextStarted(shop);
		CoverActivity cover = launch(CoverActivity.class, started);
		// Waits for the hot grid's two covers so the picker has loaded, then confirms without
		// picking anything.
		waitFor(() -> ((GridView) cover.findViewById(R.id.gridviewHot)).getChildCount() == 2);
		cover.findViewById(R.id.txtRightView).performClick();
		waitFor(cover::isFinishing);
		returnResult(cover, shop, started);
		HotShopActivity again = openMyShop("13800000002", "宁波远大塑化有限公司");
		dragHeader(again.findViewById(R.id.appExpListView), 0);
		assertEquals(2, nextStarted(again).getIntExtra("selectId", 0));
	}

	@Test
	public void myVisitorsFollowsAndFans() throws Exception {
		// This visit is what puts the visiting account among the owner's recent visitors below.
		login("13800000002");
		visitShop("1", "广州华塑贸易有限公司");
		HotShopActivity shop = openMyShop("13800000001", "广州华塑贸易有限公司");

		shop.findViewById(R.id.layHot).performClick();
		RelationActivity visitors = launch(RelationActivity.class, nextStarted(shop));
		waitForText(visitors, "最近访客");
		waitForText(visitors, "宁波远大塑化有限公司");

		shop.findViewById(R.id.layFollow).performClick();
		RelationActivity follows = launch(RelationActivity.class, nextStarted(shop));
		waitForText(follows, "我的关注");
		waitForText(follows, "北京京城化工助剂有限公司");
		// The visitor appears among the fans but not among the owner's follows.
		assertTrue(findByText(follows.getWindow().getDecorView(), "宁波远大塑化有限公司") == null);

		shop.findViewById(R.id.layFuns).performClick();
		RelationActivity fans = launch(RelationActivity.class, nextStarted(shop));
		waitForText(fans, "我的粉丝");
		waitForText(fans, "宁波远大塑化有限公司");
		waitForText(fans, "北京京城化工助剂有限公司");
	}

	/** The cover list failing to load, and a cover the server refuses. */
	@Test
	public void coverErrors() throws Exception {
		login("13800000001");
		// The picker is opened for another company's shop while the first account is logged in;
		// the cover is refused there, and the screen stays open.
		CoverActivity other = launch(CoverActivity.class, new Intent().putExtra("companyId", "2").putExtra("selectId", 2));
		GridView hot = other.findViewById(R.id.gridviewHot);
		waitFor(() -> hot.getChildCount() == 2);
		hot.getChildAt(0).performClick();
		other.findViewById(R.id.txtRightView).performClick();
		assertEquals("设置背景失败", nextToast());
		assertTrue(!other.isFinishing());

		backend.stop();
		// The finally restarts the backend even when the assertion fails, so later tests find it
		// running.
		try {
			launch(CoverActivity.class, new Intent().putExtra("companyId", "1"));
			assertEquals("加载数据失败了", nextToast());
		} finally {
			startBackend();
		}
	}
}
