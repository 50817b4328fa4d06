package com.prilenix.biz;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): does the host's part and no more. The stand-in server comes up, Robolectric
 * creates the Application from the manifest and launches the launcher activity; every activity that the app itself
 * starts is opened in turn, in the order it started them, and each screen prints its activity and the texts it shows.
 * Lines on standard input are what a person does: type ID TEXT, click ID|TEXT (a web page's link too), swipe ID,
 * scroll ID, pull ID, back, wait MS, open ACTIVITY [KEY=VALUE ...], show,
 * tap N (the notification with id N); broadcast ACTION [KEY=VALUE ...] is another app's (a push service's) broadcast.
 * -Dstart.open="ACTIVITY [KEY=VALUE ...]" opens an activity after the launcher, as `am start` would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen (Robolectric's own is 320x470dp)
public class Start {
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final Set<ActivityController<? extends Activity>> mStopped = new HashSet<>();
	private final Map<ActivityController<? extends Activity>, Activity> mCaller = new HashMap<>();
	private final Map<ActivityController<? extends Activity>, Intent> mIntent = new HashMap<>();
	/** what each WebView shows: the url it loaded and the page */
	private final Map<WebView, String[]> mPages = new HashMap<>();
	private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	/** the toasts printed so far */
	private int mToasts;
	private Dialog mLastDialog;
	private final Set<String> mShown = new HashSet<>();
	private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
	private int mStartId;

	@Test
	public void run() throws Exception {
		server.StandInServer.start();
		// the device plays any sound the app gives it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// and has its storage card in place
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// and the phone book the person filled (system property phonebook)
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launch);
		String extra = System.getProperty("start.open", "").trim();
		if (!extra.isEmpty()) command("open " + extra);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			try {
				command(line);
			} catch (IllegalArgumentException | NullPointerException e) {
				System.out.println("! " + (e instanceof NullPointerException ? "no such view on the screen: " + line : e.getMessage()));
			}
		}
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		Activity top = top();
		switch (w[0]) {
		case "type":
			((EditText) find(top, w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "click":
			View v = find(top, line.substring(6).trim());
			if (v != null) click(v);
			else if (!link(top.getWindow().getDecorView(), line.substring(6).trim())) throw new IllegalArgumentException("nothing to click: " + line);
			break;
		case "back":
			if (popup() != null) {
				popup().dismiss();
			} else if (dialog() != null) {
				dialog().dismiss();
			} else {
				// the back key, as the device sends it: down, then up
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			break;
		case "swipe":
			drag(view(top, w[1]), 0.9f, 0.5f, 0.1f, 0.5f, 120);
			break;
		case "scroll":
			// the content under the view moves up by most of its height; the finger stops before it lifts: no fling
			drag(view(top, w[1]), 0.5f, 0.9f, 0.5f, 0.1f, 1000);
			break;
		case "pull":
			// down from the top of the content and let go: pull to refresh
			drag(view(top, w[1]), 0.5f, 0.1f, 0.5f, 0.9f, 1000);
			break;
		case "wait":
			settle(Long.parseLong(w[1]));
			break;
		case "open":
			String[] a = line.substring(5).trim().split("\\s+");
			String name = a[0].contains(".") ? a[0] : "com.fenvonex.tybusiness.customer.ui." + a[0];
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
			for (int i = 1; i < a.length; i++) {
				String[] kv = a[i].split("=", 2);
				if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
				else intent.putExtra(kv[0], kv[1].replaceAll("^\"(.*)\"$", "$1"));
			}
			open(intent);
			return;
		case "broadcast":
			// as `am broadcast`: numbers are put as int, "bytes:TEXT" as the text's bytes (a push payload)
			String[] b = line.substring(10).trim().split("\\s+");
			Intent cast = new Intent(b[0]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
			for (int i = 1; i < b.length; i++) {
				String[] kv = b[i].split("=", 2);
				if (kv[1].matches("-?\\d+")) cast.putExtra(kv[0], Integer.parseInt(kv[1]));
				else if (kv[1].startsWith("bytes:")) cast.putExtra(kv[0], kv[1].substring(6).getBytes(StandardCharsets.UTF_8));
				else cast.putExtra(kv[0], kv[1]);
			}
			RuntimeEnvironment.getApplication().sendBroadcast(cast);
			break;
		case "tap":
			notifications().getNotification(Integer.parseInt(w[1])).contentIntent.send();
			break;
		case "show":
			break;
		default:
			throw new IllegalArgumentException("unknown: " + line);
		}
		follow();
	}

	/** Opens the intent's activity, then follows what it starts. */
	private void open(Intent intent) throws Exception {
		push(intent);
		follow();
	}

	/** Lets the app's handlers and requests run, opens what it started, drops what finished, prints the top. */
	private void follow() throws Exception {
		for (int round = 0; round < 30; round++) {
			settle(4000);
			// the activities started meanwhile, in the order the app started them (Robolectric hands out the newest first)
			List<Intent> started = new ArrayList<>();
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, i);
			boolean changed = !started.isEmpty();
			for (Intent next : started) {
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) && top() != null) {
					camera(next);
				} else if (next.getComponent() == null) {
					System.out.println("(intent for the device: " + next + ")");
				} else if (!clearTop(next)) {
					push(next);
				}
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				changed = true;
				startService(service);
			}
			for (int i = mStack.size() - 1; i >= 0; i--) {
				if (mStack.get(i).get().isFinishing()) {
					drop(mStack.remove(i));
					changed = true;
				}
			}
			if (!changed) break;
		}
		if (top() != null && mStopped.remove(mStack.get(mStack.size() - 1))) {
			mStack.get(mStack.size() - 1).restart().resume();
			settle(1000);
		}
		if (top() != null && load(top().getWindow().getDecorView())) settle(1000);
		print();
	}

	/** Hands the intent to its service, created on its first start and kept running, as the device does. */
	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> c = mServices.get(name);
		if (c == null) {
			c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
			mServices.put(name, c);
		}
		c.withIntent(intent).startCommand(0, ++mStartId);
	}

	/** Starts the intent's activity over the top one, which stops; the top one is its caller. */
	private void push(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity caller = top();
		if (caller != null && mStopped.add(mStack.get(mStack.size() - 1))) {
			mStack.get(mStack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		mCaller.put(c, caller);
		mIntent.put(c, intent);
		mStack.add(c.setup());
	}

	/** FLAG_ACTIVITY_CLEAR_TOP to an activity in the stack: the ones above it close and it gets the intent. */
	private boolean clearTop(Intent next) {
		if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
		for (int i = mStack.size() - 1; i >= 0; i--) {
			if (mStack.get(i).get().getClass().getName().equals(next.getComponent().getClassName())) {
				for (int j = mStack.size() - 1; j > i; j--) drop(mStack.remove(j));
				mStack.get(i).newIntent(next);
				return true;
			}
		}
		return false;
	}

	/** Destroys a closed activity and hands its result to the activity that started it for one. */
	private void drop(ActivityController<? extends Activity> c) {
		if (!mStopped.remove(c)) c.pause().stop();
		c.destroy();
		Activity caller = mCaller.remove(c);
		Intent intent = mIntent.remove(c);
		if (caller instanceof ActivityGroup) {
			// started by the shown tab: a device's group hands the result to that tab
			caller = ((ActivityGroup) caller).getLocalActivityManager().getCurrentActivity();
		}
		if (caller != null && !caller.isFinishing()) {
			try {
				shadowOf(caller).receiveResult(intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
			} catch (RuntimeException notForResult) {
				// started with startActivity: no result to hand back
			}
		}
	}

	/** The device's camera: takes a plain picture into the file the app named and answers RESULT_OK. */
	private void camera(Intent capture) throws Exception {
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3080c0);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		System.out.println("(the camera takes a picture: " + out.getPath() + ")");
		shadowOf(top()).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The device's web engine: fetches the page each WebView was told to load (again) and reports it to the app's clients. */
	private boolean load(View v) throws IOException {
		boolean loaded = false;
		if (v instanceof WebView) {
			WebView w = (WebView) v;
			String url = shadowOf(w).getLastLoadedUrl();
			if (url != null) {
				loaded = true;
				ReflectionHelpers.setField(shadowOf(w), "lastUrl", null); // taken: the same address loaded again is fetched anew
				WebViewClient client = w.getWebViewClient() != null ? w.getWebViewClient() : new WebViewClient();
				client.onPageStarted(w, url, null);
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
					String page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
					Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(page);
					if (title.find() && w.getWebChromeClient() != null) w.getWebChromeClient().onReceivedTitle(w, title.group(1));
					mPages.put(w, new String[] {url, page});
				} catch (IOException e) {
					client.onReceivedError(w, WebViewClient.ERROR_CONNECT, e.toString(), url);
					mPages.put(w, new String[] {url, ""});
				}
				client.onPageFinished(w, url);
			} else if (url == null && shadowOf(w).getLastLoadData() != null && !mPages.containsKey(w)) {
				// content the app hands over itself (loadData): the engine shows that
				mPages.put(w, new String[] {null, shadowOf(w).getLastLoadData().data});
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loaded |= load(((ViewGroup) v).getChildAt(i));
		}
		return loaded;
	}

	/** A tap on the link with that text in a web page shown under v: the page's client may take it, else the page loads it. */
	private boolean link(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof WebView && mPages.containsKey(v)) {
			WebView w = (WebView) v;
			for (Matcher a = LINK.matcher(mPages.get(w)[1]); a.find(); ) {
				if (text.equals(plain(a.group(2)))) {
					String url = href(mPages.get(w)[0], a.group(1));
					if (w.getWebViewClient() == null || !w.getWebViewClient().shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
					return true;
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (link(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	/** A page's text without its markup. */
	private static String plain(String html) {
		return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}

	/** A link's address, taken relative to the page's. */
	private static String href(String page, String link) {
		return page == null ? link : URI.create(page).resolve(link).toString();
	}

	/** The view of the top screen with that id name (the app's or Android's, e.g. list). */
	private static View view(Activity top, String id) {
		View v = named(top.getWindow().getDecorView(), id);
		if (v == null) throw new IllegalArgumentException("no view " + id + " on the screen");
		return v;
	}

	private static View named(View v, String id) {
		if (id.equals(name(v))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = named(((ViewGroup) v).getChildAt(i), id);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * A finger on the screen across the part of the view shown, from (x0, y0) to (x1, y1) as fractions of its width and
	 * height, in 100 ms; it stops there and lifts at the time up: at 120 a flick (a swipe to the next page), later none.
	 */
	private static void drag(View v, float x0, float y0, float x1, float y1, long up) {
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		long t0 = SystemClock.uptimeMillis();
		for (int i = 0; i <= 22; i++) {
			float f = Math.min(i, 20) / 20f, x = r.left + r.width() * (x0 + (x1 - x0) * f), y = r.top + r.height() * (y0 + (y1 - y0) * f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 22 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t0, t0 + (i <= 20 ? i * 5 : up), action, x, y, 0));
		}
	}

	/** Runs the main looper, with the clock moved on, until background requests have answered. */
	private static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	private Activity top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
	}

	private void print() {
		Activity top = top();
		if (top == null) {
			System.out.println("== (no screen: the app has closed)");
			return;
		}
		System.out.println("== " + top.getClass().getSimpleName());
		texts(top.getWindow().getDecorView(), "  ");
		Dialog d = dialog();
		if (d != null && d != mLastDialog) {
			mLastDialog = d;
			System.out.println("  [dialog]");
			texts(d.getWindow().getDecorView(), "    ");
		}
		if (popup() != null) {
			System.out.println("  [popup]");
			texts(popup().getContentView(), "    ");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; mToasts < toasts.size(); mToasts++) {
			System.out.println("  [toast] " + ReflectionHelpers.getField(shadowOf(toasts.get(mToasts)), "text"));
		}
		for (StatusBarNotification sbn : notifications().getActiveNotifications()) {
			Bundle n = sbn.getNotification().extras;
			String line = "  [notification " + sbn.getId() + "] " + n.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ n.getCharSequence(Notification.EXTRA_TEXT);
			if (mShown.add(line)) System.out.println(line);
		}
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The popup window the app shows over the screen, if one is up. */
	private static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	private void texts(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			String id = name(v);
			if (s != null && s.length() > 0 || v instanceof EditText) {
				System.out.println(indent + (id == null ? "" : "[" + id + "] ") + (s == null ? "" : s.toString().replace('\n', ' ')));
			}
		}
		if (v instanceof ImageView && v.isClickable() && v.getGlobalVisibleRect(new Rect())) {
			// a picture to tap, named as click takes it: by its id, its action bar item's id or the container showing it
			View named = v;
			while (name(named) == null && named.getParent() instanceof View) named = (View) named.getParent();
			String id = named == v || !named.isClickable() && shown(named) == v ? name(named) : null;
			for (Map.Entry<Integer, View> item : barItems(top()).entrySet()) {
				if (item.getValue() == v) id = v.getResources().getResourceEntryName(item.getKey());
			}
			System.out.println(indent + (id == null ? "" : "[" + id + "] ") + "(picture)");
		}
		if (v instanceof WebView && mPages.containsKey(v)) {
			String[] page = mPages.get(v);
			System.out.println(indent + "[" + name(v) + "] " + plain(page[1]));
			for (Matcher a = LINK.matcher(page[1]); a.find(); ) {
				System.out.println(indent + "  [link] " + plain(a.group(2)) + ": " + href(page[0], a.group(1)));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
		}
	}

	private static String name(View v) {
		try {
			// ids the code sets itself (setId(0), setId(1) ...) name no resource
			return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** The newest dialog still showing: a progress dialog may have come and gone over it. */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	/** A view of the top screen (or a showing pop-up or dialog) by id name, or a clickable one by its text. */
	private static View find(Activity top, String key) {
		PopupWindow p = popup();
		if (p != null) {
			View v = find(p.getContentView(), key);
			if (v != null) return v;
		}
		Dialog d = dialog();
		if (d != null) {
			View v = find(d.getWindow().getDecorView(), key);
			if (v != null) return v;
		}
		View v = find(top.getWindow().getDecorView(), key);
		return v != null ? v : barItems(top).get(top.getResources().getIdentifier(key, "id", top.getPackageName()));
	}

	/** The icons of a GDActivity's action bar, by the item ids the code gave them. */
	private static Map<Integer, View> barItems(Activity top) {
		Map<Integer, View> items = new HashMap<>();
		try {
			for (int i = 0; top instanceof GDActivity; i++) {
				ActionBarItem item = ((GDActivity) top).getGDActionBar().getItem(i);
				items.put(item.getItemId(), item.getItemView());
			}
		} catch (IndexOutOfBoundsException | NullPointerException noMore) {
			// every item taken, or no bar
		}
		return items;
	}

	/** The first clickable view shown on the screen inside v, or null. */
	private static View shown(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = ((ViewGroup) v).getChildAt(i);
			if (c.getVisibility() != View.VISIBLE || !c.getGlobalVisibleRect(new Rect())) continue;
			View f = c.isClickable() ? c : shown(c);
			if (f != null) return f;
		}
		return null;
	}

	/** Clicks the view as a finger would; a row of a list: the list reports the click on that row (a row with its own listener takes it). */
	public static void click(View v) {
		if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
	}

	/** The view under v by id name, or the clickable one (or list row) showing that text; "KEY#N": the Nth such view. */
	public static View find(View v, String key) {
		boolean nth = key.matches(".+#\\d+");
		int[] left = {nth ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1};
		return find(v, nth ? key.substring(0, key.lastIndexOf('#')) : key, left);
	}

	private static View find(View v, String key, int[] left) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (key.equals(name(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
			// a container with no click of its own: the clickable view shown in it (an icon, a banner's page)
			View c = v.isClickable() ? v : shown(v);
			if (c == null) c = v;
			while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView) && !(v instanceof EditText)) {
				c = (View) c.getParent();
			}
			return --left[0] > 0 ? null : c.isClickable() || c.getParent() instanceof AdapterView || v instanceof EditText ? c : v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key, left);
				if (f != null) return f;
			}
		}
		return null;
	}
}
