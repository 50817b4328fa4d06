/*
 * Registers a phone number against the demo server. fill() requests the SMS code and completes the
 * form, and the tests then register with the sent code, with a wrong code, or through the profile
 * step. The code is read back with sms(PHONE), and a test checks that the reply to a code request
 * does not carry the code, so the text message is the only source. A direct login afterwards shows
 * whether the account exists and which profile it stored.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Register: the SMS code the server sends is checked by the server as the account is registered,
 * then the account is logged in and the success screen opens; or the next step's profile (picture,
 * nickname, sex, city, birthday) is filled first and saved to the new account.
 */
public class RegisterActivityTest extends AppTest {
	/**
	 * The phone number that every test here registers.
	 */
	private static final String PHONE = "13900000009";

	/** Fills the form after asking for the SMS code; returns the code of the text message the server sent. */
	private String fill(RegisterActivity register) throws Exception {
		((EditText) register.findViewById(R.id.register_name)).setText(PHONE);
		// The code is requested before the password fields are filled, and settle() lets the
		// request finish so that sms(PHONE) can find the message.
		register.findViewById(R.id.register_get_verify).performClick();
		settle();
		((EditText) register.findViewById(R.id.register_password)).setText("abc12345");
		((EditText) register.findViewById(R.id.register_password_confirm)).setText("abc12345");
		((CheckBox) register.findViewById(R.id.ib_agreement)).setChecked(true);
		return sms(PHONE);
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
		// The reply is read as JSON and must have no verify field, so the code is never handed
		// back to the caller.
		JsonNode reply = (JsonNode) controller.requestVerifyCode(2, PHONE, true, true, null);
		assertTrue(reply.path("verify").isMissingNode());
	}

	@Test
	public void theProfileStepFillsItsRowsAndRegisters() throws Exception {
		WebServiceController controller = (WebServiceController) app().getWebServiceController("demo");
		// The code is requested first so that sms(PHONE) has a message to supply the profile
		// screen's verify extra.
		controller.requestVerifyCode(2, PHONE, true, true, null);
		RegisterNextActivity next = open(RegisterNextActivity.class, new Intent(app(), RegisterNextActivity.class)
				.putExtra("ucode", PHONE).putExtra("verify", sms(PHONE)).putExtra("pwd", "abc12345"));
		// the picture: 拍照, the camera's answer, then the crop's
		next.findViewById(R.id.register_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
		camera(next);
		// After the camera answers, the screen starts a crop, and answering it with a 240 by 240
		// bitmap under data gives the screen its picture.
		ShadowActivity.IntentForResult crop = shadowOf(next).getNextStartedActivityForResult();
		shadowOf(next).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
		settle();
		((EditText) next.findViewById(R.id.regist_username)).setText("小周");
		// A single tap on the sex row leaves sex at 0, as checked below.
		next.findViewById(R.id.register_sex_mlayout).performClick();
		next.findViewById(R.id.layout_seat).performClick();
		ShadowActivity.IntentForResult seat = shadowOf(next).getNextStartedActivityForResult();
		// The city chooser opens from the screen's own request and row 0 is picked; its result
		// code and intent are then handed back to the profile screen by hand.
		CitySelectActivity cities = open(CitySelectActivity.class, seat.intent);
		((ListView) cities.findViewById(R.id.citylist)).performItemClick(null, 0, 0);
		shadowOf(next).receiveResult(seat.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		next.findViewById(R.id.regist_userbirth).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next.findViewById(R.id.registerButton).performClick();
		settle();

		assertEquals(PHONE, app().mUserInfo.userCode);
		// what was filled in is the account's, in the app and on the server
		Contact saved = (Contact) app().getWebServiceController("demo").login(PHONE, Encrypt.md5("abc12345"), true, 0, 0);
		// Both the app's logged-in user and the server's stored copy are checked, so a field saved
		// in only one place fails the test.
		for (Contact user : new Contact[] {app().mUserInfo, saved}) {
			assertEquals("小周", user.nickName);
			assertEquals(0, user.sex); // 男
			// logoUrl is passed as the failure message, so a path outside /upload/ is reported
			// together with its value.
			assertTrue(user.logoUrl, user.logoUrl.startsWith("/upload/"));
			assertEquals(shadowOf(cities).getResultIntent().getStringExtra("cityid"), user.city);
			assertEquals(((TextView) next.findViewById(R.id.regist_userbirth)).getText().toString(), user.birthday);
		}
	}
}
