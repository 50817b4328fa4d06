package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenvonex.tybusiness.customer.config.Config;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in: the account and password go to the server; the user it answers is kept, auto-login is
 * stored and home opens. A refusal shows the server's message; empty fields never reach it.
 */
public class LoginActivityTest extends AppTest {

	private LoginActivity logIn(String user, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.vg_userName)).setText(user);
		((EditText) login.findViewById(R.id.vg_passWord)).setText(password);
		login.findViewById(R.id.loadingButton).performClick();
		settle();
		return login;
	}

	@Test
	public void logInOpensHomeAndStoresAutoLogin() throws Exception {
		logIn(USER, PASSWORD);

		assertEquals(USER, app().mUserInfo.userCode);
		assertTrue(Config.getInstance().isAutoLogin());
		assertEquals(USER, Config.getInstance().getUserName());
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		logIn(USER, "000000");

		assertNull(app().mUserInfo);
		assertEquals("密码错误", toast());
		assertNull(started());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
		logIn(USER, "");

		assertEquals(app().getString(R.string.invalid_username_or_password_prompt), toast());
		// a request would have shown the progress dialog
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(app().mUserInfo);
	}
}
