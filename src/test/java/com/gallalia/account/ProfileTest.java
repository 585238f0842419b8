/*
 * Covers the logged-in account tab and the screens it opens, always as user 1 logged in through
 * the form. Each entry is checked by the intent it starts, and screens reached by startActivity
 * are built from that intent. Results from SettingActivity, LocationChildActivity and the gallery
 * and crop steps are fed back by hand with receiveResult. Saved state is read from preferences:
 * the profile JSON is cached under userCache and read by key through WebDataUtils.getJsonValue.
 */
package com.gallalia.account;

import static com.gallalia.account.LoginTest.accountTab;
import static com.gallalia.account.LoginTest.loginForm;
import static com.gallalia.account.LoginTest.typeLogin;
import static com.gallalia.account.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.entity.CityInfo;
import com.gallalia.ui.EditCompanyActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.LocationActivity;
import com.gallalia.ui.LocationChildActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.RelationActivity;
import com.gallalia.ui.SettingActivity;
import com.gallalia.ui.UserInfoActivity;
import com.gallalia.ui.WuxingSearchActivity;
import com.org.app.spre.ShareUtils;
import com.org.http.server.WebDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user page, its entries, the business city, the company fields, the avatar and logout. */
public class ProfileTest extends AppTestBase {

	/**
	 * Logs user 1 in through the form and waits for the enterprise-number line of the user page.
	 */
	private static MainActivity loggedIn() {
		MainActivity main = loginForm();
		typeLogin(main, "13800000001", "123456");
		waitForText(main, "企业号：1");
		return main;
	}

	private static String cached(Activity a, String key) {
		return WebDataUtils.getJsonValue(ShareUtils.getInstance(a).getStringValues("userCache"), key, -1);
	}

	private static String started(Activity a, int entry) {
		a.findViewById(entry).performClick();
		// Returns the class name of the activity the tap started, consuming that intent.
		return nextStarted(a).getComponent().getClassName();
	}

	@Test
	public void userPageShowsTheCompanyAndOpensItsEntries() {
		MainActivity main = loggedIn();
		waitForText(main, "广州华塑贸易有限公司");
		// isShown also requires every ancestor to be visible, so the level icon is really on
		// screen.
		assertTrue(main.findViewById(R.id.ivLevel).isShown());
		assertEquals(UserInfoActivity.class.getName(), started(main, R.id.rlayHeader));
		main.findViewById(R.id.rlayHotShop).performClick();
		Intent shop = nextStarted(main);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		// Hot shop opens for the user's own company, id 1, with isMe set.
		assertEquals("1", shop.getStringExtra("companyId"));
		assertTrue(shop.getBooleanExtra("isMe", false));
		main.findViewById(R.id.rlayRelation).performClick();
		Intent relation = nextStarted(main);
		assertEquals(RelationActivity.class.getName(), relation.getComponent().getClassName());
		assertEquals(3000, relation.getIntExtra("frameType", 0));
		assertEquals(WuxingSearchActivity.class.getName(), started(main, R.id.rlayManual));
		main.findViewById(R.id.rlaySetting).performClick();
		// Settings is opened for a result with request code 10010, and the logout test later feeds
		// that result back.
		ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
		assertEquals(10010, setting.requestCode);
	}

	@Test
	public void changingTheBusinessCitySavesItAndTheUserPageShowsIt() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rlayLocation).performClick();
		Intent open = nextStarted(main);
		assertEquals(2, open.getIntExtra("locationType", 0));
		LocationActivity provinces = launch(LocationActivity.class, open);
		ListView list = (ListView) provinces.findViewById(R.id.appListView);
		// Waits for more than one row, because the search below starts at row 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		CityInfo province = null;
		// Takes the first province from row 1 whose name does not occur in the string of
		// municipalities and Hong Kong/Macau. contains matches substrings, so a name that appears
		// anywhere in that string is passed over.
		for (int i = 1; province == null; i++) {
			CityInfo info = (CityInfo) list.getAdapter().getItem(i);
			if (!"北京市上海市天津市重庆市香港澳门特别行政区".contains(info.getName())) province = info;
		}
		// Tapping a province row starts the child screen that lists its cities.
		clickRow(list, province.getName());
		Intent childIntent = nextStarted(provinces);
		LocationChildActivity child = launch(LocationChildActivity.class, childIntent);
		ListView cities = (ListView) child.findViewById(R.id.appListView);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
		// Row 1 is again the first row looked at.
		CityInfo city = (CityInfo) cities.getAdapter().getItem(1);
		clickRow(cities, city.getName());
		// Hands the child's result back to the province screen by hand; receiving it makes that
		// screen finish.
		shadowOf(provinces).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		assertTrue(provinces.isFinishing());

		ShareUtils prefs = ShareUtils.getInstance(main);
		// Both parts of the choice are saved: the city under c_id and the province under p_id.
		assertEquals(city.getId(), prefs.getIntValues("c_id"));
		assertEquals(province.getId(), prefs.getIntValues("p_id"));
		// A fresh MainActivity must show the new city in the location text, which is looked up
		// inside manageFrame.
		MainActivity again = accountTab();
		waitFor(() -> {
			View shown = again.findViewById(R.id.manageFrame).findViewById(R.id.txtLocation);
			return shown != null && city.getName().equals(((TextView) shown).getText().toString());
		});
	}

	@Test
	public void editingACompanyFieldSavesItAndShowsAfterAReload() {
		loggedIn();
		// Built with a controller so pause and resume can run later to refresh the screen.
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity screen = info.get();
		// The saved introduction appearing shows that the profile has loaded.
		waitForText(screen, "专营通用塑料原料与改性料，现货充足。");
		screen.findViewById(R.id.rlayIntro).performClick();
		// The edit screen opens with the current text already in its input.
		EditCompanyActivity edit = launch(EditCompanyActivity.class, nextStarted(screen));
		EditText input = (EditText) edit.findViewById(R.id.etxtInput);
		assertEquals("专营通用塑料原料与改性料，现货充足。", input.getText().toString());
		input.setText("改性PP、ABS现货，支持打样。");
		findByText(edit.getWindow().getDecorView(), "完 成").performClick();
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		// Pausing and resuming the same screen must make it show the edited text.
		info.pause().resume();
		assertEquals("改性PP、ABS现货，支持打样。", ((TextView) screen.findViewById(R.id.txtIntro)).getText().toString());

		// Emptying userCache makes the new MainActivity fetch the profile again, so the wait below
		// proves the server kept the edit.
		ShareUtils.getInstance(screen).setStringValues("userCache", "");
		MainActivity again = accountTab();
		waitFor(() -> "改性PP、ABS现货，支持打样。".equals(cached(again, "companyIntro")));
	}

	/** Header, 相册, a picked image, then the crop result as the device's gallery and crop screens give them. */
	private static void pickAvatar(UserInfoActivity screen) {
		screen.findViewById(R.id.rlayHeader).performClick();
		screen.findViewById(R.id.txtAlbum).performClick();
		// The album choice starts a pick for a result, and the picked image's content URI is fed
		// back.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		// The pick result leads to a crop request, whose result carries the bitmap in the data
		// extra.
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 100 by 100 solid-colour bitmap serves as the cropped photo.
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void changingTheAvatarUploadsItAndTheProfileHoldsItsUrl() {
		loggedIn();
		UserInfoActivity screen = launch(UserInfoActivity.class, null);
		// The avatar URL before the change, so the wait can notice any new value.
		String before = cached(screen, "avtar");
		pickAvatar(screen);
		waitFor(() -> !before.equals(cached(screen, "avtar")));
		// The new URL names user id 1 and a number and ends in .jpg.
		assertTrue(cached(screen, "avtar").matches("http://.+/avatar-1-\\d+\\.jpg"));
	}

	@Test
	public void editAndAvatarChecksAndServerErrors() {
		loggedIn();
		UserInfoActivity screen = launch(UserInfoActivity.class, null);
		screen.findViewById(R.id.rlayCompany).performClick();
		EditCompanyActivity edit = launch(EditCompanyActivity.class, nextStarted(screen));
		((EditText) edit.findViewById(R.id.etxtInput)).setText("");
		findByText(edit.getWindow().getDecorView(), "完 成").performClick();
		// An empty field gets its own message.
		waitForToast("编辑修改内容不能为空");

		// With the saved password cleared, the next save fails with the expired-login message and
		// the edit screen stays open.
		ShareUtils.getInstance(screen).setStringValues("userpwd", "");
		((EditText) edit.findViewById(R.id.etxtInput)).setText("新公司名");
		findByText(edit.getWindow().getDecorView(), "完 成").performClick();
		waitForToast("登录信息已失效，请重新登录");
		assertFalse(edit.isFinishing());
		String avatar = cached(screen, "avtar");
		// Reset so the wait below needs a new toast, not the same message left over from the edit.
		ShadowToast.reset();
		pickAvatar(screen);
		waitForToast("登录信息已失效，请重新登录");
		// The cached avatar stays as it was.
		assertEquals(avatar, cached(screen, "avtar"));
	}

	@Test
	public void loggingOutInSettingsShowsTheLoginFormAgain() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rlaySetting).performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		SettingActivity setting = launch(SettingActivity.class, open.intent);
		setting.findViewById(R.id.btnExitLogin).performClick();
		// The confirm dialog is taken as the latest shown dialog right after the tap.
		Dialog confirm = ShadowDialog.getLatestDialog();
		waitForText(setting, "退出当前账户");
		assertEquals("确定要退出当前账户吗？", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
		// Confirming finishes settings with RESULT_OK.
		confirm.findViewById(R.id.rlayConfirmLayout).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

		// Feeding that result to MainActivity makes it log out and show the form again, with
		// userid, username and userCache all emptied.
		shadowOf(main).receiveResult(open.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		waitForText(main, "登 录");
		ShareUtils prefs = ShareUtils.getInstance(main);
		assertEquals("", prefs.getStringValues("userid"));
		assertEquals("", prefs.getStringValues("username"));
		assertEquals("", prefs.getStringValues("userCache"));
	}
}
