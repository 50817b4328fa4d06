package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.Store;

/**
 * Register: the SMS code the server sends is checked by the server as the account is registered,
 * then the account is logged in and the success screen opens.
 */
public class RegisterActivityTest extends AppTest {
	private static final String PHONE = "13900000009";

	/** Fills the form after asking for the SMS code; returns the code of the text message the server sent. */
	private String fill(RegisterActivity register) throws Exception {
		((EditText) register.findViewById(R.id.register_name)).setText(PHONE);
		register.findViewById(R.id.register_get_verify).performClick();
		settle();
		((EditText) register.findViewById(R.id.register_password)).setText("abc12345");
		((EditText) register.findViewById(R.id.register_password_confirm)).setText("abc12345");
		((CheckBox) register.findViewById(R.id.ib_agreement)).setChecked(true);
		Store store = ReflectionHelpers.getStaticField(StandInServer.class, "sStore");
		return store.codes.get(PHONE);
	}

	@Test
	public void registerWithTheSmsCodeLogsTheNewAccountIn() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		String code = fill(register);
		((EditText) register.findViewById(R.id.register_verify)).setText(code);
		register.findViewById(R.id.registerButton).performClick();
		settle();

		assertEquals(PHONE, app().mUserInfo.userCode);
		assertEquals(RegisterSuccessActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(register.isFinishing());
	}

	@Test
	public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		String code = fill(register);
		((EditText) register.findViewById(R.id.register_verify)).setText(code.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.registerButton).performClick();
		settle();

		assertEquals("验证码错误", toast());
		assertNull(started());
		// nothing was registered
		Object login = app().getWebServiceController("demo").login(PHONE, Encrypt.md5("abc12345"), true, 0, 0);
		assertTrue(!(login instanceof Contact));
	}

	@Test
	public void theCodeComesOnlyInTheTextMessage() throws Exception {
		WebServiceController controller = (WebServiceController) app().getWebServiceController("demo");
		JsonNode reply = (JsonNode) controller.requestVerifyCode(2, PHONE, true, true, null);
		assertTrue(reply.path("verify").isMissingNode());
	}
}
