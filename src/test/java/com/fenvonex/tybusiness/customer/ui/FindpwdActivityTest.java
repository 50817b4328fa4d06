package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

/**
 * Reset a forgotten password: the SMS code is checked by the server, the new password is set, and
 * the account logs in with it.
 */
public class FindpwdActivityTest extends AppTest {

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		FindpwdActivity find = open(FindpwdActivity.class);
		((EditText) find.findViewById(R.id.vg_userName)).setText(GUIDE);
		find.findViewById(R.id.get_verify_code).performClick();
		settle();
		// the text message the stand-in server sent
		((EditText) find.findViewById(R.id.vg_passWord)).setText(sms(GUIDE));
		find.findViewById(R.id.findpwd_next).performClick();
		settle();

		Intent next = started();
		assertEquals(FindpwdNextActivity.class.getName(), next.getComponent().getClassName());
		FindpwdNextActivity reset = open(FindpwdNextActivity.class, next);
		((EditText) reset.findViewById(R.id.find_phone)).setText("newpass1");
		((EditText) reset.findViewById(R.id.find_confirmpassword)).setText("newpass1");
		reset.findViewById(R.id.findbackButton).performClick();
		settle();

		assertEquals("密码修改成功", toast());
		assertTrue(reset.isFinishing());
		assertTrue(app().getWebServiceController("demo").login(GUIDE, Encrypt.md5("newpass1"), true, 0, 0) instanceof Contact);
	}
}
