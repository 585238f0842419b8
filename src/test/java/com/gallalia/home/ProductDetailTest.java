/*
 * Covers the content and actions of ProductDetailActivity. open calls the screen's own launcher
 * with the application context, takes the started intent from the shadow application and launches
 * the activity with it. detail also waits until the company text is non-empty, so assertions run
 * after the supplier has loaded. The tests check the path from the home tab with its dial and shop
 * intents, and price locking and units for each productType. They also check the isMe flag once a
 * user id is stored, the hidden scroll view for an unknown model, and the popup that returns to a
 * MainActivity tab.
 */
package com.gallalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A product's detail with its supplier, and the jump back to a main tab from it. */
public class ProductDetailTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The detail screen as ProductDetailActivity.launcher starts it. */
	private ProductDetailActivity open(String model, int type, boolean isShop) {
		// The launcher is given the application, not an activity, so its intent is read back from
		// the shadow application.
		ProductDetailActivity.launcher(app, "标题", model, isShop, type);
		return launch(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity());
	}

	/** The detail once its supplier is shown. */
	private ProductDetailActivity detail(String model, int type, boolean isShop) {
		ProductDetailActivity d = open(model, type, isShop);
		// An empty company name means the detail answer has not been applied yet.
		waitFor(() -> ((TextView) d.findViewById(R.id.tvCompany)).length() > 0);
		return d;
	}

	private static String text(ProductDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void detailFromHomeWithSupplierPhoneAndShop() {
		MainActivity main = launch(MainActivity.class, null);
		waitForText(main, "PP");
		main.findViewById(R.id.layLeftLayout).performClick();
		idleFor(500);
		main.findViewById(R.id.rlayGxslLayout).performClick();
		tapItem(main, "改性PP");
		tapItem(main, "改性PP/阻燃改性PP V0级");
		ProductDetailActivity d = launch(ProductDetailActivity.class, nextStarted(main));
		waitForText(d, "广州华塑贸易有限公司");
		assertEquals("阻燃改性PP V0级", text(d, R.id.tvProductName));
		assertEquals("15000", text(d, R.id.tvProductPrice));
		assertEquals("家电外壳,电子电器", text(d, R.id.tvProductRange));

		d.findViewById(R.id.layPhoneLayout).performClick();
		Intent dial = nextStarted(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialler with the supplier's number and does not
		// place the call.
		assertEquals("tel:020-82000001", dial.getDataString());
		d.findViewById(R.id.layShopLayout).performClick();
		Intent shop = nextStarted(d);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("companyId"));
		// The default of true makes the assertion fail if the extra is missing.
		assertFalse(shop.getBooleanExtra("isMe", true));
	}

	@Test
	public void pricesLocksUnitsPerCategoryOwnShopAndMissingQuote() throws Exception {
		ProductDetailActivity raw = detail("3", 1, false);
		// With no user id stored, a raw-material price is locked: the lock shows and the price is
		// hidden.
		assertTrue(raw.findViewById(R.id.ivLock).isShown());
		assertFalse(raw.findViewById(R.id.tvProductPrice).isShown());
		assertEquals("ABS/台湾奇美", text(raw, R.id.tvProductName));

		ProductDetailActivity machine = detail("1", 5, false);
		// productType 5 shows its price per unit as 元/台.
		assertEquals("元/台", text(machine, R.id.tvPriceUnit));
		assertEquals("HTF530X", text(machine, R.id.tvProductName));
		ProductDetailActivity recycled = detail("1", 3, true);
		assertEquals("颗粒", text(recycled, R.id.tvProductXingtai));
		assertEquals("RoHS", text(recycled, R.id.tvProductCheck));
		assertFalse(recycled.findViewById(R.id.layShopLayout).isShown());
		ProductDetailActivity chemical = detail("2", 4, false);
		assertEquals("溴系阻燃剂", text(chemical, R.id.tvProductName));

		ShareUtils prefs = ShareUtils.getInstance(app);
		// Storing only the encrypted user id is enough to unlock prices and mark the shop as the
		// user's own.
		prefs.setStringValues("userid", SecretAES.encrypt("1"));
		ProductDetailActivity free = detail("5", 1, false);
		// A quote without a fixed price shows 面议 in place of a number.
		assertEquals("面议", text(free, R.id.tvProductPrice));
		assertTrue(free.findViewById(R.id.tvProductPrice).isShown());
		assertFalse(free.findViewById(R.id.ivLock).isShown());
		free.findViewById(R.id.layShopLayout).performClick();
		assertTrue(nextStarted(free).getBooleanExtra("isMe", false));

		ProductDetailActivity gone = open("99", 2, false);
		// An unknown model leaves nothing to show, so the scroll view hides.
		waitFor(() -> !gone.findViewById(R.id.scrollView).isShown());
	}

	@Test
	public void popupJumpsBackToTheChosenMainTab() throws Exception {
		// setup takes the main screen through create, start and resume, so it is the running
		// activity that later receives newIntent.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitForText(main, "PP");
		ProductDetailActivity d = detail("1", 2, false);
		View icon = d.findViewById(R.id.txtRightView);
		icon.performClick();
		// The right icon toggles this popup: the second click dismisses it and the third shows it
		// again.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		icon.performClick();
		assertFalse(popup.isShowing());
		icon.performClick();
		popup.getContentView().findViewById(R.id.layNewsLayout).performClick();
		Intent back = nextStarted(d);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Besides starting MainActivity, the detail finishes itself.
		assertTrue(d.isFinishing());
		// with CLEAR_TOP the running main screen gets the intent in onNewIntent only when it is single-top
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
		// Robolectric does not deliver the intent itself, so the controller passes it to
		// onNewIntent of the running MainActivity.
		controller.newIntent(back);
		waitForText(main, "行业资讯");
	}
}
