/*
 * Shared helpers for the shop tests, built on AppTestBase's launch, wait and lookup helpers. login
 * writes a past account into the app's preferences and lets MainActivity log in silently, and
 * openMyShop goes on from there through the account tab. The other helpers press views as touch
 * input would: expanding list groups, long presses, confirm dialogs, toasts and pull-header drags.
 * nextToast and confirm both reset the recorded toast, so each check sees only the toast from the
 * step just taken, and returnResult passes a finished screen's result to its parent.
 */
package com.gallalia.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.common.SecretAES;
import com.app.view.UIRotateEXPPullListView;
import com.gallalia.AppTestBase;
import com.gallalia.app.MainApplication;
import com.gallalia.help.TypeConstant;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logs a seeded user in as the app does at start, and works the shop screen as a finger would. */
abstract class ShopTestBase extends AppTestBase {

	static ShareUtils prefs() {
		return ShareUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Saves the account as a past login would and lets MainActivity's silent login run. */
	static MainActivity login(String account) throws Exception {
		prefs().setIntValues("c_id", 302);
		prefs().setStringValues("userid", "");
		prefs().setStringValues("username", account);
		// Tests swap this for another value to get a refused request, then write the seeded one
		// back.
		prefs().setStringValues("userpwd", SecretAES.encrypt("123456"));
		prefs().setIntValues("loginType", TypeConstant.LOGIN_TYPE_ACCOUNT);
		MainActivity main = launch(MainActivity.class, null);
		// Returns once MainApplication holds a user id, which marks the silent login as finished.
		waitFor(() -> !MainApplication.mainApplication.getUserId_2().isEmpty());
		return main;
	}

	/** Logs in, then opens "my shop" from the account tab. */
	static HotShopActivity openMyShop(String account, String companyName) throws Exception {
		MainActivity main = login(account);
		main.findViewById(R.id.radioFive).performClick();
		// The company name appears on the tab only after the user page loads, so the shop row is
		// clicked after that.
		waitForText(main, companyName);
		main.findViewById(R.id.rlayHotShop).performClick();
		HotShopActivity shop = launch(HotShopActivity.class, nextStarted(main));
		waitForText(shop, companyName);
		return shop;
	}

	/** Opens a shop as the other screens do (product detail, search, adverts). */
	static HotShopActivity visitShop(String companyId, String companyName) {
		HotShopActivity shop = launch(HotShopActivity.class, new Intent().putExtra("companyId", companyId));
		waitForText(shop, companyName);
		return shop;
	}

	static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	/** Scrolls the group's header into view, taps it and waits for the row that its quotes bring. */
	static void openGroup(ExpandableListView list, int group, String row) {
		list.setSelectedGroup(group);
		waitFor(() -> true);
		// ListView children cover only the rows on screen, so the flat position is turned into a
		// child index; for example, a group at flat position 7 with position 5 first on screen is
		// child 2.
		int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		waitFor(() -> findByText(list, row) != null);
	}

	static void longPressRow(View root, String text) {
		View v = findByText(root, text);
		while (!v.isLongClickable()) v = (View) v.getParent();
		// held past the long-press time, then lifted
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// A thousand milliseconds is longer than the platform's default long-press timeout of 500
		// ms.
		idleFor(1000);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor(() -> true);
	}

	/** Reads the latest confirm dialog's question and taps its confirm button. */
	static String confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		String question = String.valueOf(((TextView) d.findViewById(R.id.tvContent)).getText());
		// Cleared before the tap, so the next nextToast reports only what the confirm caused.
		ShadowToast.reset();
		d.findViewById(R.id.rlayConfirmLayout).performClick();
		return question;
	}

	static String nextToast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String t = ShadowToast.getTextOfLatestToast();
		// The reset means the same toast is never returned twice.
		ShadowToast.reset();
		return t;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void returnResult(Activity child, Activity parent, Intent started) {
		// The parent matches the result to its request through the started intent.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		waitFor(() -> true);
	}

	/** Scrolls to the list's pull header, then a finger on it: down at its top, moved by dy, lifted (dy 0 is a tap). */
	static void dragHeader(UIRotateEXPPullListView list, int dy) {
		// Scrolling to the top puts the header on screen, where its location can be read.
		list.setSelection(0);
		waitFor(() -> true);
		int[] at = new int[2], own = new int[2];
		list.getPullHeaderView().getLocationOnScreen(at);
		list.getLocationOnScreen(own);
		long t = SystemClock.uptimeMillis();
		// Aims 10 px right of and 5 px below the header's top-left corner.
		int x = at[0] + 10, y = at[1] + 5;
		touch(list, t, MotionEvent.ACTION_DOWN, x, y, own);
		// Moves in 10 px steps, so dy 200 gives 20 moves and dy 0 gives none, leaving down and up
		// on the same point.
		for (int d = 10; d <= dy; d += 10) touch(list, t, MotionEvent.ACTION_MOVE, x, y + d, own);
		touch(list, t, MotionEvent.ACTION_UP, x, y + dy, own);
	}

	private static void touch(View list, long down, int action, int x, int y, int[] own) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		// The event is built in screen coordinates, then shifted by the list's screen origin
		// because the list reads coordinates relative to itself.
		e.offsetLocation(-own[0], -own[1]);
		list.dispatchTouchEvent(e);
		e.recycle();
	}
}
