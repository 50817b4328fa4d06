package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A guide found by name in the people search opens on the profile; following counts the user among
 * the guide's fans.
 */
public class ContactDetailsActivityTest extends AppTest {

	@Test
	public void guideFoundBySearchIsFollowed() throws Exception {
		login(USER);
		ContactListActivity people = open(ContactListActivity.class);
		((EditText) people.findViewById(R.id.query)).setText("李娜");
		people.findViewById(R.id.search).performClick();
		settle();
		ListView rows = people.getListView().getRefreshableView();
		int row = rows.getHeaderViewsCount();
		rows.performItemClick(null, row, rows.getItemIdAtPosition(row));
		settle();

		Intent profile = started();
		assertEquals("10002", profile.getStringExtra("memberId"));
		ContactDetailsActivity details = open(ContactDetailsActivity.class, profile);
		assertEquals("导游李娜", ((TextView) details.findViewById(R.id.user_name)).getText().toString());
		details.findViewById(R.id.follow_containe).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("1", ((TextView) details.findViewById(R.id.fans_number)).getText().toString());
	}
}
