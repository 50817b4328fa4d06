/*
 * Opens the discover tab inside MainActivity and takes the hosted activity from its
 * LocalActivityManager. It then compares the product names, read through
 * TYIndexActivityTest.products, against a fixed order that differs from the home screen's.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import java.util.Arrays;

/**
 * Discover, a tab of the home screen: the products on sale, newest first.
 */
public class TYDiscoverActivityTest extends AppTest {

	@Test
	public void discoverTabListsTheProducts() throws Exception {
		login(USER);
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tab_discover).performClick();
		settle();

		TYDiscoverActivity discover = (TYDiscoverActivity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(Arrays.asList("西街客栈双人间", "阳朔骑行半日游", "漓江竹筏一日游"),
				TYIndexActivityTest.products(discover.getListView().getRefreshableView()));
	}
}
