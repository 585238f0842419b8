/*
 * Tests the login form on MainActivity's account tab and the Sina sign-in, and holds helpers the
 * other account tests reuse. listenToSms tees System.out into a shared buffer once, guarded by a
 * static flag. smsCode scans that buffer for the last six-digit code printed for a phone, so any
 * test that needs a code must start listening before the code is sent. The account the third-party
 * sign-in reports comes from the stub.umeng.account system property, which is cleared after each
 * test.
 */
package com.gallalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.ui.AccountBindActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login form of the account tab and the Sina/Tencent sign-in. */
public class LoginTest extends AppTestBase {
	/**
	 * Shared by every test that reads codes and never cleared, so smsCode takes the last match
	 * rather than the first.
	 */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

	/**
	 * Keeps System.out from being wrapped a second time, which would copy every byte twice.
	 */
	private static boolean listening;

	/** Copies the console, where the backend stand-in's SMS gateway prints its codes, from now on. */
	static synchronized void listenToSms() {
		if (listening) return;
		listening = true;
		// The original stream is kept so output still reaches the console while it is also copied.
		final PrintStream out = System.out;
		// Auto-flush is on, and each byte goes to both streams under the stream's lock.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				out.write(b);
				console.write(b);
			}
		}, true));
	}

	/** The last code the backend stand-in's SMS gateway printed for the phone. */
	static String smsCode(String phone) {
		// The phone goes into the pattern unquoted; plain digits have no special meaning in a
		// regex.
		Pattern p = Pattern.compile("SMS to " + phone + ": (\\d{6})");
		String[] code = new String[1];
		// The one-element array lets the lambda hand the match out. Each poll rescans the whole
		// buffer and keeps the last match, so a newer code for the same phone wins over an older
		// one.
		waitFor(() -> {
			Matcher m = p.matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
			while (m.find()) code[0] = m.group(1);
			return code[0] != null;
		});
		return code[0];
	}

	/** Opens the account tab of a fresh MainActivity. */
	static MainActivity accountTab() {
		ShareUtils prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
		// Sets a city id only when no positive one is saved, which keeps any city the test chose
		// earlier.
		if (prefs.getIntValues("c_id") <= 0) prefs.setIntValues("c_id", 302);
		MainActivity main = launch(MainActivity.class, null);
		main.findViewById(R.id.radioFive).performClick();
		return main;
	}

	/** The account tab of a fresh MainActivity with nobody logged in: the login form. */
	static MainActivity loginForm() {
		MainActivity main = accountTab();
		// Waiting for the login button's label confirms that the form has loaded, not the user
		// page.
		waitForText(main, "登 录");
		return main;
	}

	static void typeLogin(MainActivity main, String account, String pwd) {
		((EditText) main.findViewById(R.id.etxtAccount)).setText(account);
		((EditText) main.findViewById(R.id.etxtPwd)).setText(pwd);
		main.findViewById(R.id.btnLogin).performClick();
	}

	static void waitForToast(String text) {
		// Only the latest toast is compared. If a toast with the same text is still the latest,
		// the wait passes at once, which is why ProfileTest resets ShadowToast before waiting for
		// a repeated message.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** No loading dialog (CustomProgressDialog) is left up. */
	static boolean noDialogUp() {
		// A showing dialog that contains the loading-message view marks the progress dialog among
		// any other shown dialogs.
		return ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d.isShowing() && d.findViewById(R.id.id_tv_loadingmsg) != null);
	}

	@After
	public void noSignInAccount() {
		// Clears the sign-in account so a later test does not get a Sina account it never set.
		System.clearProperty("stub.umeng.account");
	}

	@Test
	public void accountLoginSavesTheLoginAndShowsTheUserPage() throws Exception {
		MainActivity main = loginForm();
		typeLogin(main, "13800000002", "123456");
		waitForText(main, "宁波远大塑化有限公司");
		waitForText(main, "企业号：2");
		ShareUtils prefs = ShareUtils.getInstance(main);
		assertEquals("13800000002", prefs.getStringValues("username"));
		assertEquals("2", SecretAES.decrypt(prefs.getStringValues("userid")));
		assertEquals("123456", SecretAES.decrypt(prefs.getStringValues("userpwd")));
		// Account login saves type 3; the Sina test below expects 2 and the Tencent bind test
		// expects 1.
		assertEquals(3, prefs.getIntValues("loginType"));
		assertTrue(noDialogUp());
	}

	@Test
	public void loginFailuresShowTheServerMessageAndKeepTheForm() {
		MainActivity main = loginForm();
		typeLogin(main, "13800000001", "654321");
		waitForToast("密码错误");
		typeLogin(main, "13911112222", "123456");
		waitForToast("该账号不存在");
		typeLogin(main, "", "");
		waitForToast("请输入账号和密码");
		assertNotNull(findByText(main.getWindow().getDecorView(), "登 录"));
		assertEquals("", ShareUtils.getInstance(main).getStringValues("userid"));
		// No failed attempt saves a login: userid stays empty and loginType stays -1.
		assertEquals(-1, ShareUtils.getInstance(main).getIntValues("loginType"));
	}

	@Test
	public void sinaSignInOfAnUnboundAccountOpensBindingAndABoundOneLogsIn() {
		ShareUtils.getInstance(RuntimeEnvironment.getApplication()).setIntValues("c_id", 302);
		// Built through a controller so the test can pause MainActivity while the bind screen is
		// in front and resume it afterwards.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.radioFive).performClick();
		waitForText(main, "登 录");
		System.setProperty("stub.umeng.account", "sina-4242");
		main.findViewById(R.id.laySina).performClick();
		// The sign-in answers asynchronously, so the test waits for the started intent before
		// taking it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent bind = nextStarted(main);
		assertEquals(AccountBindActivity.class.getName(), bind.getComponent().getClassName());
		// The bind screen receives the third-party token under tokenValue and type 2 under
		// loginType.
		assertEquals("sina-4242", bind.getStringExtra("tokenValue"));
		assertEquals(2, bind.getIntExtra("loginType", 0));

		controller.pause();
		AccountBindActivity binding = launch(AccountBindActivity.class, bind);
		AccountBindTest.bind(binding, "13700004242", "abc12345");
		waitForToast("登录成功");
		assertTrue(binding.isFinishing());
		// After the resume, the tab must show the user page of the account the bind created.
		controller.resume();
		waitForText(main, "企业号：4");
		assertTrue(noDialogUp());

		// With the saved login wiped, a second Sina sign-in of the now-bound account logs straight
		// in instead of opening the bind screen.
		ShareUtils.getInstance(main).clearAll(main);
		MainActivity again = loginForm();
		again.findViewById(R.id.laySina).performClick();
		waitForText(again, "企业号：4");
		assertTrue(noDialogUp());
		assertEquals(2, ShareUtils.getInstance(again).getIntValues("loginType"));
		assertEquals("sina-4242", ShareUtils.getInstance(again).getStringValues("username"));
	}
}
