package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Register: the SMS code the server sends is checked on the phone, then the account is registered
 * and logged in, and the success screen opens.
 */
public class RegisterActivityTest extends AppTest {
	private static final String PHONE = "13900000009";

	/** Fills the form after asking for the SMS code; returns the code the server sent. */
	private String fill(RegisterActivity register) throws Exception {
		((EditText) register.findViewById(R.id.register_name)).setText(PHONE);
		register.findViewById(R.id.register_get_verify).performClick();
		settle();
		((EditText) register.findViewById(R.id.register_password)).setText("abc12345");
		((EditText) register.findViewById(R.id.register_password_confirm)).setText("abc12345");
		((CheckBox) register.findViewById(R.id.ib_agreement)).setChecked(true);
		return ReflectionHelpers.getField(register, "mVerifyCode");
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
	public void aWrongSmsCodeIsRefusedOnThePhone() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		String code = fill(register);
		((EditText) register.findViewById(R.id.register_verify)).setText(code.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.registerButton).performClick();
		settle();

		assertEquals("验证码有误，请核对", toast());
		assertNull(started());
		// nothing was registered
		Object login = app().getWebServiceController("demo").login(PHONE, Encrypt.md5("abc12345"), true, 0, 0);
		assertTrue(!(login instanceof Contact));
	}
}
