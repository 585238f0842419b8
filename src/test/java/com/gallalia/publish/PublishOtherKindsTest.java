/*
 * Publishes one quote of each non-raw kind from user 1's shop and checks that each appears in its
 * group. It also supplies jpeg, which encodes a solid bitmap, and rowText, which joins a row's
 * visible texts; other tests use both. The modified quote goes through a gallery photo, a two-item
 * trait pick and an editor left without confirming, and a search then shows the saved quote
 * carries an image. The additive quote checks how its kind picker groups entries by initial.
 */
package com.gallalia.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.action.GoodsSearchAction;
import com.gallalia.app.MainApplication;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Modified, recycled, additive and equipment quotes from the "+" of my shop's groups. */
public class PublishOtherKindsTest extends PublishTestBase {

	static byte[] jpeg(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// One fill colour is enough, since callers only choose the size.
		b.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encoded as JPEG at quality 90.
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The texts a list row shows, joined. */
	static String rowText(View v) {
		// Hidden and gone views add nothing, so an initial shown only on the first row of its
		// group appears in that row alone.
		if (v.getVisibility() != View.VISIBLE) return "";
		// Any TextView ends the descent, its text taken whole.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		// Children are joined in layout order with no separator, which is how K and 抗氧剂 read as
		// K抗氧剂.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(rowText(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Taps the photo row, chooses the gallery, and delivers a picture as the gallery app does. */
	static void galleryPhoto(Activity form) throws Exception {
		form.findViewById(R.id.rlImageLayout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any content uri serves, since the resolver shadow answers it with the registered bytes.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Registers a 400×300 JPEG under that uri.
		shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(400, 300)));
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
	}

	@Test
	public void modifiedQuoteWithPhotoShowsInMyShop() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "改性报价单");
		Activity form = form(shop, "改性报价单");
		pick(form, R.id.rlPinmingLayout, "改性PA");
		type(form, R.id.rlNameLayout, "增韧尼龙");
		pick(form, R.id.rlayColorLayout, "黑色");
		pick(form, R.id.rlTexingLayout, "增强", "耐候");
		// The two traits show in the form's row joined by a comma.
		waitForText(form, "增强,耐候");
		pick(form, R.id.rlayUseRangeLayout, "汽车部件", "管材");
		pick(form, R.id.rlayUselLayout, "25kg");
		type(form, R.id.rlayIntroLayout, "玻纤增强30%");
		galleryPhoto(form);
		ImageView image = (ImageView) form.findViewById(R.id.ivImage);
		waitFor(() -> image.getDrawable() != null);
		// The 400-wide picture is shown as a 100-wide bitmap, so the form scales it before
		// display.
		assertEquals(100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// backing out of another editor keeps the picture for the publish
		form.findViewById(R.id.rlPriceLayout).performClick();
		Activity editor = open(form);
		// Finishing without confirming leaves the default cancelled result.
		editor.finish();
		back(form, editor);
		place(form);
		pick(form, R.id.rlaydateLayout, "3个月");
		// Price 0 is stored as 面议, which the shop row shows below.
		type(form, R.id.rlPriceLayout, "0");
		type(form, R.id.rlLayoutStock, "12");
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "改性报价单", before);
		waitForText(shop, "增韧尼龙");
		waitForText(shop, "面议");
		MainApplication.mainApplication.setCityInfo(city(401, "杭州市"));
		// Fetches the saved quote again through the search action, with the application's city set
		// first; a non-empty image url shows the photo was saved with it.
		assertFalse(new GoodsSearchAction().searchGXSLByKey("增韧尼龙", 1).get(0).getImgUrl().isEmpty());
	}

	@Test
	public void recycledQuoteShowsInMyShop() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "再生报价单");
		Activity form = form(shop, "再生报价单");
		pick(form, R.id.rlPinmingLayout, "再生PET");
		type(form, R.id.rlNameLayout, "瓶片料");
		pick(form, R.id.rlayColorLayout, "透明");
		pick(form, R.id.rlTexingLayout, "高光");
		pick(form, R.id.rlayXingtaiLayout, "片料");
		pick(form, R.id.rlaydetectionLayout, "RoHS");
		pick(form, R.id.rlayUseRangeLayout, "包装材料");
		pick(form, R.id.rlayUselLayout, "1吨");
		type(form, R.id.rlPriceLayout, "5200");
		type(form, R.id.rlLayoutStock, "80");
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "再生报价单", before);
		waitForText(shop, "瓶片料");
		waitForText(shop, "5200元/吨");
	}

	@Test
	public void additiveQuoteShowsInMyShop() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "助剂报价单");
		Activity form = form(shop, "助剂报价单");
		form.findViewById(R.id.rlPinmingLayout).performClick();
		Activity kinds = open(form);
		waitForText(kinds, "产品类别");
		ListView list = (ListView) kinds.findViewById(R.id.listView);
		// Waits for one row per kind of additive, three in all.
		waitFor(() -> list.getChildCount() == 3);
		// sorted by pinyin initial, each initial shown once: K 抗氧剂, Z 增塑剂 阻燃剂
		assertEquals("K抗氧剂", rowText(list.getChildAt(0)));
		assertEquals("Z增塑剂", rowText(list.getChildAt(1)));
		assertEquals("阻燃剂", rowText(list.getChildAt(2)));
		// Choosing a kind finishes this picker by itself, so it is handed back without a confirm
		// tap.
		tapItem(kinds, "阻燃剂");
		back(form, kinds);
		type(form, R.id.rlNameLayout, "溴系阻燃剂");
		pick(form, R.id.rlayColorLayout, "白色");
		// the additive traits and uses, each under its own title
		form.findViewById(R.id.rlTexingLayout).performClick();
		Activity traits = open(form);
		waitForText(traits, "特性");
		tapItem(traits, "耐高温");
		// The trait picker takes several entries, so it needs its confirm button.
		traits.findViewById(R.id.txtRightView).performClick();
		back(form, traits);
		pick(form, R.id.rlayXingtaiLayout, "粉末");
		pick(form, R.id.rlaydetectionLayout, "SGS");
		pick(form, R.id.rlayUseRangeLayout, "塑料加工");
		pick(form, R.id.rlayUselLayout, "1kg");
		type(form, R.id.rlPriceLayout, "23000");
		type(form, R.id.rlLayoutStock, "5");
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "助剂报价单", before);
		waitForText(shop, "溴系阻燃剂");
		waitForText(shop, "23000元/吨");
	}

	@Test
	public void equipmentQuoteShowsInMyShop() throws Exception {
		HotShopActivity shop = myShop();
		int before = count(shop, "机械报价单");
		Activity form = form(shop, "机械报价单");
		type(form, R.id.rlPinmingLayout, "海天");
		type(form, R.id.rlNameLayout, "MA1600");
		pick(form, R.id.rlayYongtuLayout, "注塑机");
		type(form, R.id.rlayIntroLayout, "九成新");
		place(form);
		pick(form, R.id.rlaydateLayout, "长期有效");
		type(form, R.id.rlPriceLayout, "180000");
		type(form, R.id.rlLayoutStock, "2");
		assertEquals("添加成功", publish(form));
		backToShop(shop, form, "机械报价单", before);
		waitForText(shop, "海天/MA1600");
		waitForText(shop, "180000元/台");
		// The shop row shows the 长期有效 term as 730天 and prices this kind per 台.
		waitForText(shop, "730天");
	}
}
