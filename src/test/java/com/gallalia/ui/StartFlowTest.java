/*
 * Walks a first start with nothing stored: the start screen, the guide pager, the province list
 * and the city list. It then checks that the chosen ids are saved under c_id and p_id and that
 * MainActivity is requested. A second case sets a system property read as the located city, taps
 * locate, and checks the saved code and the next activity. The two static helpers find the guide's
 * tappable image and a province that leads on to a city list.
 */
package com.gallalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.entity.CityInfo;
import com.org.app.spre.ShareUtils;

import org.junit.Test;

/** The first start walks the guide pages and the city choice, saves the city and asks for MainActivity. */
public class StartFlowTest extends AppTestBase {

	@Test
	public void firstRunChoosesProvinceAndCityThenAsksForMain() {
		StartPagerActivity start = launch(StartPagerActivity.class, null);
		// The next activity is read only after 2000 ms of idle time. With no c_id stored it is the
		// guide, not MainActivity.
		idleFor(2000);
		Intent intent = nextStarted(start);
		assertEquals(NavigationPageActivity.class.getName(), intent.getComponent().getClassName());

		NavigationPageActivity guide = launch(NavigationPageActivity.class, intent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Jumps straight to page index 3 without scrolling. The idle lets the pager lay out that
		// page so lastPageImage can find its tap.
		pager.setCurrentItem(3, false);
		idleFor(10);
		lastPageImage(pager).performClick();
		intent = nextStarted(guide);
		assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());

		LocationActivity provinces = launch(LocationActivity.class, intent);
		CityInfo province = pickProvince(provinces);
		clickRow(provinces.findViewById(R.id.appListView), province.getName());
		intent = nextStarted(provinces);
		assertEquals(LocationChildActivity.class.getName(), intent.getComponent().getClassName());

		LocationChildActivity cities = launch(LocationChildActivity.class, intent);
		ListView cityList = (ListView) cities.findViewById(R.id.appListView);
		waitFor(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0);
		CityInfo city = (CityInfo) cityList.getAdapter().getItem(0);
		clickRow(cityList, city.getName());

		ShareUtils prefs = ShareUtils.getInstance(cities);
		assertEquals(city.getId(), prefs.getIntValues("c_id"));
		assertEquals(province.getId(), prefs.getIntValues("p_id"));
		intent = nextStarted(cities);
		assertNotNull(intent);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void locateButtonShowsTheLocatedCityAndChoosingItSavesItsCode() {
		System.setProperty("stub.location.city", "广州市");
		try {
			Intent intent = new Intent().putExtra("locationType", LocationActivity.LocationType.FirstType);
			LocationActivity activity = launch(LocationActivity.class, intent);
			activity.findViewById(R.id.flayLocationLayout).performClick();
			// Before locating has run, tapping the location row starts nothing.
			assertNull(nextStarted(activity));
			waitForText(activity, "定位").performClick();
			TextView located = (TextView) activity.findViewById(R.id.txtItemName);
			waitFor(() -> "广州市".equals(located.getText().toString()));
			activity.findViewById(R.id.flayLocationLayout).performClick();
			// Choosing the located row stores that city's code (301 for 广州市) and leads to
			// MainActivity.
			assertEquals(301, ShareUtils.getInstance(activity).getIntValues("c_id"));
			assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		} finally {
			// Cleared in finally so a failed assertion does not leave the city set for later
			// tests.
			System.clearProperty("stub.location.city");
		}
	}

	static View lastPageImage(ViewPager pager) {
		// Only pages the pager has laid out are children, so this relies on the earlier jump to
		// the last page. The first child whose ivItem has a click listener is returned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.ivItem);
			if (image != null && image.hasOnClickListeners()) return image;
		}
		throw new AssertionError("the last guide page has no tap");
	}

	/** Waits for the provinces from config/city and returns the first one that is not a municipality. */
	static CityInfo pickProvince(LocationActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.appListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Index 0 is skipped, which is why the wait above needs more than one row.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			CityInfo info = (CityInfo) list.getAdapter().getItem(i);
			if (!"北京市上海市天津市重庆市香港澳门特别行政区".contains(info.getName())) return info;
		}
		throw new AssertionError("no province listed");
	}
}
