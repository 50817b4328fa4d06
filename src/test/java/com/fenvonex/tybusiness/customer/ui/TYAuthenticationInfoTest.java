package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prilenix.biz.R;

import org.junit.Test;

/**
 * Identity certification: name, ID number and both sides photographed and uploaded are submitted
 * for review; an empty ID number is refused before any request.
 */
public class TYAuthenticationInfoTest extends GuideTest {

	@Test
	public void idCardWithBothPhotosGoesUnderReview() throws Exception {
		login(USER);
		TYTourGuideCertification certification = open(TYTourGuideCertification.class);
		certification.findViewById(R.id.ly_idcards).performClick();
		TYAuthenticationInfo form = open(TYAuthenticationInfo.class, started());
		((EditText) form.findViewById(R.id.et_IDcardnumber)).setText("450302199001011234");
		photograph(form, R.id.iv_certificatespositive);
		photograph(form, R.id.iv_certificatesback);
		click(form.getWindow().getDecorView(), "提交");

		assertEquals("提交成功", toast());
		assertEquals("0", shadowOf(form).getResultIntent().getStringExtra("state"));
		// the login after the submission brings the account's state: under review
		assertEquals(0, app().mUserInfo.verifyStatus);
	}

	@Test
	public void emptyIdNumberIsRefused() throws Exception {
		login(USER);
		TYAuthenticationInfo form = open(TYAuthenticationInfo.class, TYAuthenticationInfo.getIntent(app(), 4));
		click(form.getWindow().getDecorView(), "提交");

		assertEquals("证件号不得为空", toast());
		assertFalse(form.isFinishing());
	}

	/** Taps the picture, takes "拍照" from the sheet; the camera writes its picture and answers OK. */
	private static void photograph(TYAuthenticationInfo form, int picture) throws Exception {
		form.findViewById(picture).performClick();
		settle();
		click(shadowOf(app()).getLatestPopupWindow().getContentView(), "拍照");
		camera(form);
	}
}
