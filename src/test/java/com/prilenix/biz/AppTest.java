package com.prilenix.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the jobs' tests share: the Application from the manifest, the stand-in server with its data file
 * fresh for each test, a user logged in the way the app's start logs in, and time for the app's handlers
 * and requests to run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String USER = "13800000001";
	protected static final String GUIDE = "13800000002";
	protected static final String PASSWORD = "123456";

	@Before
	public void standInServer() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		// the device plays the app's sounds and has its storage card in place
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected static RoadApp app() {
		return (RoadApp) RoadApp.getApplication();
	}

	/** Logs in through the app's transport, as LaunchScreenActivity's auto-login does, and keeps the user. */
	protected static Contact login(String userCode) throws Exception {
		Object user = app().getWebServiceController("demo").login(userCode, Encrypt.md5(PASSWORD), true, 0, 0);
		assertTrue("login of " + userCode + ": " + user, user instanceof Contact);
		app().mUserInfo = (Contact) user;
		return app().mUserInfo;
	}

	/** Opens the activity as the app would start it, and lets its first requests answer. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		return open(cls, new Intent(app(), cls));
	}

	/** Runs the main looper, the clock moving on, while the background requests answer. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** The activity the app asked to start last, as the host sees it. */
	protected static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The code of the text message the stand-in server sent to the phone. */
	protected static String sms(String phone) {
		Store store = ReflectionHelpers.getStaticField(StandInServer.class, "sStore");
		return store.codes.get(phone);
	}

	/** The device's camera: answers the capture the activity asked for with a picture in the file it names. */
	protected static void camera(Activity activity) throws Exception {
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		try (FileOutputStream out = new FileOutputStream(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		settle();
	}

	/** Pays on a pay screen from the wallet: its pay button (which binds a chosen coupon first), then the pay password 654321 in the key pad. */
	protected static void payFromWallet(Activity pay) throws InterruptedException {
		pay.findViewById(R.id.pay_btn).performClick();
		settle();
		View keys = shadowOf(app()).getLatestPopupWindow().getContentView();
		((TextView) keys.findViewById(R.id.dialog_edit)).setText("654321");
		keys.findViewById(R.id.dialog_ok).performClick();
		settle();
	}
}
