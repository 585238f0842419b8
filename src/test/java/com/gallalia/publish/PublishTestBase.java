/*
 * Gives the publish tests their shared navigation. myShop logs user 1 in through saved preferences
 * and opens the shop from the account tab, and form taps the plus on a group header. pick, type
 * and place drive the pickers and editors behind a form's rows; publish returns the toast a tap
 * leads to, and backToShop waits for the group's count to rise. Results are not passed between the
 * activities built here, so open records each screen's launch intent in started, and back hands
 * the child's result to its parent under that intent.
 */
package com.gallalia.publish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.CityInfo;
import com.gallalia.help.TypeConstant;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Opens the quote forms as the app does: logged in, account tab, my shop, the "+" of a group. The tall screen shows a whole group. */
@Config(qualifiers = "h1600dp")
public abstract class PublishTestBase extends AppTestBase {
	/**
	 * Keyed by the launched screen: open adds each entry and back removes it, so a screen must
	 * come from open before back can return its result.
	 */
	private static final Map<Activity, Intent> started = new HashMap<>();

	/** Logs in user 1 (深圳 chosen at the first start) and opens my shop from the account tab. */
	static HotShopActivity myShop() throws Exception {
		MainApplication app = MainApplication.mainApplication;
		app.setProcince(city(3, "广东省"));
		app.setCityInfo(city(302, "深圳市"));
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		prefs.setStringValues("username", "13800000001");
		prefs.setStringValues("userpwd", SecretAES.encrypt("123456"));
		prefs.setIntValues("loginType", TypeConstant.LOGIN_TYPE_ACCOUNT);
		MainActivity main = launch(MainActivity.class, null);
		// Waits for the start-up login to fill the user id before the account tab is opened.
		waitFor(() -> !app.getUserId_2().isEmpty());
		main.findViewById(R.id.radioFive).performClick();
		// Appears once the account tab has loaded user 1's company.
		waitForText(main, "企业号：1");
		main.findViewById(R.id.rlayHotShop).performClick();
		return (HotShopActivity) open(main);
	}

	/** The header of the group whose title starts with the text, e.g. "原料报价单(3)" for "原料报价单". */
	static TextView header(HotShopActivity shop, String group) {
		// Polls until the header is drawn, then searches once more to return it.
		waitFor(() -> header(shop.getWindow().getDecorView(), group) != null);
		return header(shop.getWindow().getDecorView(), group);
	}

	private static TextView header(View v, String group) {
		// The opening bracket must follow the name, so the match needs the whole group name
		// followed by its count.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(group + "(")) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = header(((ViewGroup) v).getChildAt(i), group);
				if (found != null) return found;
			}
		return null;
	}

	/** The count that the group's header shows. */
	static int count(HotShopActivity shop, String group) {
		String t = header(shop, group).getText().toString();
		// Takes the text between the brackets: for 原料报价单(3) it skips 5+1 characters and drops the
		// last, leaving 3.
		return Integer.parseInt(t.substring(group.length() + 1, t.length() - 1));
	}

	/** Taps the "+" on the group's header and opens the form. */
	static Activity form(HotShopActivity shop, String group) throws Exception {
		View row = header(shop, group);
		while (row.findViewById(R.id.ivIndicator) == null) row = (View) row.getParent();
		row.findViewById(R.id.ivIndicator).performClick();
		return open(shop);
	}

	/** After a publish: hands the form's result to the shop, waits for the group's count to grow by one and opens the group. */
	static void backToShop(HotShopActivity shop, Activity form, String group, int before) {
		back(shop, form);
		// Waits for the count to rise by exactly one.
		waitFor(() -> count(shop, group) == before + 1);
		// Taps the header by its current text, which now carries the new count.
		tapItem(shop, header(shop, group).getText().toString());
	}

	static CityInfo city(int id, String name) {
		CityInfo c = new CityInfo();
		c.setId(id);
		c.setName(name);
		return c;
	}

	/** Launches the screen the activity last started. */
	static Activity open(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class comes from the started intent, so any screen the app starts can be built, with
		// that intent as its launch intent.
		Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the screen through create, start and resume before it is returned.
		Activity a = Robolectric.buildActivity(cls, i).setup().get();
		started.put(a, i);
		return a;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity from, Activity picker) {
		// The child must already have finished, as it would before returning a result.
		assertTrue(picker.isFinishing());
		// Removing the entry means each launch intent is handed back once.
		shadowOf(from).receiveResult(started.remove(picker), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Opens the picker behind the row, taps the entries, confirms where the picker has a confirm button, and hands the choice back. */
	static void pick(Activity form, int row, String... items) throws Exception {
		form.findViewById(row).performClick();
		Activity picker = open(form);
		for (String item : items) tapItem(picker, item);
		// Single-choice pickers finish on the tap itself, so a picker still open here is one that
		// needs its confirm button.
		if (!picker.isFinishing()) picker.findViewById(R.id.txtRightView).performClick();
		back(form, picker);
	}

	/** Opens the text screen behind the row, types and confirms. */
	static void type(Activity form, int row, String text) throws Exception {
		form.findViewById(row).performClick();
		Activity editor = open(form);
		((EditText) editor.findViewById(R.id.etNum)).setText(text);
		editor.findViewById(R.id.txtRightView).performClick();
		back(form, editor);
	}

	/** Picks 浙江省 杭州市 as the trade place. */
	static void place(Activity form) throws Exception {
		form.findViewById(R.id.rlayAddressLayout).performClick();
		Activity places = open(form);
		tapItem(places, "浙江省");
		Activity cities = open(places);
		tapItem(cities, "杭州市");
		// Results go back innermost first, city to province, then province to form.
		back(places, cities);
		back(form, places);
	}

	/** Taps publish and returns the toast it leads to. */
	static String publish(Activity form) {
		ShadowToast.reset();
		form.findViewById(R.id.btnPublish).performClick();
		// Waits for any toast at all, which is why the reset above is needed: an earlier toast
		// would otherwise be returned at once.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
