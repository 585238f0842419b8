/*
 * Drives the start screen into MainActivity with a city code already stored, then checks that each
 * of the five tabs shows its expected text and that the advert pager gets pages. A second case
 * sends MainActivity later intents with a "page" extra and follows the back key from an open
 * search to finishing.
 */
package com.gallalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.gallalia.AppTestBase;
import com.gallalia.action.NavigationAction;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: reached from a later start, its five tabs show their first content from the backend. */
public class MainScreenTest extends AppTestBase {
	/**
	 * Index 0 is the tab shown at launch, so the loop below clicks from index 1, and firstContent
	 * uses the same indexes.
	 */
	static final int[] TABS = {R.id.radioOne, R.id.radioTwo, R.id.radioThree, R.id.radioFour, R.id.radioFive};

	@Test
	public void laterStartOpensMainAndEachTabShowsItsContent() {
		// Unlike the first-run case in StartFlowTest, a stored c_id and saved navigation here lead
		// the start screen to MainActivity.
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		prefs.setIntValues("c_id", 302);
		new NavigationAction().saveNavigation(RuntimeEnvironment.getApplication());
		StartPagerActivity start = launch(StartPagerActivity.class, null);
		idleFor(2000);
		Intent intent = nextStarted(start);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

		MainActivity main = launch(MainActivity.class, intent);
		waitForText(main, "PP");
		String[] firstContent = {"PP", "行业资讯", "本周宁波PP现货走势平稳，有需要的朋友欢迎联系。", "平台公告", "登 录"};
		for (int tab = 1; tab < TABS.length; tab++) {
			main.findViewById(TABS[tab]).performClick();
			waitForText(main, firstContent[tab]);
		}
		ViewPager adverts = (ViewPager) main.findViewById(R.id.advertView).findViewById(R.id.viewPager);
		waitFor(() -> adverts.getAdapter().getCount() > 0);
	}

	@Test
	public void pageExtraSelectsTabAndBackClosesSearchThenExitsOnSecondPress() {
		ShareUtils.getInstance(RuntimeEnvironment.getApplication()).setIntValues("c_id", 302);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// An intent with page 3 switches to the fourth tab, checked by its first text. Page 0 then
		// returns to the first tab.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("page", 3));
		waitForText(main, "平台公告");
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("page", 0));
		View toolbar = main.findViewById(R.id.uiToolBarView);

		main.findViewById(R.id.laySearchLayout).performClick();
		idleFor(10);
		assertEquals(View.GONE, toolbar.getVisibility());
		// Once the search is closed, one back press keeps the activity open and the next one
		// finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idleFor(10);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
