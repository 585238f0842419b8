/*
 * Exercises ProductPriceListActivity as it is reached from the home tab. logIn writes an encrypted
 * user id and password, plus the phone number and loginType, into shared preferences. publishT30S
 * posts quotes through GoodsAddAction as that user. openPricesFromHome follows the name and model
 * taps and launches the price screen with the intent they started. column reads one TextView per
 * laid-out row and skips hidden views, so locked prices show up as an empty column. The
 * tall-screen qualifier keeps enough rows laid out for the row counts to hold.
 */
package com.gallalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.entity.ProductAddYLGYParamEntity;
import com.gallalia.frame.ProductPriceListFragment;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.ProductPriceListActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The suppliers' prices of one raw-material model, with its sort tabs and load-more. */
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class PriceListTest extends AppTestBase {
	private ProductPriceListActivity prices;

	private static void logIn() throws Exception {
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		// Without these values the price screen treats the visitor as anonymous, as the end of the
		// sort test shows after clearAll.
		prefs.setStringValues("userid", SecretAES.encrypt("1"));
		prefs.setStringValues("username", "13800000001");
		prefs.setStringValues("userpwd", SecretAES.encrypt("123456"));
		prefs.setIntValues("loginType", 3);
	}

	/** Publishes a raw quote of K8003's sister model T30S (中石化燕山) as the logged-in user 1. */
	private static void publishT30S(String price, String quantity) {
		ProductAddYLGYParamEntity p = new ProductAddYLGYParamEntity();
		p.setCompanyId("1");
		p.setBusinessType("2");
		p.setName("101");
		p.setMaker("1001");
		p.setModel("10002");
		p.setGradeStandards("1");
		p.setOriginalStandard("1");
		p.setCommercialBill("1");
		p.setUnitPrice(price);
		p.setSupplyQuantity(quantity);
		p.setCity("301");
		p.setProvincial("3");
		p.setEffectivedays("7");
		// 200 is the success result of addYLGYProduct; any other result stops the test before the
		// screen opens.
		assertEquals(200, new GoodsAddAction().addYLGYProduct(RuntimeEnvironment.getApplication(), p));
	}

	private void openPricesFromHome(String name, String model) {
		MainActivity main = launch(MainActivity.class, null);
		waitForText(main, "PP");
		tapItem(main, name);
		tapItem(main, model);
		// Robolectric only records started intents, so the one from the home tab is launched
		// explicitly here.
		prices = launch(ProductPriceListActivity.class, nextStarted(main));
	}

	/** The shown texts of one column of the price rows, top down. */
	private List<String> column(int viewId) {
		idleFor(10);
		ListView list = (ListView) prices.findViewById(R.id.listView);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only laid-out rows are children of the list, so the count depends on the screen
			// height set by the class qualifier.
			View v = list.getChildAt(i).findViewById(viewId);
			if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	@Test
	public void comparePricesLoadMoreAndOpenOne() throws Exception {
		logIn();
		// Six quotes are priced 8100 to 8600 with stock 10 to 60: one more than the first page of
		// five.
		for (int i = 1; i <= 6; i++) publishT30S("" + (8000 + 100 * i), "" + (10 * i));
		openPricesFromHome("PP", "T30S");
		waitFor(() -> column(R.id.tvPrice).size() == 5);
		View more = prices.findViewById(R.id.btnLoadMore);
		assertTrue(more.isShown());
		more.performClick();
		waitFor(() -> column(R.id.tvPrice).size() == 6);
		// Once all six are loaded, the load-more button hides.
		assertFalse(more.isShown());

		prices.findViewById(R.id.item_text2).performClick();
		// The first press of the price tab sorts in descending order, so 8600 comes first.
		assertEquals("8600", column(R.id.tvPrice).get(0));
		tapItem(prices, "8300");
		Intent detail = nextStarted(prices);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("productType", 0));
		assertEquals("T30S", detail.getStringExtra("modelText"));

		// a pull afterwards reloads the first page in place of the list
		((ProductPriceListFragment) prices.getSupportFragmentManager().getFragments().get(0)).onRefresh();
		waitFor(() -> column(R.id.tvPrice).size() == 5);
	}

	@Test
	public void sortTabsToggleAndAnonymousSeesLocksWithoutPriceSort() throws Exception {
		logIn();
		openPricesFromHome("ABS", "PA-757");
		waitFor(() -> column(R.id.tvPrice).size() == 2);
		View byTime = prices.findViewById(R.id.item_text1), byPrice = prices.findViewById(R.id.item_text2), byStock = prices.findViewById(R.id.item_text3);
		// The time tab starts selected, and a selected tab is disabled so that it cannot be
		// pressed again.
		assertFalse(byTime.isEnabled());
		byPrice.performClick();
		assertEquals("[13200, 13150]", column(R.id.tvPrice).toString());
		byPrice.performClick();
		assertEquals("[13150, 13200]", column(R.id.tvPrice).toString());
		byStock.performClick();
		// Stock sorts largest first and is shown with one decimal place.
		assertEquals("[50.0, 30.0]", column(R.id.tvStock).toString());
		assertFalse(byStock.isEnabled());
		assertTrue(byTime.isEnabled());

		// Clearing every preference logs the user out before the second visit.
		ShareUtils.getInstance(RuntimeEnvironment.getApplication()).clearAll(RuntimeEnvironment.getApplication());
		openPricesFromHome("ABS", "PA-757");
		waitFor(() -> column(R.id.tvCompany).size() == 2);
		// An anonymous visitor sees the companies but no price text, and the price tab is
		// disabled.
		assertTrue(column(R.id.tvPrice).isEmpty());
		assertFalse(prices.findViewById(R.id.item_text2).isEnabled());
	}
}
