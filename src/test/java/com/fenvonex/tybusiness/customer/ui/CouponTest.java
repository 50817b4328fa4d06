package com.fenvonex.tybusiness.customer.ui;

import android.widget.ListView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Coupons: with a wallet token the user's usable coupons list; the other list holds the used or expired ones. */
public class CouponTest extends AppTest {

	@Test
	public void listsUsableThenUsedCoupons() throws Exception {
		login(USER);
		CouponActivity coupons = open(CouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.pull_listview);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		coupons.findViewById(R.id.overdue_check).performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
