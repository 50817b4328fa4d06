package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

/**
 * The guide's clients: whoever paid one of the guide's orders, reached from the person centre; a
 * client's details.
 */
public class TYMyClientListActivityTest extends GuideTest {

	@Test
	public void userWhoPaidIsAClient() throws Exception {
		paidOrder();
		click(tab(3), "我的客户");
		Intent list = started();
		assertEquals(TYMyClientListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(texts(open(TYMyClientListActivity.class, list).getWindow().getDecorView()).contains("游客小王"));

		// the customer's details, as an order row opens them
		View details = open(TYPersonInfoActivity.class, new Intent(app(), TYPersonInfoActivity.class)
				.putExtra("memberId", "10001")).getWindow().getDecorView();
		assertTrue(texts(details).contains("游客小王"));
	}
}
