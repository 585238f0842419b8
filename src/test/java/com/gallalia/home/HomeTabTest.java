/*
 * Robolectric tests that drive MainActivity's home tab through the views it shows. Each test
 * starts with openHome, which sets the shared fields and waits for the first names. The tests tap
 * groups and rows, switch categories through the left panel, use the side bar and the right menu,
 * and cut the network through the ConnectivityManager shadow. The intents the app starts are then
 * checked for their target screen and extras.
 */
package com.gallalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.ProductPriceListActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab: a category's product names and models, the trade-type popup and the property filter. */
public class HomeTabTest extends AppTestBase {
	/**
	 * Set by openHome, which every test calls before using them.
	 */
	private MainActivity main;
	private View root;
	private ExpandableListView names;

	private void openHome() {
		main = launch(MainActivity.class, null);
		root = main.getWindow().getDecorView();
		names = (ExpandableListView) main.findViewById(R.id.sortedExpandableListView);
		// Waiting for "PP" makes sure the first names have loaded before any tap.
		waitForText(main, "PP");
	}

	/**
	 * Opens the left panel, idles 500 ms before tapping the category row, then waits for a name of
	 * that category to confirm its load.
	 */
	private void chooseCategory(int rowId, String shownName) {
		main.findViewById(R.id.layLeftLayout).performClick();
		idleFor(500);
		main.findViewById(rowId).performClick();
		waitForText(main, shownName);
	}

	private boolean shows(String text) {
		// Idles 10 ms so that pending UI work runs before the view tree is searched.
		idleFor(10);
		return findByText(root, text) != null;
	}

	private Intent started(Class<?> screen) {
		// Takes the next intent the activity started and fails unless it targets the given screen.
		Intent intent = nextStarted(main);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void browseNamesAndModelsOfRawAndModifiedPlastics() {
		openHome();
		tapItem(main, "PP");
		tapItem(main, "中石化燕山");
		// Tapping a maker only expands it and starts no screen; only a model row does.
		assertNull(nextStarted(main));
		tapItem(main, "K8003");
		Intent prices = started(ProductPriceListActivity.class);
		assertEquals("1001", prices.getStringExtra("maker"));
		assertEquals("10001", prices.getStringExtra("model"));

		chooseCategory(R.id.rlayGxslLayout, "改性ABS");
		tapItem(main, "改性PP");
		tapItem(main, "改性PP/阻燃改性PP V0级");
		Intent detail = started(ProductDetailActivity.class);
		assertEquals("1", detail.getStringExtra("model"));
		// This category's detail gets productType 2, while the equipment detail below gets 5.
		assertEquals(2, detail.getIntExtra("productType", 0));
	}

	@Test
	public void oneGroupOpenSideBarJumpsEquipmentAndOfflineCacheOrEmptyToast() {
		openHome();
		tapItem(main, "PP");
		waitForText(main, "中石化燕山");
		tapItem(main, "ABS");
		waitForText(main, "台湾奇美");
		// Expanding ABS collapsed PP, so at most one group is open at a time.
		assertFalse(names.isGroupExpanded(0));
		assertTrue(names.isGroupExpanded(1));

		// names PP, ABS, PVC (大陆现货) give the letters A and P: the lower half of the bar is P
		View sideBar = main.findViewById(R.id.sideBar);
		long t = SystemClock.uptimeMillis();
		// A touch at 90% of the bar's height, 5 px from its left edge, lands in the lower half of
		// the bar, where P is.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 0.9f, 0));
		assertEquals("P", ((TextView) main.findViewById(R.id.dialog)).getText().toString());

		// equipment left again before its names arrive: the raw names stay
		main.findViewById(R.id.rlayJxsbLayout).performClick();
		main.findViewById(R.id.rlayYlgyLayout).performClick();
		// pgLoading stops being visible when the pending load ends.
		waitFor(() -> main.findViewById(R.id.pgLoading).getVisibility() != View.VISIBLE);
		assertTrue(shows("PVC"));
		assertFalse(shows("注塑机"));

		chooseCategory(R.id.rlayJxsbLayout, "注塑机");
		// The equipment category hides the right menu button while keeping its space (INVISIBLE,
		// not GONE).
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btnMenuRight).getVisibility());
		tapItem(main, "注塑机");
		tapItem(main, "HTF530X");
		assertEquals(5, started(ProductDetailActivity.class).getIntExtra("productType", 0));

		// offline, the names come from the cache of the last answer; a trade type never loaded gives the toast
		chooseCategory(R.id.rlayYlgyLayout, "PVC");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.rbtnXgqh).performClick();
		// A trade type with no cached answer shows the toast and no names.
		waitFor(() -> "没有获取到产品哦".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shows("PP"));
		// The trade type loaded earlier is served from the cache while offline.
		main.findViewById(R.id.rbtnDlxh).performClick();
		waitForText(main, "PVC");
	}

	@Test
	public void tradeTypePopupReloadsRawNames() {
		openHome();
		main.findViewById(R.id.btnMenuRight).performClick();
		// The popup's button is visible only while the popup is open; choosing it closes the
		// popup, as checked below.
		assertTrue(main.findViewById(R.id.rbtnXgxh).isShown());
		main.findViewById(R.id.rbtnXgxh).performClick();
		waitFor(() -> !shows("PP"));
		assertTrue(shows("PE"));
		assertFalse(main.findViewById(R.id.rbtnXgxh).isShown());
	}

	@Test
	public void propertyAndApplicationFilterReloadsNames() {
		openHome();
		chooseCategory(R.id.rlayGxslLayout, "改性ABS");
		main.findViewById(R.id.btnMenuRight).performClick();
		// Choosing a property reloads the names, so the ABS name goes and the PP name comes.
		tapItem(main, "阻燃");
		waitFor(() -> !shows("改性ABS"));
		assertTrue(shows("改性PP"));

		main.findViewById(R.id.btnMenuRight).performClick();
		main.findViewById(R.id.rbtnYingyong).performClick();
		tapItem(main, "汽车部件");
		waitFor(() -> !shows("改性PP"));
		assertTrue(shows("改性ABS"));
		main.findViewById(R.id.btnMenuRight).performClick();
		// "不限" drops the filter, so the full name list comes back.
		tapItem(main, "不限");
		waitForText(main, "改性PP");

		chooseCategory(R.id.rlayHgzjLayout, "增塑剂");
		main.findViewById(R.id.btnMenuRight).performClick();
		waitForText(main, "耐高温");
		// This property matches no product, so the toast is shown.
		tapItem(main, "易溶解");
		waitFor(() -> "没有获取到产品哦".equals(ShadowToast.getTextOfLatestToast()));
	}
}
