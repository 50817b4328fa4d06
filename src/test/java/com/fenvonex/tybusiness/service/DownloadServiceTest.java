package com.fenvonex.tybusiness.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.fenvonex.tybusiness.customer.ui.SettingActivity;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.zip.ZipFile;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadServiceTest extends AppTest {

	/** Settings' check finds the data file's newer version; the APK downloads whole and, not signed as the app, is refused. */
	@Test
	public void versionCheckDownloadsTheNewerApkAndRefusesItsSignature() throws Exception {
		login(GUIDE);
		SettingActivity settings = open(SettingActivity.class);
		settings.onEvent(R.string.settting_version);
		settle();

		// the host runs the service the app starts: the check, then the download
		Intent check = shadowOf(app()).getNextStartedService();
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, check).create();
		service.startCommand(0, 1);
		settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("最新版本：v2.0\n当前版本：v1.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(1002, download.getIntExtra("op", 0));
		service.withIntent(download).startCommand(0, 2);

		// the parts arrive on their own threads; the main looper, still, has not handled the end yet
		File apk = new File(Environment.getExternalStorageDirectory(), "prilenix/download/prilenix-biz-2.0.apk");
		Thread.sleep(1000);
		assertNotNull(new ZipFile(apk).getEntry("version.json"));
		settle();

		assertFalse(apk.exists());
		assertNull(started());
	}

	/** The server can't be reached as the download starts: no storage-card message, and the download is asked for again when the network returns. */
	@Test
	public void downloadThatCannotConnectIsAskedForAgainWhenTheNetworkReturns() throws Exception {
		login(GUIDE);
		open(SettingActivity.class).onEvent(R.string.settting_version);
		settle();
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create();
		service.startCommand(0, 1);
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(app()).getNextStartedService();

		StandInServer.stop();
		try {
			service.withIntent(download).startCommand(0, 2);
			Thread.sleep(1000);
			settle();
			assertEquals("开始下载...", toast());
		} finally {
			StandInServer.start();
		}

		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		Intent again = shadowOf(app()).getNextStartedService();
		assertNotNull("the download is asked for again", again);
		assertEquals(download.getStringExtra("url"), again.getStringExtra("url"));
	}
}
