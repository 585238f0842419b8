/*
 * Tests the settings screen, which is reached from user 1's account tab as an activity started for
 * a result, together with the screens it leads to. The tests cover the exit flow's result, the
 * feedback form's field checks, the market link, the manual update check with its download and
 * install intent, and the About and terms pages. dialogOf waits for a showing dialog that carries
 * tvContent and whose context, once unwrapped by opener, is the given activity. This skips loading
 * dialogs and dialogs left over from other screens.
 */
package com.gallalia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.ui.AboutActivity;
import com.gallalia.ui.AgrenmentActivity;
import com.gallalia.ui.FeedbackActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings menu, feedback, rating, the manual update check, About and the terms. */
public class SettingsTest extends AppTestBase {

	@Test
	public void settingsMenuOffersItsEntriesAndExit() throws Exception {
		SettingActivity settings = settings();
		assertEquals("设  置", ((TextView) settings.findViewById(R.id.txtMiddle)).getText().toString());
		for (String entry : new String[] {"意见反馈", "给我们评分", "检查新版本", "关于我们", "退出当前账户"}) waitForText(settings, entry);
		settings.findViewById(R.id.btnExitLogin).performClick();
		// Confirming the exit dialog returns RESULT_OK with exitLogin set, so the opener can act
		// on it.
		dialogOf(settings).findViewById(R.id.rlayConfirmLayout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("exitLogin", false));
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		FeedbackActivity feedback = feedback();
		fill(feedback, "报价列表希望能按更新时间排序，方便找到最新的货源。", "13800000001");
		// The screen closes only after the server accepts the feedback, so the test waits for
		// finishing.
		waitFor(feedback::isFinishing);
	}

	@Test
	public void feedbackChecksItsFieldsAndShowsTheServersAnswer() throws Exception {
		FeedbackActivity feedback = feedback();
		// The cases are tried in order on one screen: empty advice, advice that is too short, a
		// missing contact, and 20 spaces before two characters. The last draws a differently
		// worded message from the second case.
		String[][] cases = {
				{"", "13800000001", "意见内容不能为空"},
				{"太慢了", "13800000001", "意见内容不能少于20个字"},
				{"报价列表希望能按更新时间排序，方便找到最新的货源。", "", "请留下您的联系方式"},
				{"                    好用", "13800000001", "反馈内容不能少于20个字"}};
		for (String[] c : cases) {
			fill(feedback, c[0], c[1]);
			waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		// No failing case closes the screen.
		assertTrue(!feedback.isFinishing());
	}

	@Test
	public void rateOpensTheMarketPage() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.rlayScore).performClick();
		Intent market = nextStarted(settings);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.gallalia.ui", market.getDataString());
	}

	@Test
	public void manualCheckOffersTheNewVersionAndInstallsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingActivity settings = settings();
		settings.findViewById(R.id.rlayVerSion).performClick();
		// The loading message is read synchronously right after the click, before the check
		// returns.
		assertEquals("检查新版本中，请稍后...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		Dialog update = dialogOf(settings);
		assertEquals("1.1版本：优化报价发布与资讯浏览。", ((TextView) update.findViewById(R.id.tvContent)).getText().toString());
		// Earlier starts are cleared, so the next started activity must be the installer.
		shadowOf(app).clearNextStartedActivities();
		update.findViewById(R.id.rlayConfirmLayout).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("开始下载新的版本，请稍后", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which must be non-empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void manualCheckSaysLatestVersionOrNoNetwork() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// A local versionCode of 2 is newer than the backend's version, so the check reports the
		// current version.
		info.versionCode = 2;
		SettingActivity settings = settings();
		settings.findViewById(R.id.rlayVerSion).performClick();
		assertEquals("当前已是最新版本，版本号：1.0", ((TextView) dialogOf(settings).findViewById(R.id.tvContent)).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check toasts at once instead of asking the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.rlayVerSion).performClick();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndTheTerms() throws Exception {
		SettingActivity settings = settings();
		AboutActivity about = tapInto(settings, R.id.rlayAbout, AboutActivity.class);
		assertEquals("Android V1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
		AgrenmentActivity terms = tapInto(about, R.id.txtAgrenment, AgrenmentActivity.class);
		waitForText(terms, "使用条款与隐私政策");
		assertEquals(terms.getString(R.string.app_agrenment), ((TextView) terms.findViewById(R.id.txtAgrenment)).getText().toString());
	}

	/** The settings screen, opened from the account tab for a result as the app does. */
	private static SettingActivity settings() throws Exception {
		MainActivity main = accountTabOfUser1();
		main.findViewById(R.id.rlaySetting).performClick();
		// Settings is started for a result from the account tab, and the request code is checked
		// before the launch.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingActivity.REQUEST_CODE, started.requestCode);
		return launch(SettingActivity.class, started.intent);
	}

	private static FeedbackActivity feedback() throws Exception {
		return tapInto(settings(), R.id.rlayFeedback, FeedbackActivity.class);
	}

	/** Types the advice and the contact and taps 提交. */
	private static void fill(FeedbackActivity feedback, String advice, String contact) {
		((EditText) feedback.findViewById(R.id.etxtAdvice)).setText(advice);
		((EditText) feedback.findViewById(R.id.etxtNumber)).setText(contact);
		feedback.findViewById(R.id.txtRightView).performClick();
	}

	/** The latest SimpleDialogShow dialog that the activity itself opened. */
	private static Dialog dialogOf(Activity activity) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The dialog must be showing, opened by this activity and carry tvContent. This
			// excludes the loading dialog and any dialog opened by another activity.
			return d != null && d.isShowing() && opener(d.getContext()) == activity && d.findViewById(R.id.tvContent) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	private static Context opener(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c;
	}
}
