/*
 * Walks the three registration screens and their reuse for password recovery. Step one takes the
 * phone and finishes, step two checks the SMS code read from the console, and step three sets the
 * password. Each next screen is built from the intent the previous one started, so the steps run
 * in order and share only what those intents carry. The last test opens single steps with
 * hand-made intents to reach each check and server refusal.
 */
package com.gallalia.account;

import static com.gallalia.account.LoginTest.loginForm;
import static com.gallalia.account.LoginTest.smsCode;
import static com.gallalia.account.LoginTest.typeLogin;
import static com.gallalia.account.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.RegistMOneActivity;
import com.gallalia.ui.RegistMThreeActivity;
import com.gallalia.ui.RegistMTwoActivity;

import org.junit.Test;

/** The three steps of registration and of password recovery. */
public class RegisterTest extends AppTestBase {

	/**
	 * All three step screens use the same input and next-button ids, so one helper serves them
	 * all.
	 */
	private static void next(Activity a, String input) {
		((EditText) a.findViewById(R.id.etxtInput)).setText(input);
		a.findViewById(R.id.btnNext).performClick();
	}

	/**
	 * Taps the entry of the login form, walks steps 1 and 2 for the phone, then on step 3 (whose title
	 * it checks) submits the password and waits for the server's message and the screen to close.
	 */
	private static MainActivity threeSteps(int entry, String phone, String title, boolean sendPwd, String pwd, String message) {
		MainActivity main = loginForm();
		main.findViewById(entry).performClick();
		RegistMOneActivity one = launch(RegistMOneActivity.class, nextStarted(main));
		// Must run before step one causes the code to be sent.
		LoginTest.listenToSms();
		next(one, phone);
		// Step one finishing marks that the phone was accepted; its started intent is read only
		// after that.
		waitFor(one::isFinishing);
		RegistMTwoActivity two = launch(RegistMTwoActivity.class, nextStarted(one));
		// Step two shows the phone with the +86 prefix.
		waitForText(two, "您的手机号码：+86" + phone);
		next(two, smsCode(phone));
		RegistMThreeActivity three = launch(RegistMThreeActivity.class, nextStarted(two));
		waitForText(three, title);
		CheckBox box = (CheckBox) three.findViewById(R.id.checkBox);
		// The send-password box is shown on registration and hidden on recovery, and it is set to
		// match.
		assertEquals(sendPwd, box.isShown());
		box.setChecked(sendPwd);
		next(three, pwd);
		waitForToast(message);
		assertTrue(three.isFinishing());
		return main;
	}

	@Test
	public void registeringInThreeStepsMakesAnAccountThatLogsIn() {
		MainActivity main = threeSteps(R.id.layPhone, "13700000044", "填写密码", true, "reg44pwd", "注册成功");
		typeLogin(main, "13700000044", "reg44pwd");
		waitForText(main, "企业号：4");
		// A freshly registered account has no company name yet.
		assertEquals("", ((TextView) main.findViewById(R.id.txtCommpany)).getText().toString());
	}

	@Test
	public void recoveringAPasswordReplacesTheOldOne() {
		MainActivity main = threeSteps(R.id.txtForget, "13800000003", "找回密码", false, "new45pwd", "密码已重置");
		// The old password is refused after the reset.
		typeLogin(main, "13800000003", "123456");
		waitForToast("密码错误");
		typeLogin(main, "13800000003", "new45pwd");
		waitForText(main, "北京京城化工助剂有限公司");
	}

	@Test
	public void stepChecksAndServerCodes() {
		RegistMOneActivity one = launch(RegistMOneActivity.class, null);
		next(one, "");
		waitForToast("请输入您的手机号码");
		next(one, "14700000001");
		waitForToast("输入的手机格式不正确");
		// Registration refuses a known phone, while recovery, opened with isPwdBack, refuses an
		// unknown one.
		next(one, "13800000001");
		waitForToast("该手机号已被注册");
		RegistMOneActivity back = launch(RegistMOneActivity.class, new Intent().putExtra("isPwdBack", true));
		next(back, "13900000045");
		waitForToast("该手机号未注册");
		assertFalse(one.isFinishing() || back.isFinishing());

		// Steps two and three are opened directly with the extras the previous step would pass:
		// phoneNum, then account and checkCode.
		Intent two = new Intent().putExtra("phoneNum", "13700000046");
		RegistMTwoActivity step2 = launch(RegistMTwoActivity.class, two);
		next(step2, "");
		waitForToast("请填写验证码");
		Intent three = new Intent().putExtra("account", "13700000046").putExtra("checkCode", "abc");
		RegistMThreeActivity step3 = launch(RegistMThreeActivity.class, three);
		next(step3, "");
		waitForToast("密码不能为空");
		// With a code the server does not accept, the password step reports a wrong code and stays
		// open.
		next(step3, "pwd46pwd");
		waitForToast("验证码错误");
		assertFalse(step3.isFinishing());
	}
}
