package com.fenvonex.tybusiness.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.ui.SettingActivity;
import com.fenvonex.tybusiness.customer.ui.TYOrderOfReceiveListNewActivity;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

/**
 * The slide menu of a screen: its header asks for a login, after the login that its order item
 * asked for the item opens the user's orders, and the header then shows the user.
 */
public class SlideMenuWrapperTest extends AppTest {

	@Test
	public void loginForTheOrderItemOpensTheOrdersAndShowsTheUser() throws Exception {
		SettingActivity screen = open(SettingActivity.class);
		SlideMenuWrapper menu = new SlideMenuWrapper(screen);
		menu.peekDrawer();
		TextView nickname = (TextView) screen.getWindow().getDecorView().findViewById(R.id.tv_slidemenu_nickname);
		assertEquals("点击登录", nickname.getText().toString());

		Contact user = login(USER);
		menu.onActivityResult(R.id.menu_item_order, Activity.RESULT_OK, null);
		assertEquals(TYOrderOfReceiveListNewActivity.class.getName(), started().getComponent().getClassName());
		menu.peekDrawer();
		assertEquals(user.nickName, nickname.getText().toString());
	}
}
