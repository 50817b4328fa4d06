package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prilenix.biz.AppTest;

import org.junit.Test;

/**
 * Home: goHome(tab) opens the tab named by INDEX, whose screen has home as its parent.
 */
public class MainActivityTest extends AppTest {

	@Test
	public void indexOpensThatTabInsideHome() throws Exception {
		login(USER);
		MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class).putExtra(MainActivity.INDEX, 2));

		assertTrue(main.getCurrentActivity() instanceof MessageSystemTypeListActivity);
		assertSame(main, main.getCurrentActivity().getParent());
	}
}
