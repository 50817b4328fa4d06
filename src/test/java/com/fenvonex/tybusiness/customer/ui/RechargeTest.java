package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Recharge: the server takes the recharge order; a card payment only signs the request, so it stays unpaid and no success shows. */
public class RechargeTest extends AppTest {

	@Test
	public void cardRechargeStaysUnpaid() throws Exception {
		login(USER);
		RechargeTypeActivity recharge = open(RechargeTypeActivity.class, RechargeTypeActivity.getIntent(app(), 50));
		recharge.findViewById(R.id.pay_cxk_layout).performClick();
		recharge.findViewById(R.id.pay_btn).performClick();
		settle();
		assertNull(toast());
		assertNull(started());
		assertFalse(recharge.isFinishing());

		// a pay page reporting success is checked with the server, which has no payment: no success screen
		recharge.onActivityResult(RechargeTypeActivity.ACTIVITY_PAY, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		settle();
		assertEquals("支付未完成，订单尚未付款", toast());
		assertNull(started());
		assertFalse(recharge.isFinishing());
	}
}
