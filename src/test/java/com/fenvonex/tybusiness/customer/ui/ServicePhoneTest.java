package com.fenvonex.tybusiness.customer.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Service phone: the guide changes the phone customers call; the server keeps it for the next login. */
public class ServicePhoneTest extends AppTest {

	@Test
	public void changesTheServicePhone() throws Exception {
		login(GUIDE);
		ServiceSettingActivity setting = open(ServiceSettingActivity.class);
		setting.findViewById(R.id.bc_phonenum).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.input)).setText("13911112222");
		dialog.findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("提交成功，谢谢！", toast());
		assertEquals("13911112222", login(GUIDE).mentorMobile);
	}
}
