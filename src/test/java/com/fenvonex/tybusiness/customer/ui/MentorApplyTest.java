/*
 * Drives the guide application through its screens: the first form takes both sides of the ID card
 * by camera and hands their URLs to the next step, and the message step submits an application
 * that the pending-audit screen then withdraws. Both tests log in first because the screens read
 * the logged-in user from app().mUserInfo. The withdrawal test also gives that user a venue before
 * the message screen opens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.data.Business;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A user applies to be a guide at a venue, then withdraws the application while it waits for review; the
 * first step takes the two sides of the ID card with the camera.
 */
public class MentorApplyTest extends AppTest {

	@Test
	public void idCardSidesAreTakenWithTheCamera() throws Exception {
		login(USER);
		MentorApplyActivity apply = open(MentorApplyActivity.class);
		((EditText) apply.findViewById(R.id.et_realname)).setText("王小明");
		((EditText) apply.findViewById(R.id.et_IDcardnumber)).setText("11010119900101123X");
		// Each picture view opens the photo dialog, its camera button starts a capture, and
		// camera(apply) answers it, so the front and the back are taken in the same way, one after
		// the other.
		for (int side : new int[] { R.id.iv_certificatespositive, R.id.iv_certificatesback }) {
			apply.findViewById(side).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
			camera(apply);
		}
		apply.findViewById(R.id.commit_btn).performClick();
		Intent next = started();
		assertEquals(MentorApplyBusinessActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra("idCardUrlFront"));
		assertNotNull(next.getStringExtra("idCardUrlBack"));
		// Distinct values show that each side kept its own capture rather than both ending up with
		// the last one taken.
		assertNotEquals(next.getStringExtra("idCardUrlFront"), next.getStringExtra("idCardUrlBack"));
	}

	@Test
	public void appliesThenWithdraws() throws Exception {
		login(USER);
		Business shop = new Business(3, "王府井KTV", "东城区王府井大街 88 号");
		shop.shopsName = shop.name;
		// The list is replaced rather than appended to, so the user has exactly this one venue
		// when the message screen opens.
		app().mUserInfo.businesses = new ArrayList<Business>();
		app().mUserInfo.businesses.add(shop);
		MentorApplyMessageActivity message = open(MentorApplyMessageActivity.class, MentorApplyMessageActivity.getIntent(app(),
				"游客小王", "王小明", "11010119900101123X", "13800000001", "front.jpg", "back.jpg"));
		message.findViewById(R.id.commit_btn).performClick();
		settle();
		// verifyStatus 0 after the commit marks the application as waiting for review, and the
		// withdrawal below is expected to turn it into -1.
		assertEquals(0, app().mUserInfo.verifyStatus);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

		// The pending screen opens from the intent that the success dialog's OK button started,
		// the way a user would reach it.
		MentorApplyPendingAuditActivity pending = open(MentorApplyPendingAuditActivity.class, started());
		pending.findViewById(R.id.btn_mentor_apply_pending).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals(-1, app().mUserInfo.verifyStatus);
		assertTrue(pending.isFinishing());

		// nothing waits for review any more: a second withdrawal is refused
		pending = open(MentorApplyPendingAuditActivity.class);
		pending.findViewById(R.id.btn_mentor_apply_pending).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("没有审核中的申请", toast());
	}
}
