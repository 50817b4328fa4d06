/*
 * Checks that the manifest's application is RoadApp, that its controller's mPath equals the
 * web_url string, and that a login with the md5 of the test password returns a Contact.
 */
package com.fenvonex.tybusiness.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Application comes from the manifest, and its transport posts to the web_url setting.
 */
public class RoadAppTest extends AppTest {

	@Test
	public void applicationFromTheManifestPostsToWebUrl() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof RoadApp);
		WebServiceController controller = (WebServiceController) app().getWebServiceController("demo");

		// The field is read by reflection, so renaming mPath breaks this test.
		assertEquals(app().getString(R.string.web_url), ReflectionHelpers.getField(controller, "mPath"));
		assertTrue(controller.login(USER, Encrypt.md5(PASSWORD), true, 0, 0) instanceof Contact);
	}
}
