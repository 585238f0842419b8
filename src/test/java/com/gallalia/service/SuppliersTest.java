/*
 * Tests the gold-supplier list opened from the service tab: following and unfollowing from a row,
 * the category pages, and the refusals for a missing login, a self-follow and a server error.
 * login stores encrypted credentials in the app's shared preferences, so it must run before the
 * click it should affect. followButton and tapRow climb from a row's text to its button or list
 * row, and page finds a category's ProviderListFragment by its type argument. HistoryTest also
 * uses login and tapRow.
 */
package com.gallalia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.frame.ProviderListFragment;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.ProductProviderActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Gold suppliers by category, following and unfollowing them. */
public class SuppliersTest extends AppTestBase {

	static void login(String userId, String password) throws Exception {
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		// The id and password are stored encrypted through SecretAES, and the username is stored
		// in plain text.
		prefs.setStringValues("userid", SecretAES.encrypt(userId));
		// The username is derived from the id: "1" gives 13800000001.
		prefs.setStringValues("username", "1380000000" + userId);
		prefs.setStringValues("userpwd", SecretAES.encrypt(password));
		prefs.setIntValues("loginType", 3);
	}

	/** The follow button of the shown row of the company. */
	static TextView followButton(View root, String company) {
		// This assumes the company name sits two levels below the view that holds btnAttention.
		return ((View) findByText(root, company).getParent().getParent()).findViewById(R.id.btnAttention);
	}

	static void tapRow(View root, String text) {
		View row = findByText(root, text);
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static ProductProviderActivity suppliers() {
		MainActivity main = ServiceTabTest.main();
		Intent i = ServiceTabTest.tap(main, ServiceTabTest.serviceTab(main).findViewById(R.id.layItemOne));
		ProductProviderActivity a = launch(ProductProviderActivity.class, i);
		waitForText(a, "金牌供应商");
		return a;
	}

	/** The list page of the category type, once the pager has made it. */
	static View page(ProductProviderActivity a, int type) {
		// The pager creates its pages on the main looper, so the test idles before searching the
		// fragments.
		idleFor(10);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof ProviderListFragment && f.getArguments().getInt("type") == type) return f.getView();
		}
		throw new AssertionError("no page of type " + type);
	}

	@Test
	public void suppliersFollowAndUnfollowAndOpenTheShop() throws Exception {
		login("1", "123456");
		ProductProviderActivity a = suppliers();
		View root = waitForText(a, "北京京城化工助剂有限公司").getRootView();
		TextView yuanda = followButton(root, "宁波远大塑化有限公司");
		assertEquals("关注", yuanda.getText().toString());
		// 3 already follows 1, so it shows as mutual.
		assertEquals("互关注", followButton(root, "北京京城化工助剂有限公司").getText().toString());
		yuanda.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Following 2 flips it to mutual, and unfollowing flips it back to a plain follow.
		assertEquals("互关注", followButton(root, "宁波远大塑化有限公司").getText().toString());
		followButton(root, "宁波远大塑化有限公司").performClick();
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", followButton(root, "宁波远大塑化有限公司").getText().toString());

		clickRow(root, "化工助剂");
		// The 化工助剂 category has type 4, and its page lists company 3 but not company 2.
		View chemical = page(a, 4);
		waitFor(() -> findByText(chemical, "北京京城化工助剂有限公司") != null);
		assertNull(findByText(chemical, "宁波远大塑化有限公司"));
		tapRow(chemical, "北京京城化工助剂有限公司");
		Intent shop = nextStarted(a);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("companyId"));
	}

	@Test
	public void followNeedsLoginRefusesSelfAndReportsAServerRefusal() throws Exception {
		View root = waitForText(suppliers(), "宁波远大塑化有限公司").getRootView();
		followButton(root, "宁波远大塑化有限公司").performClick();
		// With no login stored, the refusal toast appears right away, without a request.
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());

		login("1", "123456");
		followButton(root, "广州华塑贸易有限公司").performClick();
		// Company 1 is the logged-in user's own, so the self-follow refusal is also local and
		// immediate.
		assertEquals("自己不能关注自己哦", ShadowToast.getTextOfLatestToast());

		login("1", "wrong");
		// The request carries the wrong stored password, so the server refuses it and the label
		// stays unchanged.
		followButton(root, "宁波远大塑化有限公司").performClick();
		waitFor(() -> "关注失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", followButton(root, "宁波远大塑化有限公司").getText().toString());
	}
}
