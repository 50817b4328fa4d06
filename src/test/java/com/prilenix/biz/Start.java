package com.prilenix.biz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): does the host's part and no more. The stand-in server comes up, Robolectric
 * creates the Application from the manifest and launches the launcher activity; every activity that the app itself
 * starts is opened in turn, and each screen prints its activity and the texts it shows. Lines on standard input
 * are what a person does: type ID TEXT, click ID|TEXT, back, wait MS, open ACTIVITY [KEY=VALUE ...], show.
 * -Dstart.open="ACTIVITY [KEY=VALUE ...]" opens an activity after the launcher, as `am start` would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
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
			command(line);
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
			v.performClick();
			break;
		case "back":
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				ShadowDialog.getLatestDialog().dismiss();
			} else {
				// the back key, as the device sends it: down, then up
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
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
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		mStack.add(Robolectric.buildActivity(cls, intent).setup());
		follow();
	}

	/** Lets the app's handlers and requests run, opens what it started, drops what finished, prints the top. */
	private void follow() throws Exception {
		for (int round = 0; round < 20; round++) {
			settle(4000);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) break;
			if (next.getComponent() == null) {
				System.out.println("(intent for the device: " + next + ")");
				continue;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = mStack.size() - 1; i >= 0; i--) {
					if (mStack.get(i).get().getClass() == cls) {
						mStack.get(i).newIntent(next);
						for (int j = mStack.size() - 1; j > i; j--) mStack.remove(j).pause().stop().destroy();
						cls = null;
						break;
					}
				}
				if (cls == null) continue;
			}
			mStack.add(Robolectric.buildActivity(cls, next).setup());
		}
		for (int i = mStack.size() - 1; i >= 0; i--) {
			if (mStack.get(i).get().isFinishing()) mStack.remove(i).pause().stop().destroy();
		}
		print();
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
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(mLastToast)) System.out.println("  [toast] " + toast);
		mLastToast = toast;
	}

	private static void texts(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			String id = name(v);
			if (s != null && s.length() > 0 || v instanceof EditText) {
				System.out.println(indent + (id == null ? "" : "[" + id + "] ") + (s == null ? "" : s.toString().replace('\n', ' ')));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
		}
	}

	private static String name(View v) {
		try {
			return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** A view of the top screen (or a showing dialog) by id name, or a clickable one by its text. */
	private static View find(Activity top, String key) {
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
			while (!c.isClickable() && c.getParent() instanceof View && !(v instanceof EditText)) c = (View) c.getParent();
			return c.isClickable() || v instanceof EditText ? c : v;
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
