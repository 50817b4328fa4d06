package com.prilenix.biz;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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
 * starts is opened in turn, and each screen prints its activity and the texts it shows. Lines on standard input
 * are what a person does: type ID TEXT, click ID|TEXT, swipe ID, back, wait MS, open ACTIVITY [KEY=VALUE ...], show.
 * -Dstart.open="ACTIVITY [KEY=VALUE ...]" opens an activity after the launcher, as `am start` would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final Set<ActivityController<? extends Activity>> mStopped = new HashSet<>();
	private final Map<ActivityController<? extends Activity>, Activity> mCaller = new HashMap<>();
	private final Map<ActivityController<? extends Activity>, Intent> mIntent = new HashMap<>();
	/** what each WebView shows: the url it loaded and the page's text */
	private final Map<WebView, String[]> mPages = new HashMap<>();
	private String mLastToast;
	private Dialog mLastDialog;

	@Test
	public void run() throws Exception {
		server.StandInServer.start();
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
			if (v == null) throw new IllegalArgumentException("nothing to click: " + line);
			if (v.getParent() instanceof AdapterView) {
				// a row of a list: the list reports the click on that row
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
			} else {
				v.performClick();
			}
			break;
		case "back":
			if (popup() != null) {
				popup().dismiss();
			} else if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				ShadowDialog.getLatestDialog().dismiss();
			} else {
				// the back key, as the device sends it: down, then up
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			break;
		case "swipe":
			swipe(top.findViewById(top.getResources().getIdentifier(w[1], "id", top.getPackageName())));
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
				if (kv[1].matches("\".*\"")) intent.putExtra(kv[0], kv[1].substring(1, kv[1].length() - 1));
				else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
				else intent.putExtra(kv[0], kv[1]);
			}
			open(intent);
			return;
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
			boolean changed = false;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				changed = true;
				if (next.getComponent() == null && next.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null) {
					camera(next);
				} else if (next.getComponent() == null) {
					System.out.println("(intent for the device: " + next + ")");
				} else if (!clearTop(next)) {
					push(next);
				}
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

	/** The device's web engine: fetches the page each WebView was last told to load and reports it to the app's clients. */
	private boolean load(View v) throws IOException {
		boolean loaded = false;
		if (v instanceof WebView) {
			WebView w = (WebView) v;
			String url = shadowOf(w).getLastLoadedUrl();
			if (url != null && (!mPages.containsKey(w) || !url.equals(mPages.get(w)[0]))) {
				loaded = true;
				WebViewClient client = w.getWebViewClient() != null ? w.getWebViewClient() : new WebViewClient();
				client.onPageStarted(w, url, null);
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
					String page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
					Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(page);
					if (title.find() && w.getWebChromeClient() != null) w.getWebChromeClient().onReceivedTitle(w, title.group(1));
					mPages.put(w, new String[] {url, page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()});
				} catch (IOException e) {
					client.onReceivedError(w, WebViewClient.ERROR_CONNECT, e.toString(), url);
					mPages.put(w, new String[] {url, ""});
				}
				client.onPageFinished(w, url);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loaded |= load(((ViewGroup) v).getChildAt(i));
		}
		return loaded;
	}

	/** The device's camera: it takes a picture into the intent's EXTRA_OUTPUT file and answers OK. */
	private void camera(Intent intent) throws Exception {
		System.out.println("(the camera takes a picture)");
		Bitmap picture = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
	}

	/** A flick to the left across the view, as a finger turns to the next page. */
	private static void swipe(View v) {
		long t0 = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, x0 = v.getWidth() * 0.9f, x1 = v.getWidth() * 0.1f;
		v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 120, MotionEvent.ACTION_UP, x1, y, 0));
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
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d != mLastDialog && d.isShowing()) {
			mLastDialog = d;
			System.out.println("  [dialog]");
			texts(d.getWindow().getDecorView(), "    ");
		}
		if (popup() != null) {
			System.out.println("  [popup]");
			texts(popup().getContentView(), "    ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(mLastToast)) System.out.println("  [toast] " + toast);
		mLastToast = toast;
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
		if (v instanceof WebView && mPages.containsKey(v)) {
			System.out.println(indent + "[" + name(v) + "] " + mPages.get(v)[1]);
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

	/** A view of the top screen (or a showing pop-up or dialog) by id name, or a clickable one by its text. */
	private static View find(Activity top, String key) {
		PopupWindow p = popup();
		if (p != null) {
			View v = find(p.getContentView(), key);
			if (v != null) return v;
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View v = find(d.getWindow().getDecorView(), key);
			if (v != null) return v;
		}
		return find(top.getWindow().getDecorView(), key);
	}

	private static View find(View v, String key) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (key.equals(name(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
			View c = v;
			while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView) && !(v instanceof EditText)) {
				c = (View) c.getParent();
			}
			return c.isClickable() || c.getParent() instanceof AdapterView || v instanceof EditText ? c : v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key);
				if (f != null) return f;
			}
		}
		return null;
	}
}
