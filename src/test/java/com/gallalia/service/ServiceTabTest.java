/*
 * Tests the main screen's service tab and the screens it opens, and provides helpers that
 * HistoryTest and SuppliersTest share. main stores a c_id preference and launches the main screen;
 * serviceTab switches to the tab and returns the ServerFragment's view; tap clicks a view and
 * returns the intent it started. online flips the status of the shadow's active network, and pull
 * feeds a downward drag to the refresh view. The failure test points the HTTP proxy at a dead port
 * for a while and restores it in a finally block.
 */
package com.gallalia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.frame.ServerFragment;
import com.gallalia.ui.AnnounceActivity;
import com.gallalia.ui.CompanySearchActivity;
import com.gallalia.ui.FuturesActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.LogisticsActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The service tab: adverts and quick links, announcements, futures and logistics. */
public class ServiceTabTest extends AppTestBase {

	/** Opens the 服务 tab of the main screen and returns the tab's own view. */
	static View serviceTab(MainActivity main) {
		main.findViewById(R.id.radioFour).performClick();
		// The tab's fragment is attached only after the main looper runs, so the test idles before
		// searching the fragments.
		idleFor(10);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ServerFragment) return f.getView();
		}
		throw new AssertionError("no service tab");
	}

	static MainActivity main() {
		ShareUtils.getInstance(RuntimeEnvironment.getApplication()).setIntValues("c_id", 302);
		return launch(MainActivity.class, null);
	}

	static Intent tap(MainActivity main, View v) {
		v.performClick();
		// The result is whatever the click started; a click that starts nothing yields no intent.
		return nextStarted(main);
	}

	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The existing active NetworkInfo is changed in place, so this relies on the shadow
		// ConnectivityManager having one.
		NetworkInfo info = cm.getActiveNetworkInfo();
		shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void serviceTabOpensAdvertsAndQuickLinksByType() {
		MainActivity main = main();
		View tab = serviceTab(main);
		// The quick-link labels load from the backend, so the fourth label is awaited before any
		// link is tapped.
		waitForText(main, "行业报告");
		Intent i = tap(main, tab.findViewById(R.id.txtItemOne));
		assertEquals(AnnounceActivity.class.getName(), i.getComponent().getClassName());
		// The first quick link opens announcement 1 with its title passed along.
		assertEquals("1", i.getStringExtra("itemId"));
		assertEquals("平台公告", i.getStringExtra("itemTitle"));
		i = tap(main, tab.findViewById(R.id.txtItemThree));
		// The third quick link is a shop link, here to company 3.
		assertEquals(HotShopActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("companyId"));
		assertEquals("http://news.example/report", tap(main, tab.findViewById(R.id.txtItemFour)).getDataString());

		ViewPager adverts = (ViewPager) tab.findViewById(R.id.viewPager);
		// The adverts load after the links, so the adapter count is awaited until it reaches the
		// backend's three.
		waitFor(() -> adverts.getAdapter().getCount() == 3);
		assertEquals(Intent.ACTION_VIEW, tap(main, adverts.getChildAt(0)).getAction());
		View card = tab.findViewById(R.id.carViewTwo).findViewById(R.id.ivAdvert);
		// The advert card gets its tag only once bound to data, and tapping it before then starts
		// nothing.
		waitFor(() -> card.getTag() != null);
		assertEquals("2", tap(main, card).getStringExtra("itemId"));
		assertEquals(CompanySearchActivity.class.getName(), tap(main, tab.findViewById(R.id.laySearchLayout)).getComponent().getClassName());
	}

	@Test
	public void pullToRefreshLoadsTheQuickLinksOnlyWhenOnline() {
		online(false);
		MainActivity main = main();
		View tab = serviceTab(main);
		TextView first = tab.findViewById(R.id.txtItemOne);
		idleFor(500);
		// While offline the links never load, so the label stays empty after 500 ms.
		assertEquals("", first.getText().toString());
		// Clearing the toasts means the next assertion sees only what the pull produced.
		ShadowToast.reset();
		pull(tab.findViewById(R.id.uiRefreshScrollView));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.net_unable)));
		assertEquals("", first.getText().toString());

		online(true);
		pull(tab.findViewById(R.id.uiRefreshScrollView));
		waitForText(main, "行业报告");
		assertEquals("平台公告", first.getText().toString());
	}

	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// The events describe a 790-pixel downward drag, from y 10 to 800, over 30 ms of event
		// time.
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 800, 0));
		// Idling lets the refresh listener run and post its work.
		idleFor(10);
	}

	@Test
	public void announcementShowsTitleAndContent() {
		MainActivity main = main();
		View tab = serviceTab(main);
		waitForText(main, "平台公告");
		AnnounceActivity a = launch(AnnounceActivity.class, tap(main, tab.findViewById(R.id.txtItemOne)));
		waitForText(a, "平台上线公告");
		TextView content = a.findViewById(R.id.txtHtml);
		// The content is trimmed because the rendered HTML may carry surrounding whitespace.
		assertEquals("塑料交易平台正式上线，欢迎发布报价。", content.getText().toString().trim());
	}

	@Test
	public void futuresShowEachExchangeWithItsChangeAndClose() {
		MainActivity main = main();
		Intent i = tap(main, serviceTab(main).findViewById(R.id.layItemTwo));
		FuturesActivity a = launch(FuturesActivity.class, i);
		waitForText(a, "期货数据");
		// Each row shows the exchange and contract, then its change (-20) and close (4950).
		waitForText(a, "大商所 PP2605");
		waitForText(a, "-20");
		waitForText(a, "4950");
	}

	@Test
	public void logisticsListsTwoGroupsAndATapDials() {
		MainActivity main = main();
		LogisticsActivity a = launch(LogisticsActivity.class, tap(main, serviceTab(main).findViewById(R.id.layItemThree)));
		waitForText(a, "快递电话");
		waitForText(a, "物流电话");
		waitForText(a, "圆通速递");
		clickRow(a.getWindow().getDecorView(), "德邦物流");
		Intent dial = nextStarted(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Tapping a logistics row starts a dial intent with that company's number.
		assertEquals("tel:95353", dial.getDataString());
	}

	@Test
	public void failedLoadsLeaveAnnouncementBlankToastLogisticsAndOfferFuturesRetry() {
		// Announcement 99 is not one the backend serves, so the load fails.
		AnnounceActivity a = launch(AnnounceActivity.class, new Intent().putExtra("itemId", "99"));
		// The loading dialog is dismissed once the failed request returns.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((TextView) a.findViewById(R.id.txtHtml)).getText().toString());
		// The header still shows even though the content stays blank.
		waitForText(a, "公  告");

		String port = System.getProperty("http.proxyPort");
		// With the proxy at port 1, every request fails to connect. The old port is restored in
		// finally so that later steps and tests reach the backend again.
		System.setProperty("http.proxyPort", "1");
		FuturesActivity f;
		try {
			launch(LogisticsActivity.class, null);
			waitFor(() -> "加载数据失败了".equals(ShadowToast.getTextOfLatestToast()));
			f = launch(FuturesActivity.class, null);
			waitForText(f, "点击屏幕，重新加载");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The retry runs after the port is restored, so it succeeds.
		clickRow(f.getWindow().getDecorView(), "点击屏幕，重新加载");
		waitForText(f, "大商所 PP2605");
	}
}
