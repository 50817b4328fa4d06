/*
 * Checks the start-up settings on the Config singleton. First boot stays true until it is cleared.
 * Auto-login holds the user name and md5 password until it is turned off, which also clears the
 * password.
 */
package com.fenvonex.tybusiness.customer.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravobex.studio.util.Encrypt;
import com.evrira.RoadApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings the start reads: first boot until the welcome is seen, and auto-login with the
 * stored user and md5 password until the user logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoadApp.class)
public class ConfigTest {

	@Test
	public void firstBootUntilWelcomeIsSeen() {
		// The class is fully qualified because the Robolectric Config annotation uses the short
		// name in this file.
		com.fenvonex.tybusiness.customer.config.Config config = com.fenvonex.tybusiness.customer.config.Config.getInstance();
		// This assumes a fresh settings store: a new install is on first boot with auto-login off.
		assertTrue(config.isFirstBoot());
		assertFalse(config.isAutoLogin());

		config.setFirstBoot(false);

		assertFalse(config.isFirstBoot());
	}

	@Test
	public void autoLoginKeepsUserAndMd5PasswordUntilLogout() {
		com.fenvonex.tybusiness.customer.config.Config config = com.fenvonex.tybusiness.customer.config.Config.getInstance();
		config.setAutoLogin(true, "13800000000", Encrypt.md5("secret"));

		assertTrue(config.isAutoLogin());
		assertEquals("13800000000", config.getUserName());
		// The stored password is the lowercase hex md5 digest string, not the plain text.
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", config.getPassword());

		config.setAutoLogin(false, null, null);

		assertFalse(config.isAutoLogin());
		assertNull(config.getPassword());
	}
}
