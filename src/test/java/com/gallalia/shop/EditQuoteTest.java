/*
 * Drives the quote editors end to end. A row in the shop's grouped list opens the single-quote
 * edit screen, whose price, stock and validity rows each open a sub-screen, and a raw-material row
 * opens a batch editor with a tick box, price and count per row. Every screen launched here gets
 * the intent that started it saved under the "_started" extra, so that submit and returnResult can
 * later pass its result back to the parent under that same request. The tests go as a user would:
 * open, type, submit, read the toast, go back, then check that the shop list shows the new values.
 */
package com.gallalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.common.SecretAES;
import com.app.view.UIRotateEXPPullListView;
import com.gallalia.ui.EditProductActivity;
import com.gallalia.ui.EditYLGYProductActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.NumberAddActivity;
import com.gallalia.ui.PriceAddActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.ValidityTimeChoiceActivity;

import org.junit.Test;

/** Editing one quote's price, stock and validity, and batch-editing my raw-material quotes. */
public class EditQuoteTest extends ShopTestBase {

	/** Opens the row's sub-screen from the edit screen. */
	static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
		// The click only records a started intent and the screen is built separately from it;
		// stashing that intent inside the new screen is what lets submit find the request it
		// answers.
		from.findViewById(row).performClick();
		Intent started = nextStarted(from);
		T screen = launch(cls, started);
		screen.getIntent().putExtra("_started", started);
		return screen;
	}

	/** Taps the title bar's right button and, once the screen closes, hands its result back. */
	static void submit(Activity screen, Activity parent) {
		// It waits for the screen to finish, so it suits only entries the screen accepts; the
		// refusal cases click txtRightView themselves and read the toast while the screen stays
		// open.
		screen.findViewById(R.id.txtRightView).performClick();
		waitFor(screen::isFinishing);
		returnResult(screen, parent, screen.getIntent().getParcelableExtra("_started"));
	}

	static void tapListRow(Activity screen, String text) {
		// Climbs from the view showing the text to the one whose parent is the list, because
		// performItemClick needs the list's own item view and its position; the text must be on
		// screen inside an AdapterView.
		View v = findByText(screen.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
	}

	/**
	 * Works like open, but starts from a quote row in the shop list once its group has been
	 * expanded so the row exists.
	 */
	static EditProductActivity editRow(HotShopActivity shop, int group, String row) {
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		openGroup(list, group, row);
		clickRow(list, row);
		Intent started = nextStarted(shop);
		EditProductActivity edit = launch(EditProductActivity.class, started);
		edit.getIntent().putExtra("_started", started);
		return edit;
	}

	@Test
	public void editPriceStockAndValidity() throws Exception {
		HotShopActivity shop = openMyShop("13800000001", "广州华塑贸易有限公司");
		EditProductActivity edit = editRow(shop, 1, "阻燃改性PP V0级");
		assertEquals("30天", text(edit, R.id.tvCreateDate));

		PriceAddActivity price = open(edit, R.id.rlPriceLayout, PriceAddActivity.class);
		((EditText) price.findViewById(R.id.etNum)).setText("16000");
		submit(price, edit);
		assertEquals("修改成功", nextToast());
		assertEquals("16000", text(edit, R.id.tvPrice));

		NumberAddActivity stock = open(edit, R.id.rlLayoutStock, NumberAddActivity.class);
		((EditText) stock.findViewById(R.id.etNum)).setText("35");
		submit(stock, edit);
		assertEquals("修改成功", nextToast());
		assertEquals("35", text(edit, R.id.tvStock));

		ValidityTimeChoiceActivity validity = open(edit, R.id.rlaydateLayout, ValidityTimeChoiceActivity.class);
		tapListRow(validity, "3个月");
		submit(validity, edit);
		assertEquals("修改成功", nextToast());
		assertEquals("3个月", text(edit, R.id.tvCreateDate));

		// Tapping the title closes the edit screen, and its result goes back to the shop; the list
		// is read only after the new price shows in it, with the stock shown to one decimal.
		edit.findViewById(R.id.txtTitleName).performClick();
		returnResult(edit, shop, edit.getIntent().getParcelableExtra("_started"));
		View list = shop.findViewById(R.id.appExpListView);
		waitFor(() -> findByText(list, "16000元/吨") != null);
		assertNotNull(findByText(list, "35.0 吨"));
		// The validity picked as "3个月" on the edit screens shows in the shop list as a count of
		// days.
		assertNotNull(findByText(list, "90天"));
	}

	/** Empty and zero entries, no validity chosen, the apply-to-all choice, and a refused login. */
	@Test
	public void editChecksApplyToAllAndRefusal() throws Exception {
		HotShopActivity shop = openMyShop("13800000003", "北京京城化工助剂有限公司");
		EditProductActivity edit = editRow(shop, 4, "金纬/SJ-65");

		PriceAddActivity price = open(edit, R.id.rlPriceLayout, PriceAddActivity.class);
		((EditText) price.findViewById(R.id.etNum)).setText(" ");
		price.findViewById(R.id.txtRightView).performClick();
		assertEquals("请输入供应价格", nextToast());

		NumberAddActivity stock = open(edit, R.id.rlLayoutStock, NumberAddActivity.class);
		((EditText) stock.findViewById(R.id.etNum)).setText("");
		stock.findViewById(R.id.txtRightView).performClick();
		assertEquals("请输入供应数量", nextToast());
		((EditText) stock.findViewById(R.id.etNum)).setText("0");
		stock.findViewById(R.id.txtRightView).performClick();
		assertEquals("请填写有效供应数量", nextToast());
		// A password the backend rejects makes the update fail with a retry message; the seeded
		// one is written back before the validity step so that step can succeed.
		prefs().setStringValues("userpwd", SecretAES.encrypt("654321"));
		((EditText) stock.findViewById(R.id.etNum)).setText("5");
		stock.findViewById(R.id.txtRightView).performClick();
		assertEquals("修改失败，请重试", nextToast());
		prefs().setStringValues("userpwd", SecretAES.encrypt("123456"));

		ValidityTimeChoiceActivity validity = open(edit, R.id.rlaydateLayout, ValidityTimeChoiceActivity.class);
		// Confirming with no validity row picked is refused, and the screen stays open.
		validity.findViewById(R.id.txtRightView).performClick();
		assertEquals("请选择有效期", nextToast());
		tapListRow(validity, "10天");
		((RadioGroup) validity.findViewById(R.id.rbtnUpdateTime)).getChildAt(0).performClick();
		submit(validity, edit);
		assertEquals("修改成功", nextToast());

		edit.findViewById(R.id.txtTitleName).performClick();
		returnResult(edit, shop, edit.getIntent().getParcelableExtra("_started"));
		View list = shop.findViewById(R.id.appExpListView);
		waitFor(() -> findByText(list, "10天") != null);
	}

	@Test
	public void batchEditMyRawQuotes() throws Exception {
		HotShopActivity shop = openMyShop("13800000001", "广州华塑贸易有限公司");
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		// Group 0 holds the raw-material quotes, and the batch editor opens from one of its rows.
		openGroup(list, 0, "K8003");
		EditYLGYProductActivity batch = batchEdit(shop, list, "K8003");
		// K8003 is ticked with its loaded price left as it is, while PA-757 alone gets a new
		// price.
		tick(batch, "K8003");
		((EditText) row(batch, "PA-757").findViewById(R.id.etChildPrice)).setText("13500");
		tick(batch, "PA-757");
		batch.findViewById(R.id.txtRightView).performClick();
		assertEquals("修改成功", nextToast());
		waitFor(batch::isFinishing);
		returnResult(batch, shop, batch.getIntent().getParcelableExtra("_started"));
		waitFor(() -> findByText(list, "13500.0元/吨") != null);
		// The raw price that was not edited still shows afterwards.
		assertNotNull(findByText(list, "8600.0元/吨"));
	}

	/** Nothing ticked, an empty price, and an expired quote that comes back once priced again. */
	@Test
	public void batchEditChecksAndExpiredQuote() throws Exception {
		HotShopActivity shop = openMyShop("13800000002", "宁波远大塑化有限公司");
		UIRotateEXPPullListView list = shop.findViewById(R.id.appExpListView);
		openGroup(list, 0, "S1003");
		// S1003 is taken off the market first, so it leaves the shop list but still appears in the
		// batch editor under the delisted section.
		longPressRow(list, "S1003");
		clickRow(list, "下架");
		confirm();
		waitFor(() -> findByText(list, "S1003") == null);

		EditYLGYProductActivity batch = batchEdit(shop, list, "PA-757");
		waitForText(batch, "已下架产品");
		batch.findViewById(R.id.txtRightView).performClick();
		// Submitting with nothing ticked is refused.
		assertEquals("请选择要更新的产品项", nextToast());
		tick(batch, "PA-757");
		((EditText) row(batch, "PA-757").findViewById(R.id.etChildPrice)).setText("");
		batch.findViewById(R.id.txtRightView).performClick();
		assertEquals("价格与库存项不能为空", nextToast());
		// A second click clears PA-757's tick, so only S1003, whose fields are still blank, is
		// submitted next.
		tick(batch, "PA-757");
		tick(batch, "S1003");
		batch.findViewById(R.id.txtRightView).performClick();
		assertEquals("价格与库存项不能为空", nextToast());
		((EditText) row(batch, "S1003").findViewById(R.id.etChildPrice)).setText("9900");
		((EditText) row(batch, "S1003").findViewById(R.id.etChildCount)).setText("40");
		// With both fields filled, the delisted quote is accepted and comes back into the shop
		// list with the new price and count.
		batch.findViewById(R.id.txtRightView).performClick();
		assertEquals("修改成功", nextToast());
		waitFor(batch::isFinishing);
		returnResult(batch, shop, batch.getIntent().getParcelableExtra("_started"));
		waitFor(() -> findByText(list, "9900.0元/吨") != null);
		assertNotNull(findByText(list, "40.0 吨"));
	}

	/**
	 * Opens the batch editor from a raw-material row and stashes its starting intent under
	 * "_started", as open does for sub-screens.
	 */
	static EditYLGYProductActivity batchEdit(HotShopActivity shop, View list, String row) {
		clickRow(list, row);
		Intent started = nextStarted(shop);
		EditYLGYProductActivity batch = launch(EditYLGYProductActivity.class, started);
		batch.getIntent().putExtra("_started", started);
		return batch;
	}

	/** The batch editor's row whose model field shows the text. */
	static View row(Activity batch, String model) {
		View v = findByText(batch.getWindow().getDecorView(), model);
		while (v.findViewById(R.id.cbChildSel) == null) v = (View) v.getParent();
		return v;
	}

	static void tick(Activity batch, String model) {
		row(batch, model).findViewById(R.id.cbChildSel).performClick();
		waitFor(() -> true);
	}
}
