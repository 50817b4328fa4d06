package com.fenvonex.tybusiness.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenvonex.tybusiness.customer.ui.SettingActivity;
import com.fenvonex.tybusiness.customer.ui.TYOrderOfReceiveListNewActivity;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

/**
 * The slide menu of a screen: after the login that its order item asked for, the item opens the
 * user's orders.
 */
public class SlideMenuWrapperTest extends AppTest {

	@Test
	public void loginForTheOrderItemOpensTheOrders() throws Exception {
		SlideMenuWrapper menu = new SlideMenuWrapper(open(SettingActivity.class));
		login(USER);
		menu.onActivityResult(R.id.menu_item_order, Activity.RESULT_OK, null);
		assertEquals(TYOrderOfReceiveListNewActivity.class.getName(), started().getComponent().getClassName());
	}
}
