/*
 * Checks that MainActivity's account tab switches between the login form and the user's page: the
 * form logs the seeded account in, and a result carrying exitLogin brings the form back.
 */
package com.gallalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gallalia.AppTestBase;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The account tab: the login form until someone logs in, the user's page after, and the form again on the logout result. */
public class AccountTabTest extends AppTestBase {

	@Test
	public void loginShowsUserPageAndLogoutResultShowsFormAgain() {
		// A saved city id, like the one the first run's city choice leaves.
		ShareUtils.getInstance(RuntimeEnvironment.getApplication()).setIntValues("c_id", 302);
		MainActivity main = launch(MainActivity.class, null);
		main.findViewById(R.id.radioFive).performClick();
		waitForText(main, "登 录");
		((EditText) main.findViewById(R.id.etxtAccount)).setText("13800000001");
		((EditText) main.findViewById(R.id.etxtPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		waitForText(main, "广州华塑贸易有限公司");

		// Called directly, standing in for the user page's result arriving when that page returns.
		main.onActivityResult(10010, Activity.RESULT_OK, new Intent().putExtra("exitLogin", true));
		waitForText(main, "登 录");
	}
}
