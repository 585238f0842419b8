/*
 * Walks the first-run screens in order, building each one from the intent the previous one started
 * and printing it through show. The start page's timer starts the guide, the guide's last page
 * starts the province list, and a province either starts the city list or goes straight on, with
 * the branch chosen by the intent's target class. It then reads back the city name and id saved in
 * preferences and prints which MainActivity tab is checked.
 */
package com.gallalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.org.app.spre.ShareUtils;

import org.junit.Test;

/**
 * The README's start command: a fresh install started from StartPagerActivity under Robolectric,
 * walked through the first run with the province and city given as -Dprovince and -Dcity, on to MainActivity.
 * Left out of the test run (see the pom); run with -Dtest=AppRun.
 */
public class AppRun extends AppTestBase {

	@Test
	public void run() {
		String provinceName = System.getProperty("province", "");
		String cityName = System.getProperty("city", "");
		Activity screen = show(launch(StartPagerActivity.class, null));
		// Two seconds of idle time let the start page start the next screen.
		idleFor(2000);
		Intent intent = nextStarted(screen);
		NavigationPageActivity guide = show(launch(NavigationPageActivity.class, intent));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Jumps to page index 3 without animation; lastPageImage then finds the image that leads
		// on.
		pager.setCurrentItem(3, false);
		idleFor(10);
		StartFlowTest.lastPageImage(pager).performClick();

		LocationActivity provinces = show(launch(LocationActivity.class, nextStarted(guide)));
		ListView list = (ListView) provinces.findViewById(R.id.appListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		clickRow(list, provinceName);
		screen = provinces;
		intent = nextStarted(provinces);
		// Only a province with cities opens the city list; otherwise the intent already targets
		// the next screen.
		if (intent.getComponent().getClassName().equals(LocationChildActivity.class.getName())) {
			LocationChildActivity cities = show(launch(LocationChildActivity.class, intent));
			ListView cityList = (ListView) cities.findViewById(R.id.appListView);
			waitFor(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0);
			clickRow(cityList, cityName);
			screen = cities;
			intent = nextStarted(cities);
		}
		ShareUtils prefs = ShareUtils.getInstance(screen);
		System.out.println("saved city: " + prefs.getStringValues("c_name") + " (id " + prefs.getIntValues("c_id") + ")");
		MainActivity main = show(launch(MainActivity.class, intent));
		for (int id : MainScreenTest.TABS) {
			RadioButton tab = (RadioButton) main.findViewById(id);
			if (tab.isChecked()) System.out.println("tab shown: " + tab.getText());
		}
	}

	static <T extends Activity> T show(T activity) {
		TextView title = (TextView) activity.findViewById(R.id.txtMiddle);
		// Prints the title only when the screen has a txtMiddle view with text in it.
		System.out.println("screen: " + activity.getClass().getSimpleName()
				+ (title != null && title.getText().length() > 0 ? " — " + title.getText() : ""));
		return activity;
	}
}
