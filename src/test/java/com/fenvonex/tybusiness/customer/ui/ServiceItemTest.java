/*
 * Drives the guide's service screens end to end and checks what the server kept by reopening them.
 * Each test logs in as GUIDE, changes a screen and commits with onEvent(R.id.commit). It then
 * calls settle() before reading the toast or the finishing state. A second open of the same
 * activity starts again from the server's data, so a value that survives it was saved.
 * couponsAllowed() skips the screens and asks the "demo" web service controller for the guide's
 * item list directly.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Service items: the guide picks the items offered and saves them; the list comes back with them
 * selected. The guide's own package services: added with a photo, then one picked from the list is edited.
 */
public class ServiceItemTest extends AppTest {

	@Test
	public void savesTheChosenServiceItems() throws Exception {
		login(GUIDE);
		ServiceItemActivity items = open(ServiceItemActivity.class);
		ListView list = items.getListView().getRefreshableView();
		// The row at position 1 is toggled with a null view. After reopening, only that row reads
		// isSelected "1" while row 2 stays "0".
		list.performItemClick(null, 1, 0);
		items.onEvent(R.id.commit);
		settle();
		assertEquals("保存成功", toast());
		assertTrue(items.isFinishing());

		// The screen is reopened rather than reused, so the selection comes back from the server
		// and not from the first screen's fields.
		items = open(ServiceItemActivity.class);
		list = items.getListView().getRefreshableView();
		assertEquals("景点陪游", ((Contact) list.getItemAtPosition(1)).itemName);
		assertEquals("1", ((Contact) list.getItemAtPosition(1)).isSelected);
		assertEquals("0", ((Contact) list.getItemAtPosition(2)).isSelected);
	}

	/** The coupon box takes one tap, and saving again without touching it keeps the coupons allowed. */
	@Test
	public void couponsStayAllowedWhenSavedAgain() throws Exception {
		login(GUIDE);
		ServiceItemActivity items = open(ServiceItemActivity.class);
		assertFalse(((CheckBox) items.findViewById(R.id.check_service_coupons)).isChecked());
		items.findViewById(R.id.check_service_coupons).performClick();
		items.onEvent(R.id.commit);
		settle();
		assertTrue(couponsAllowed());

		// Saving again with the box untouched must still leave coupons allowed, so the reopened
		// screen has to restore the box's checked state from the saved items.
		items = open(ServiceItemActivity.class);
		items.onEvent(R.id.commit);
		settle();
		assertTrue(couponsAllowed());
	}

	@Test
	public void addsAPackageServiceAndEditsThePickedOne() throws Exception {
		login(GUIDE);
		ServiceListActivity services = open(ServiceListActivity.class);
		services.onEvent(R.id.commit);
		ServiceEditActivity edit = open(ServiceEditActivity.class, started());
		((EditText) edit.findViewById(R.id.desc)).setText("两小时欢唱套餐");
		((EditText) edit.findViewById(R.id.package_price)).setText("199");
		edit.findViewById(R.id.person_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
		camera(edit);
		edit.onEvent(R.id.commit);
		settle();
		assertEquals("提交成功，谢谢！", toast());

		services = open(ServiceListActivity.class);
		ListView list = services.getListView().getRefreshableView();
		// Row 1 is clicked with a real row view built by the adapter. The started intent is kept
		// and reused below, so the edited service is reloaded with the same extras.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent picked = started();
		edit = open(ServiceEditActivity.class, picked);
		assertEquals("199", ((TextView) edit.findViewById(R.id.package_price)).getText().toString());
		((EditText) edit.findViewById(R.id.package_price)).setText("219");
		edit.onEvent(R.id.commit);
		settle();

		edit = open(ServiceEditActivity.class, picked);
		assertEquals("219", ((TextView) edit.findViewById(R.id.package_price)).getText().toString());
	}

	/** Whether the server lists the coupon item (9) as chosen by the logged-in guide. */
	@SuppressWarnings("unchecked")
	private static boolean couponsAllowed() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", String.valueOf(app().mUserInfo.memberId));
		ResponseResult result = (ResponseResult) app().getWebServiceController("demo").listContents("itemList", 0, 10, params, false, null);
		// Only the returned items are scanned. A list without itemId 9 falls through to false.
		for (Contact item : (List<Contact>) result.mContent) {
			if (item.itemId == 9) {
				return "1".equals(item.isSelected);
			}
		}
		return false;
	}
}
