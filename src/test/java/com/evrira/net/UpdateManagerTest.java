/*
 * Tests the updater against the update path under the web_url setting. One test runs the check,
 * confirm and download path and inspects the install intent. The other checks that invokeAPK
 * restarts at the launch screen.
 */
package com.evrira.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvonex.tybusiness.customer.ui.LaunchScreenActivity;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateManagerTest extends AppTest {

	/** The server's manifest names a newer version; the archive downloads into the app's own files and goes to the installer. */
	@Test
	public void updateDownloadsTheArchiveIntoTheAppsOwnFiles() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The subclass swaps in a bare download dialog whose positive button calls downloadAPK
		// with mApkUrl, so the test can press it.
		UpdateManager updater = new UpdateManager(activity) {
			@Override
			public AlertDialog onCreateDownloadDialog() {
				return new AlertDialog.Builder(mContext).setPositiveButton("更新", (dialog, which) -> downloadAPK(mApkUrl)).create();
			}
		};
		updater.setListener(code -> { });
		updater.setUpdateServer(app().getString(R.string.web_url) + "/update/");
		updater.update();
		// Each settle comes before results are read: the dialog must exist before its button is
		// clicked, and the download must end before the install intent is checked.
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(app().getFilesDir(), "update.apk"), apk);
		// Opening the file as a zip and finding an entry checks that a whole archive arrived, not
		// just that a file exists.
		assertNotNull(new ZipFile(apk).getEntry("version.json"));
	}

	/** After an update the app is started again from its launcher. */
	@Test
	public void invokeApkStartsTheLauncher() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		new UpdateManager(activity).invokeAPK();
		assertEquals(LaunchScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
