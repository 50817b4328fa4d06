package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prilenix.biz.R;
import com.prilenix.biz.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The orders tab: it opens without an error; the guide's paid order is taken, then travelled; an
 * order whose user cancelled is refunded.
 */
public class TYOrderOfReceiveListNewActivityTest extends GuideTest {

	@Test
	public void guideTakesAPaidOrderThenConfirmsTheTravel() throws Exception {
		paidOrder();
		View orders = tab(1);
		assertTrue(texts(orders).contains("已付款，待接单"));

		click(orders, "确认接单");
		assertTrue(texts(orders).contains("已接单，等待出游"));

		// travelled, the order leaves the ones in progress for the done ones
		click(orders, "确认出游");
		assertFalse(texts(orders).contains("漓江竹筏一日游"));
		click(orders, "已完成");
		assertTrue(texts(orders).contains("已确认出游，待用户评价"));
	}

	/** A tab chosen while another tab's list still loads shows its own orders. */
	@Test
	public void aTabChosenWhileAnotherLoadsShowsItsOwnOrders() throws Exception {
		paidOrder();
		View orders = tab(1);
		Start.click(Start.find(orders, "全部"));
		Thread.sleep(300);
		click(orders, "已完成");
		assertFalse(texts(orders).contains("漓江竹筏一日游"));
	}

	@Test
	public void theOrdersTabOpensWithoutAnError() throws Exception {
		login(USER);
		MainActivity home = open(MainActivity.class);
		// loaded by its filter's first tab, then again on resume: the second load has nothing to report
		home.findViewById(R.id.tab_order).performClick();
		settle();
		assertNull(toast());
	}

	@Test
	public void guideRefundsAnOrderItsUserCancelled() throws Exception {
		String orderId = paidOrder();
		login(USER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(app().mUserInfo.memberId));
		params.put("isGuider", "0");
		params.put("status", "6");
		params.put("reason", "用户取消订单");
		params.put("orderId", orderId);
		app().getWebServiceController("demo").commit("updateOrder", params, false, null);
		login(GUIDE);

		View orders = tab(1);
		click(orders, "确认退款");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		click(orders, "全部");
		assertTrue(texts(orders).contains("用户取消交易，订单关闭"));
		assertTrue(texts(orders).contains("退款："));
	}
}
