/*
 * Robolectric tests of the home tab's search box, which searches as text is typed within the
 * current category. openSearch launches MainActivity, switches the category when a row is given,
 * and opens the search box. The tests then type keys, follow the hits to the price or detail
 * screens, check hint, empty result, blank key and cancel, and page through 21 seeded products.
 */
package com.gallalia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.entity.ProductAddGXSLParamEntity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.ProductPriceListActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search as you type within the home tab's category. */
public class ProductSearchTest extends AppTestBase {
	private MainActivity main;
	private EditText search;

	/**
	 * A categoryRow of 0 keeps the default category, so shownName is then unused.
	 */
	private void openSearch(int categoryRow, String shownName) {
		main = launch(MainActivity.class, null);
		waitForText(main, "PP");
		if (categoryRow != 0) {
			main.findViewById(R.id.layLeftLayout).performClick();
			idleFor(500);
			main.findViewById(categoryRow).performClick();
			waitForText(main, shownName);
		}
		// The search box field is read only after the search layout is opened.
		main.findViewById(R.id.laySearchLayout).performClick();
		search = (EditText) main.findViewById(R.id.etxtSearch);
	}

	private Intent started(Class<?> screen) {
		// Fails unless the next started intent targets the given screen.
		Intent intent = nextStarted(main);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void searchAsYouTypeOpensPrices() {
		openSearch(0, null);
		// typed offline, the key is searched by Enter once the network is back
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current NetworkInfo is kept so it can be restored after typing offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		search.setText("K8");
		shadowOf(cm).setActiveNetworkInfo(online);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		tapItem(main, "K8003");
		// The price list is opened with the model id as a string extra.
		assertEquals("10001", started(ProductPriceListActivity.class).getStringExtra("model"));
	}

	@Test
	public void hintDetailEmptyResultBlankKeyAndCancel() {
		openSearch(R.id.rlayGxslLayout, "改性ABS");
		// The hint depends on the category chosen before opening the search.
		assertEquals("请输入特性与应用", search.getHint().toString());
		search.setText("增强");
		tapItem(main, "增强改性ABS");
		// A hit from this category opens the detail screen with productType 2.
		assertEquals(2, started(ProductDetailActivity.class).getIntExtra("productType", 0));

		search.setText("没有这种料");
		waitForText(main, "没有找到您要的内容哦");
		search.setText("   ");
		// A key of only spaces hides the delete button entirely (GONE), as for an empty key.
		assertEquals(View.GONE, main.findViewById(R.id.ibtnDel).getVisibility());

		// Cancelling shows the toolbar again and empties the search field.
		main.findViewById(R.id.btnRightView).performClick();
		idleFor(10);
		assertEquals(View.VISIBLE, main.findViewById(R.id.uiToolBarView).getVisibility());
		assertEquals("", search.getText().toString());
	}

	@Test
	public void hitsComeTwentyAPageWithLoadMore() throws Exception {
		// Logs in as user 2 through the stored preferences, with id and password stored through
		// SecretAES.encrypt, before any screen starts.
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		prefs.setStringValues("userid", SecretAES.encrypt("2"));
		prefs.setStringValues("username", "13800000002");
		prefs.setStringValues("userpwd", SecretAES.encrypt("123456"));
		prefs.setIntValues("loginType", 3);
		// Twenty-one products go one past a page of 20, so a second page must be loaded.
		for (int i = 1; i <= 21; i++) {
			ProductAddGXSLParamEntity p = new ProductAddGXSLParamEntity();
			p.setCompanyId("2");
			p.setName("试样料" + i);
			p.setOriginalName("203");
			p.setColor("1");
			p.setTryQuantity("1");
			p.setUnitPrice("" + (9000 + i));
			p.setSupplyQuantity("5");
			p.setCity("402");
			p.setProvincial("4");
			p.setEffectivedays("30");
			// Each add has to return 200.
			assertEquals(200, new GoodsAddAction().addGXSLProduct(RuntimeEnvironment.getApplication(), p));
		}
		openSearch(R.id.rlayGxslLayout, "改性PA");
		search.setText("试样料");
		ListView list = (ListView) main.findViewById(R.id.flaySearchLayout).findViewById(R.id.listView);
		// Header and footer views count in the adapter, so they are subtracted to leave only hits.
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// The first page holds exactly 20 hits.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - extra == 20);
		// tapping the list footer loads the next page
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		// The second page adds only the 21st hit.
		waitFor(() -> list.getAdapter().getCount() - extra == 21);
	}
}
