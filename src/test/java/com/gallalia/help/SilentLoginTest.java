/*
 * Starts MainActivity with a login already saved in preferences and checks what the start-up login
 * does. An account login fills the application's user id and password, while a third-party login
 * that fails wipes username, userid and loginType. A city id is saved before each test.
 */
package com.gallalia.help;

import static org.junit.Assert.assertEquals;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.app.MainApplication;
import com.gallalia.ui.MainActivity;
import com.org.app.spre.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** At start MainActivity logs the saved account in again without showing anything. */
public class SilentLoginTest extends AppTestBase {
	private ShareUtils prefs;

	@Before
	public void savedCity() {
		prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		prefs.setIntValues("c_id", 302);
	}

	@Test
	public void savedAccountLogsInAtStart() throws Exception {
		prefs.setStringValues("username", "13800000001");
		prefs.setStringValues("userpwd", SecretAES.encrypt("123456"));
		prefs.setIntValues("loginType", TypeConstant.LOGIN_TYPE_ACCOUNT);
		launch(MainActivity.class, null);
		waitFor(() -> !MainApplication.mainApplication.getUserId_2().isEmpty());
		// User id 1 is the account's id on the backend, and the password comes back decrypted.
		assertEquals("1", MainApplication.mainApplication.getUserId_2());
		assertEquals("123456", MainApplication.mainApplication.getUserPwd());
	}

	@Test
	public void failedThirdPartyLoginClearsTheSavedLogin() throws Exception {
		prefs.setStringValues("username", "weibo-unbound");
		prefs.setStringValues("userid", SecretAES.encrypt("9"));
		// Type 2 with a username the backend has no binding for makes the start-up login fail.
		prefs.setIntValues("loginType", 2);
		launch(MainActivity.class, null);
		waitFor(() -> prefs.getIntValues("loginType") == -1);
		assertEquals("", prefs.getStringValues("username"));
		assertEquals("", prefs.getStringValues("userid"));
	}
}
