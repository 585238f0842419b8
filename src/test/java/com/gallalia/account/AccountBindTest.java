/*
 * Drives AccountBindActivity, which links a phone number to a third-party account. The activity is
 * built from the intent its own launcher starts, and the SMS code is read back from what the
 * backend printed. Results are checked through the toast, the finishing state and the saved
 * preferences. One test walks a successful bind and the resend countdown; the other runs every
 * input check and server refusal in turn on one screen.
 */
package com.gallalia.account;

import static com.gallalia.account.LoginTest.smsCode;
import static com.gallalia.account.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.app.common.SecretAES;
import com.gallalia.AppTestBase;
import com.gallalia.ui.AccountBindActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Binding a phone to a Sina/Tencent account that has none yet. */
public class AccountBindTest extends AppTestBase {

	/**
	 * Fills the phone, password and code fields without tapping anything.
	 */
	static void type(AccountBindActivity a, String phone, String pwd, String code) {
		((EditText) a.findViewById(R.id.etxtAccount)).setText(phone);
		((EditText) a.findViewById(R.id.etxtPwd)).setText(pwd);
		((EditText) a.findViewById(R.id.etxtCode)).setText(code);
	}

	/** Asks for a code for the phone, then binds with the code the SMS brought. */
	static void bind(AccountBindActivity a, String phone, String pwd) {
		type(a, phone, pwd, "");
		// Console capture must start before the code is requested, or the printed code would be
		// missed.
		LoginTest.listenToSms();
		a.findViewById(R.id.btnSendCode).performClick();
		waitForToast("验证码已发送,请查收");
		((EditText) a.findViewById(R.id.etxtCode)).setText(smsCode(phone));
		a.findViewById(R.id.btnLogin).performClick();
	}

	private static AccountBindActivity open(int type, String token) {
		// launcher() starts the screen from the application context. The queued intent, which
		// carries the type and token, is then taken from the application's shadow and used to
		// build the real activity.
		AccountBindActivity.launcher(RuntimeEnvironment.getApplication(), type, token);
		return Robolectric.buildActivity(AccountBindActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the application's shadow, whose queue of started activities open() reads.
	 */
	private static org.robolectric.shadows.ShadowApplication shadowOf(android.app.Application app) {
		return org.robolectric.Shadows.shadowOf(app);
	}

	@Test
	public void bindingAPhoneLogsTheTencentAccountIn() throws Exception {
		// Type 1 is the Tencent account, as the loginType of 1 saved afterwards shows.
		AccountBindActivity a = open(1, "qq-openid-43");
		bind(a, "13700000043", "pass4343");
		Button send = (Button) a.findViewById(R.id.btnSendCode);
		// Right after the code is sent, the button shows a countdown text instead of its label.
		assertTrue(send.getText().toString().endsWith("秒后重新获取"));
		waitForToast("登录成功");
		assertTrue(a.isFinishing());
		ShareUtils prefs = ShareUtils.getInstance(a);
		assertEquals(1, prefs.getIntValues("loginType"));
		assertEquals("qq-openid-43", prefs.getStringValues("username"));
		// The user id is saved encrypted; decrypting it gives the id the backend assigned to the
		// new account.
		assertEquals("4", SecretAES.decrypt(prefs.getStringValues("userid")));
		// Advancing the looper by 61 seconds lets the countdown run out, after which the button
		// shows its label again, trailing spaces included.
		idleFor(61000);
		assertEquals("获取验证码  ", send.getText().toString());
	}

	/** Types the three fields, taps the button and waits for the toast. */
	private static void tap(AccountBindActivity a, int button, String phone, String pwd, String code, String toast) {
		type(a, phone, pwd, code);
		a.findViewById(button).performClick();
		waitForToast(toast);
	}

	@Test
	public void checksAndServerCodes() {
		// Each call fixes the previous fault and hits the next check: empty phone, a 10-digit
		// phone, missing password, a 5-character password, missing code, a code the server
		// refuses, and finally a phone already registered when asking for a code.
		AccountBindActivity a = open(2, "sina-checks");
		tap(a, R.id.btnSendCode, "", "", "", "请输入您的手机号码");
		tap(a, R.id.btnLogin, "1380000000", "", "", "输入的手机格式不正确");
		tap(a, R.id.btnLogin, "13700000044", "", "", "请输入密码");
		tap(a, R.id.btnLogin, "13700000044", "12345", "", "密码长度大于6位");
		tap(a, R.id.btnLogin, "13700000044", "123456", "", "请输入短信验证码");
		tap(a, R.id.btnLogin, "13700000044", "123456", "000000", "登录失败，请重试");
		tap(a, R.id.btnSendCode, "13800000001", "123456", "", "该手机号已被注册");
		// None of these failures finishes the screen or saves a user id.
		assertFalse(a.isFinishing());
		assertEquals("", ShareUtils.getInstance(a).getStringValues("userid"));
	}
}
