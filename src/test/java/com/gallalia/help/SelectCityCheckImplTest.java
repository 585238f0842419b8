/*
 * Checks where SelectCityCheckImpl.check sends the app. With no saved city id, or an id of 0, it
 * starts LocationActivity in its first-choice mode; with a saved id it starts MainActivity.
 */
package com.gallalia.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallalia.ui.LocationActivity;
import com.gallalia.ui.MainActivity;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCityCheckImplTest {

	/**
	 * Null leaves c_id unset; the started intent is read from the activity's shadow.
	 */
	private Intent checkWith(Integer savedCityId) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (savedCityId != null) ShareUtils.getInstance(activity).setIntValues("c_id", savedCityId);
		SelectCityCheckImpl.check(activity);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void noSavedCityAsksForTheFirstCityChoice() {
		Intent intent = checkWith(null);
		assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(LocationActivity.LocationType.FirstType, intent.getIntExtra("locationType", 0));
		// An id of 0 counts as no saved city.
		assertEquals(LocationActivity.class.getName(), checkWith(0).getComponent().getClassName());
	}

	@Test
	public void savedCityGoesStraightToMain() {
		assertEquals(MainActivity.class.getName(), checkWith(12).getComponent().getClassName());
	}
}
