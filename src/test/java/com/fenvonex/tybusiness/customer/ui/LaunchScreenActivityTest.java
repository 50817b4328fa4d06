package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.config.Config;
import com.prilenix.biz.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: the welcome pages on first boot; later, with stored credentials, auto-login and home
 * before the 3 s timeout.
 */
public class LaunchScreenActivityTest extends AppTest {

	@Test
	public void firstBootShowsTheWelcomePages() throws Exception {
		open(LaunchScreenActivity.class);

		assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void storedCredentialsLogInAtStart() throws Exception {
		Config.getInstance().setFirstBoot(false);
		Config.getInstance().setAutoLogin(true, USER, Encrypt.md5(PASSWORD));
		Robolectric.buildActivity(LaunchScreenActivity.class).setup();
		// real time for the request, the clock short of the timeout
		for (int i = 0; i < 100 && app().mUserInfo == null; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}

		assertEquals(USER, app().mUserInfo.userCode);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}
}
