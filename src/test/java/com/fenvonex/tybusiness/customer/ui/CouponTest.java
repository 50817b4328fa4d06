package com.fenvonex.tybusiness.customer.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
		// in yuan, as the order screens take it
		View coupon = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("20", ((TextView) coupon.findViewById(R.id.coupon_price)).getText().toString());
		assertEquals("满100可用，仅限量贩KTV消费使用", ((TextView) coupon.findViewById(R.id.coupon_description)).getText().toString());
		coupons.findViewById(R.id.overdue_check).performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
