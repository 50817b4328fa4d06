package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.prilenix.biz.AppTest;

import org.junit.Test;

/**
 * Home: goHome(tab) opens the tab named by INDEX, whose screen has home as its parent; back there
 * exits the app.
 */
public class MainActivityTest extends AppTest {

	@Test
	public void indexOpensThatTabInsideHome() throws Exception {
		login(USER);
		MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class).putExtra(MainActivity.INDEX, 2));

		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof MessageSystemTypeListActivity);
		assertSame(main, tab.getParent());

		// back on a tab leaves the app (doExit), not just the tab
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(started().getBooleanExtra("EXIT", false));
	}
}
