/*
 * Base for the app's Robolectric tests. One BackendServer per test class starts on a free port
 * before any test and stops after all of them, and the JVM http proxy properties send the app's
 * plain-http requests to it. Helpers drive the UI from the test thread: waitFor alternates idling
 * the main looper with polling a condition, findByText walks the visible view tree, and the launch
 * and tap helpers turn the intents an activity started into built, resumed activities.
 * accountTabOfUser1 seeds the preferences the start-up login reads before MainActivity starts.
 */
package com.gallalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, reached through the JVM's http proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		// Port 0 lets the server pick a free port, and port() reports the one it chose, so the
		// proxy port can only be set after start.
		backend = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds, letting the app's worker threads answer. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds of wall-clock time. Each round idles the main looper first,
		// so callbacks that worker threads posted run before the condition is checked, then sleeps
		// 20 ms to give those threads time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes an unchecked exception, so the test fails rather than keep
				// polling.
				throw new RuntimeException(e);
			}
		}
	}

	public static void idleFor(long millis) {
		// Advances the paused main looper's clock by the given time and runs the delayed posts
		// that fall due. AccountBindTest uses it to let the code button's countdown run out.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public static Intent nextStarted(Activity activity) {
		// Takes the oldest started intent not yet consumed, or null; each call removes one from
		// the queue.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The first shown view under root whose text equals the given text. */
	public static View findByText(View root, String text) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so text inside a
		// hidden parent is never found.
		if (root.getVisibility() != View.VISIBLE) return null;
		// Compares the full text, so partial matches never count, and a null text becomes the
		// string "null". The search is depth-first in child order.
		if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Waits until the screen shows the text. */
	public static View waitForText(Activity activity, String text) {
		View root = activity.getWindow().getDecorView();
		waitFor(() -> findByText(root, text) != null);
		// Searches again after the wait, because the condition only reported that a match existed.
		return findByText(root, text);
	}

	/** Clicks the row of a list that shows the text: the click goes to the row's own listener. */
	public static void clickRow(View root, String text) {
		View v = findByText(root, text);
		if (v == null) throw new AssertionError("no row shows " + text);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
	}

	/** User 1's saved login (as LoginTask keeps it): starts MainActivity, waits for the silent login and opens the account tab. */
	public static com.gallalia.ui.MainActivity accountTabOfUser1() throws Exception {
		// Seeds the saved login: a city id, the phone, the password encrypted with SecretAES, and
		// the account login type.
		com.org.app.spre.ShareUtils prefs = com.org.app.spre.ShareUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		prefs.setIntValues("c_id", 302);
		prefs.setStringValues("username", "13800000001");
		prefs.setStringValues("userpwd", com.app.common.SecretAES.encrypt("123456"));
		prefs.setIntValues("loginType", com.gallalia.help.TypeConstant.LOGIN_TYPE_ACCOUNT);
		com.gallalia.ui.MainActivity main = launch(com.gallalia.ui.MainActivity.class, null);
		// getUserId_2 becomes non-empty once the start-up login has stored the user id, which
		// tells the test that login finished.
		waitFor(() -> !com.gallalia.app.MainApplication.mainApplication.getUserId_2().isEmpty());
		// After the tap, waiting for the company name confirms that the user page has loaded, not
		// the login form.
		main.findViewById(com.gallalia.ui.R.id.radioFive).performClick();
		waitForText(main, "广州华塑贸易有限公司");
		return main;
	}

	/** Taps the view and launches the activity that the tap started. */
	public static <T extends Activity> T tapInto(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		return launchStarted(from, cls);
	}

	/** Launches the screen that the activity started, past permission requests (which name no screen); fails if it started another or none. */
	public static <T extends Activity> T launchStarted(Activity from, Class<T> cls) {
		Intent started;
		// Skips started intents that have no component, which is how permission requests show up,
		// until a named intent or none is left.
		do started = nextStarted(from); while (started != null && started.getComponent() == null);
		if (started == null || !cls.getName().equals(started.getComponent().getClassName())) throw new AssertionError("did not start " + cls.getSimpleName());
		return launch(cls, started);
	}

	/** Taps the list row or grid cell that shows the text: its own click listener, else its AdapterView's item click. */
	public static void tapItem(Activity activity, String text) {
		View v = waitForText(activity, text);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
		if (v.hasOnClickListeners()) {
			v.performClick();
			return;
		}
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
		// performItemClick needs the item's position and id. Taking both from the adapter view
		// gives the item listener the same arguments a real tap would.
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
	}
}
