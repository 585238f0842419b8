/*
 * Robolectric tests of searching shops by name and of the search history that a search with hits
 * fills. search and history open their screens through the service tab with ServiceTabTest's
 * helpers and launch them from the captured intents. saved writes history rows for earlier days
 * directly through NearbyHistoryDao. The tests check blank and no-match keys, that only keys with
 * hits are stored, grouping by day, reopening a search from the history, clearing, and the cap of
 * 20 newest entries a day without repeats.
 */
package com.gallalia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.common.AppDateUtil;
import com.gallalia.AppTestBase;
import com.gallalia.action.SearchHistoryAction;
import com.gallalia.db.impl.NearbyHistoryDao;
import com.gallalia.entity.SearchHistoryEntity;
import com.gallalia.ui.CompanySearchActivity;
import com.gallalia.ui.HistoryActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Searching shops by name, and the search history that a search with results fills. */
public class HistoryTest extends AppTestBase {

	static CompanySearchActivity search(String key) {
		MainActivity main = ServiceTabTest.main();
		Intent i = ServiceTabTest.tap(main, ServiceTabTest.serviceTab(main).findViewById(R.id.laySearchLayout));
		// The search screen is launched from the intent that the service tab's tap started.
		CompanySearchActivity a = launch(CompanySearchActivity.class, i);
		((EditText) a.findViewById(R.id.etxtSearch)).setText(key);
		return a;
	}

	/**
	 * Stores a history row with the given date string, so tests can seed days other than today.
	 */
	static void saved(String key, String date) {
		SearchHistoryEntity e = new SearchHistoryEntity();
		e.setHistory(key);
		e.setSaveDate(date);
		new NearbyHistoryDao(RuntimeEnvironment.getApplication()).save(e);
	}

	static HistoryActivity history() {
		MainActivity main = ServiceTabTest.main();
		Intent i = ServiceTabTest.tap(main, ServiceTabTest.serviceTab(main).findViewById(R.id.layItemFour));
		HistoryActivity a = launch(HistoryActivity.class, i);
		// Waiting for "最近搜索" and then settle lets the history load finish before the test reads
		// it.
		waitForText(a, "最近搜索");
		settle();
		return a;
	}

	/** Lets the app's worker threads finish for a second of real time. */
	static void settle() {
		// Waits on the wall clock rather than on the scheduler, so real background threads get the
		// time.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void searchShopsByNameOpensTheShop() throws Exception {
		// Logged in as 1, the company found below is the user's own shop.
		SuppliersTest.login("1", "123456");
		CompanySearchActivity a = search("塑");
		View root = waitForText(a, "宁波远大塑化有限公司").getRootView();
		SuppliersTest.tapRow(root, "广州华塑贸易有限公司");
		Intent shop = nextStarted(a);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("companyId"));
		// isMe is true because that company belongs to the logged-in user.
		assertTrue(shop.getBooleanExtra("isMe", false));
	}

	@Test
	public void searchSkipsBlankKeysShowsNoResultAndSavesOnlyKeysThatFound() {
		CompanySearchActivity a = search("   ");
		// A key of only spaces starts no search, so the no-match text never shows.
		idleFor(500);
		assertNull(findByText(a.getWindow().getDecorView(), "没有找到您要的内容哦"));
		// typed offline, the key is searched by Enter once the network is back
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) a.findViewById(R.id.etxtSearch)).setText("无此公司");
		shadowOf(cm).setActiveNetworkInfo(online);
		a.findViewById(R.id.etxtSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitForText(a, "没有找到您要的内容哦");
		((EditText) a.findViewById(R.id.etxtSearch)).setText("京城");
		waitForText(a, "北京京城化工助剂有限公司");
		// The delete button clears the field and the hits.
		a.findViewById(R.id.ibtnDel).performClick();
		idleFor(10);
		assertNull(findByText(a.getWindow().getDecorView(), "北京京城化工助剂有限公司"));

		// The "0" group holds today's keys; "无此公司" found nothing and the blank key was never
		// searched, so only "京城" was stored.
		List<SearchHistoryEntity> today = new SearchHistoryAction(a).findHistory().get("0");
		assertEquals(1, today.size());
		assertEquals("京城", today.get(0).getHistory());
	}

	@Test
	public void historyGroupsByDayOpensASearchAndClears() {
		waitForText(search("京城"), "北京京城化工助剂有限公司");
		// A day offset of -1 files this row under yesterday; the fixed old date falls under the
		// earlier group.
		saved("远大", AppDateUtil.getCurrentDateByOffset(AppDateUtil.dateFormatYMD, Calendar.DATE, -1));
		saved("PP", "2020-01-01");
		HistoryActivity a = history();
		View root = a.getWindow().getDecorView();
		// Taps each day group's header so that all three groups are expanded before the keys are
		// read.
		for (String group : new String[]{"更早", "昨天", "今天"}) SuppliersTest.tapRow(root, group);
		waitForText(a, "京城");
		waitForText(a, "远大");
		waitForText(a, "PP");
		SuppliersTest.tapRow(root, "京城");
		Intent i = nextStarted(a);
		assertEquals(CompanySearchActivity.class.getName(), i.getComponent().getClassName());
		CompanySearchActivity again = launch(CompanySearchActivity.class, i);
		// A history row reopens the search screen with its key already in the field.
		assertEquals("京城", ((EditText) again.findViewById(R.id.etxtSearch)).getText().toString());
		waitForText(again, "北京京城化工助剂有限公司");

		clickRow(root, "清空");
		// Clearing a history that has rows reports success with a toast.
		waitFor(() -> "删除搜索记录成功".equals(ShadowToast.getTextOfLatestToast()));
		idleFor(10);
		assertNull(findByText(root, "京城"));
		assertNull(findByText(root, "PP"));
	}

	@Test
	public void historyKeepsTwentyADayNewestFirstWithoutRepeatsAndEmptyClearDoesNothing() {
		HistoryActivity a = history();
		clickRow(a.getWindow().getDecorView(), "清空");
		settle();
		// Clearing an empty history shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());

		SearchHistoryAction action = new SearchHistoryAction(a);
		// Twenty-one keys against a cap of 20 a day: key21 down to key2 stay, and key1 is dropped.
		for (int k = 1; k <= 21; k++) action.saveNearbyHistory("key" + k);
		List<SearchHistoryEntity> today = action.findHistory().get("0");
		assertEquals(20, today.size());
		assertEquals("key21", today.get(0).getHistory());
		assertEquals("key2", today.get(19).getHistory());
		// Saving an existing key again moves it to the top instead of adding a second copy.
		action.saveNearbyHistory("key5");
		today = action.findHistory().get("0");
		assertEquals("key5", today.get(0).getHistory());
		assertEquals(1, today.stream().filter(e -> e.getHistory().equals("key5")).count());
	}
}
