/*
 * Tests the checks each quote form makes when publish is tapped. Every missing or invalid field
 * gives its own toast in a fixed order, so each test answers a toast by filling exactly that field
 * and tapping again. Rows that depend on an earlier choice only toast, and changing an earlier
 * choice clears the later ones. A price of 0 shows as 面议, and a stock of 0 is refused as invalid.
 * The tests also cover a camera photo, a cancelled gallery pick, and a submit the server refuses
 * once the stored password stops matching.
 */
package com.gallalia.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.app.common.SecretAES;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The forms' checks in their order, the pickers that need an earlier choice, the photo branches and a refused submit. */
public class PublishChecksTest extends PublishTestBase {

	/** Taps publish, expects the toast, then fills the row it asks for. */
	static void expectThenPick(Activity form, String toast, int row, String... items) throws Exception {
		// The toast must name this row, which shows every row checked before it already passes.
		assertEquals(toast, publish(form));
		pick(form, row, items);
	}

	static void expectThenType(Activity form, String toast, int row, String text) throws Exception {
		assertEquals(toast, publish(form));
		type(form, row, text);
	}

	/** Taps a row that should only toast. */
	static String tapRow(Activity form, int row) {
		ShadowToast.reset();
		form.findViewById(row).performClick();
		// Fails if the tap started any screen, so the row must refuse rather than open a picker.
		assertNull(shadowOf(form).peekNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rawChecksInOrderThenARefusedSubmitKeepsTheForm() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "原料报价单");
		Activity form = form(shop, "原料报价单");
		// The maker needs a name first, and the model needs a maker.
		assertEquals("请先选择品名", tapRow(form, R.id.rlMakeLayout));
		assertEquals("请先选择制造商", tapRow(form, R.id.rlayModelLayout));
		expectThenPick(form, "请选择品名", R.id.rlPinmingLayout, "PP");
		expectThenPick(form, "请选择制造商", R.id.rlMakeLayout, "中石化燕山");
		expectThenPick(form, "请选择制产品型号", R.id.rlayModelLayout, "T30S");
		// another maker drops the model chosen for the old one
		pick(form, R.id.rlMakeLayout, "中石油独山子");
		// Name and maker still pass, so only the model is asked again.
		assertEquals("请选择制产品型号", publish(form));
		// another name drops the maker and model chosen for the old one
		pick(form, R.id.rlPinmingLayout, "ABS");
		expectThenPick(form, "请选择制造商", R.id.rlMakeLayout, "台湾奇美");
		expectThenPick(form, "请选择制产品型号", R.id.rlayModelLayout, "PA-747");
		// A price of 0 is accepted and shown as 面议, so the next toast moves on to stock.
		expectThenType(form, "请输入供应价格", R.id.rlPriceLayout, "0");
		waitForText(form, "面议");
		expectThenType(form, "请填写供应数量", R.id.rlLayoutStock, "0");
		// Stock 0 fills the row but is not valid, so the same row is asked again before 8 passes.
		expectThenType(form, "请填写有效供应数量", R.id.rlLayoutStock, "8");

		// the password was changed on another device: the server refuses the saved login
		ShareUtils.getInstance(form).setStringValues("userpwd", SecretAES.encrypt("654321"));
		// The refusal arrives as a toast, and the form stays open.
		assertEquals("添加失败，请重试", publish(form));
		assertFalse(form.isFinishing());
		// The group's count must not have grown after the refusal.
		assertEquals(before, count(shop, "原料报价单"));
	}

	@Test
	public void modifiedChecksInOrderAndTheNameIsOptional() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "改性报价单");
		Activity form = form(shop, "改性报价单");
		expectThenPick(form, "请选择品名", R.id.rlPinmingLayout, "改性ABS");
		expectThenPick(form, "请选择商品颜色", R.id.rlayColorLayout, "本色");
		expectThenPick(form, "请选择特性", R.id.rlTexingLayout, "阻燃");
		expectThenPick(form, "请选择应用范围", R.id.rlayUseRangeLayout, "日用品");
		expectThenPick(form, "请选择试用数量", R.id.rlayUselLayout, "1kg");
		expectThenType(form, "请输入供应价格", R.id.rlPriceLayout, "16000");
		expectThenType(form, "请填写供应数量", R.id.rlLayoutStock, "0");
		expectThenType(form, "请填写有效供应数量", R.id.rlLayoutStock, "3");
		// The name row was never filled here, yet publish succeeds.
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "改性报价单", before);
		waitForText(shop, "16000元/吨");
	}

	@Test
	public void recycledAndAdditiveChecksInOrder() throws Exception {
		HotShopActivity shop = myShop();
		// Each entry holds the group, the toast its first row gives, and the name, trait and use
		// to pick. Both kinds check their rows in the same order.
		for (String[] kind : new String[][] { { "再生报价单", "请选择品名", "再生PP", "增韧", "管材" }, { "助剂报价单", "请选择产品类别", "抗氧剂", "耐高温", "塑料加工" } }) {
			Activity form = form(shop, kind[0]);
			expectThenPick(form, kind[1], R.id.rlPinmingLayout, kind[2]);
			expectThenPick(form, "请选择商品颜色", R.id.rlayColorLayout, "本色");
			expectThenPick(form, "请选择特性", R.id.rlTexingLayout, kind[3]);
			expectThenPick(form, "请选择商品形态", R.id.rlayXingtaiLayout, "颗粒");
			expectThenPick(form, "请选择认证信息", R.id.rlaydetectionLayout, "无");
			expectThenPick(form, "请选择应用范围", R.id.rlayUseRangeLayout, kind[4]);
			expectThenPick(form, "请选择试用数量", R.id.rlayUselLayout, "1kg");
			expectThenType(form, "请输入供应价格", R.id.rlPriceLayout, "6000");
			expectThenType(form, "请填写供应数量", R.id.rlLayoutStock, "0");
			// Stops at the invalid-stock toast, so neither form is published.
			assertEquals("请填写有效供应数量", publish(form));
		}
	}

	@Test
	public void equipmentChecksInOrderWithACameraPhotoAndACancelledPick() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "机械报价单");
		Activity form = form(shop, "机械报价单");
		expectThenType(form, "请输入品牌", R.id.rlPinmingLayout, "震雄");
		expectThenType(form, "请输入型号名称", R.id.rlNameLayout, "EM150");
		expectThenPick(form, "请选择用途", R.id.rlayYongtuLayout, "挤出机");
		expectThenType(form, "请输入供应价格", R.id.rlPriceLayout, "90000");
		expectThenType(form, "请填写供应数量", R.id.rlLayoutStock, "0");
		expectThenType(form, "请填写有效供应数量", R.id.rlLayoutStock, "1");
		ImageView image = (ImageView) form.findViewById(R.id.ivImage);

		// the gallery is left without a choice
		form.findViewById(R.id.rlImageLayout).performClick();
		// Item 1 of the photo dialog is the gallery and item 0 the camera, as galleryPhoto also
		// assumes.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		// A cancelled result with no data must leave the image empty.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		idleFor(200);
		assertNull(image.getDrawable());

		// the camera writes its picture where it was asked to
		form.findViewById(R.id.rlImageLayout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent carries the file to write to. The test writes a JPEG there and returns
		// OK with no data, so the form must read the picture from that file.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
			// The 640×480 picture must reach the image view before publishing.
			f.write(PublishOtherKindsTest.jpeg(640, 480));
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> image.getDrawable() != null);

		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "机械报价单", before);
		waitForText(shop, "震雄/EM150");
	}
}
