/*
 * Exercises the long-press menu on the owner's own quote list. A modified-quote row goes straight
 * to a delete confirm, while a raw-material row first shows an operate row offering delete and
 * delist. Each case reads the dialog's question, taps confirm, then checks the toast, the row
 * leaving the list and the count in the group header. Refusals come from swapping the saved
 * password for one the backend rejects, and writing the seeded one back restores success.
 */
package com.gallalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.app.common.SecretAES;
import com.app.view.UIRotateEXPPullListView;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Deleting one of my quotes, and taking a raw-material quote off the market. */
public class MyQuotesTest extends ShopTestBase {

	@Test
	public void deleteMyLastModifiedQuote() throws Exception {
		HotShopActivity shop = openMyShop("13800000001", "广州华塑贸易有限公司");
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		openGroup(list, 1, "阻燃改性PP V0级");
		longPressRow(list, "阻燃改性PP V0级");
		// The long press on a modified quote opens a dialog, not a new screen.
		assertNull(nextStarted(shop));
		assertEquals("确定要删除吗？", confirm());
		assertEquals("删除成功", nextToast());
		waitFor(() -> findByText(list, "阻燃改性PP V0级") == null);
		assertNotNull(findByText(list, "改性报价单(0)"));
	}

	@Test
	public void delistMyRawQuote() throws Exception {
		HotShopActivity shop = openMyShop("13800000002", "宁波远大塑化有限公司");
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		waitForText(shop, "原料报价单(3)");
		openGroup(list, 0, "PA-757");
		longPressRow(list, "PA-757");
		clickRow(list, "下架");
		assertEquals("确定要下架吗？", confirm());
		assertEquals("下架成功", nextToast());
		waitFor(() -> findByText(list, "PA-757") == null);
		assertNotNull(findByText(list, "原料报价单(2)"));
		// Only the delisted row leaves the list; the other raw quote in its group stays.
		assertNotNull(findByText(list, "S1003"));
	}

	/** The operate row closing again, the raw group's delete, a cancelled dialog, and the server refusing a stale login. */
	@Test
	public void operateRowCancelAndRefusals() throws Exception {
		HotShopActivity shop = openMyShop("13800000003", "北京京城化工助剂有限公司");
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		openGroup(list, 0, "SG-5");
		longPressRow(list, "SG-5");
		clickRow(list, "删除");
		// Cancelling the delete dialog leaves the operate row open, and tapping the quote row
		// itself then closes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.rlayCancelLayout).performClick();
		clickRow(list, "SG-5");
		waitFor(() -> findByText(list, "下架") == null);

		openGroup(list, 3, "DOP增塑剂");
		prefs().setStringValues("userpwd", SecretAES.encrypt("654321"));
		longPressRow(list, "DOP增塑剂");
		confirm();
		assertEquals("删除失败，请重试", nextToast());
		assertNotNull(findByText(list, "DOP增塑剂"));
		openGroup(list, 0, "SG-5");
		longPressRow(list, "SG-5");
		clickRow(list, "下架");
		confirm();
		assertEquals("下架失败，请重试", nextToast());

		prefs().setStringValues("userpwd", SecretAES.encrypt("123456"));
		// The operate row is still open after the refused delist, so its delete choice is tapped
		// straight away; emptying the group brings its count to 0.
		clickRow(list, "删除");
		confirm();
		assertEquals("删除成功", nextToast());
		waitFor(() -> findByText(list, "原料报价单(0)") != null);
		assertNull(findByText(list, "SG-5"));
	}
}
