package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import com.prilenix.biz.R;

import org.junit.Test;

import java.util.Arrays;

/**
 * The person centre tab: the week's orders, turnover and visitors come from the guide's paid orders.
 */
public class TYPersonCenterActivityTest extends GuideTest {

	@Test
	public void paidOrderCountsInTheWeeksFigures() throws Exception {
		paidOrder();
		assertEquals(Arrays.asList("1", "本周订单", "598.00", "本周营业额", "1", "本周访客"),
				texts(tab(3).findViewById(R.id.gd_head)));
	}
}
