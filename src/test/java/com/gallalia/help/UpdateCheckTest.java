/*
 * Checks the update flow at start-up. One test launches MainActivity, confirms the update dialog,
 * and then reads the next activity started on the application: it must be an ACTION_VIEW of an APK
 * file whose first bytes are "PK". The other test raises the installed versionCode to 2 and
 * expects no dialog after two seconds of idling. Both tests rely on savedCity storing c_id before
 * launch.
 */
package com.gallalia.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** At start the app asks config/version and offers a newer APK, which it downloads and hands to the installer. */
public class UpdateCheckTest extends AppTestBase {
	private Application app;

	@Before
	public void savedCity() {
		app = RuntimeEnvironment.getApplication();
		// Stored before either test launches MainActivity, so the value is already in the shared
		// preferences.
		ShareUtils.getInstance(app).setIntValues("c_id", 302);
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
		launch(MainActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
		dialog.findViewById(R.id.rlayConfirmLayout).performClick();

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// An APK is a ZIP archive, so a complete download begins with the two ZIP signature bytes
		// that readStart returns.
		assertEquals("PK", new String(readStart(apk)));
	}

	@Test
	public void currentVersionOffersNothing() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Changing the shadow's mutable package info changes the versionCode that the package
		// manager reports for the app itself.
		info.versionCode = 2;
		launch(MainActivity.class, null);
		// Nothing appears to wait for, so the looper is idled in 50 ms steps for two seconds of
		// wall time before absence is asserted.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) idleFor(50);
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static byte[] readStart(File file) {
		try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
			byte[] b = new byte[2];
			in.read(b);
			return b;
		} catch (Exception e) {
			// An I/O failure becomes an AssertionError, so the helper needs no checked exception
			// in its signature.
			throw new AssertionError(e);
		}
	}
}
