/*
 * Provides shared setup for the plaza tests. openPlaza seeds the preference store before
 * MainActivity starts, so the app logs itself in or stays anonymous; it then switches to the plaza
 * tab and waits until the all page holds P1. The other helpers find things by text: page picks a
 * pager child, row climbs from a text to its list row, submit fills a screen's content field and
 * taps its right-hand button, and waitForToast waits for one exact toast.
 */
package com.gallalia.plaza;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.app.MainApplication;
import com.gallalia.help.TypeConstant;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Opens the plaza tab, logged in with a saved account as the silent login does, or anonymous. */
@Config(qualifiers = "h2400dp")
public abstract class PlazaTestBase extends AppTestBase {
	static final String P1 = "本周宁波PP现货走势平稳，有需要的朋友欢迎联系。", P2 = "新到一批奇美PA-757，价格实惠，欢迎询价。";

	static MainActivity openPlaza(String account) throws Exception {
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		// Written before the launch so MainActivity reads it as it starts, in both logged-in and
		// anonymous runs.
		prefs.setIntValues("c_id", 302);
		if (account != null) {
			prefs.setStringValues("username", account);
			// The password is stored in its encrypted form, as the saved-login fields are kept.
			prefs.setStringValues("userpwd", SecretAES.encrypt("123456"));
			prefs.setIntValues("loginType", TypeConstant.LOGIN_TYPE_ACCOUNT);
		}
		MainActivity main = launch(MainActivity.class, null);
		// Waits for the start-up login to fill the user id. Anonymous runs skip the wait, since
		// nothing would fill it.
		if (account != null) waitFor(() -> !MainApplication.mainApplication.getUserId_2().isEmpty());
		main.findViewById(R.id.radioThree).performClick();
		waitForText(main, P1);
		// P1 is user 2's own post, so it can show first on the "mine" page
		waitFor(() -> findByText(page(main, 0), P1) != null);
		return main;
	}

	/** Page 0 (all posts) or 1 (mine) of the plaza pager. */
	static ViewGroup page(MainActivity main, int i) {
		// Two parents up from the publish button is the plaza tab's view, so the pager lookup is
		// scoped to that tab.
		View plaza = (View) main.findViewById(R.id.btnPublish).getParent().getParent();
		// Relies on the pager holding pages 0 and 1 as its children in that order.
		return (ViewGroup) ((ViewGroup) plaza.findViewById(R.id.viewPager)).getChildAt(i);
	}

	static View row(View root, String text) {
		View v = findByText(root, text);
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	static void submit(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.etContent)).setText(text);
		// txtRightView is the send button on both the post and comment screens.
		screen.findViewById(R.id.txtRightView).performClick();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Idles briefly after the toast so that work posted with it, such as a list refresh or a
		// finish, has run before the next step.
		idleFor(100);
	}
}
