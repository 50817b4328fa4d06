/*
 * Checks that logging out and changing the password both clear app().mUserInfo and start
 * LoginActivity. The @Before method logs in as USER and stores auto-login with the md5 of
 * PASSWORD. Each test therefore begins in the state the settings screen has to undo.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Before;
import org.junit.Test;

/**
 * Settings: log out (the user and auto-login are dropped and login opens), and change the
 * password, which logs out too.
 */
public class SettingActivityTest extends AppTest {

	@Before
	public void loggedIn() throws Exception {
		login(USER);
		Config.getInstance().setAutoLogin(true, USER, Encrypt.md5(PASSWORD));
	}

	@Test
	public void logOutDropsTheUserAndOpensLogin() throws Exception {
		SettingActivity settings = open(SettingActivity.class);
		settings.findViewById(R.id.button_logout).performClick();
		settle();

		// Logout must clear both the in-memory user and the stored auto-login flag that loggedIn()
		// set.
		assertNull(app().mUserInfo);
		assertFalse(Config.getInstance().isAutoLogin());
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void changedPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		((EditText) change.findViewById(R.id.old_password)).setText(PASSWORD);
		((EditText) change.findViewById(R.id.new_password)).setText("second22");
		((EditText) change.findViewById(R.id.repeat_new_password)).setText("second22");
		change.onEvent(R.id.commit);
		settle();

		assertEquals("密码修改成功", toast());
		assertNull(app().mUserInfo);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// The new password is proved on the server by logging in through the controller with its
		// md5 hash. A Contact result means the login was accepted.
		assertTrue(app().getWebServiceController("demo").login(USER, Encrypt.md5("second22"), true, 0, 0) instanceof Contact);
	}
}
