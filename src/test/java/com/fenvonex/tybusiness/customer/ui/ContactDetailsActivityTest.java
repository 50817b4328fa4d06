package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailSetMealHeader;
import com.fenvonex.tybusiness.customer.wigdet.TYContactDetailLabelHeader;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;
import com.prilenix.biz.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A guide found by name in the people search opens on the profile; following counts the user among
 * the guide's fans. A label tapped on the profile opens the labels, where a tap votes for it; the
 * profile shows the guide's set meals and leads to all of them; a guide without shops is shared.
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

	@Test
	public void aLabelTappedOnTheProfileIsVotedForInItsDialog() throws Exception {
		login(USER);
		Start.click(Start.find(header(profile("10002"), TYContactDetailLabelHeader.class), "热情"));
		Dialog labels = ShadowDialog.getLatestDialog();
		Start.click(Start.find(labels.getWindow().getDecorView(), "热情"));
		settle();
		assertEquals("9", ((TextView) labels.findViewById(R.id.count)).getText().toString());
	}

	@Test
	public void theGuidesSetMealsLeadToTheirList() throws Exception {
		login(USER);
		ContactDetailSetMealHeader meals = header(profile("10004"), ContactDetailSetMealHeader.class);
		assertEquals("欢唱豪华套餐", ((SetMeal) ((ListView) meals.findViewById(R.id.listView)).getAdapter().getItem(0)).title);
		meals.findViewById(R.id.whole_btn).performClick();
		Intent all = started();
		assertEquals(SetMealActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("10004", all.getStringExtra("mentorId"));
	}

	@Test
	public void aGuideWithoutShopsIsShared() throws Exception {
		login(USER);
		ContactDetailsActivity details = profile("10004");
		details.findViewById(R.id.share_containe).performClick();
		settle();
		assertFalse(details.isFinishing());
	}

	private static ContactDetailsActivity profile(String memberId) throws InterruptedException {
		return open(ContactDetailsActivity.class, new Intent(app(), ContactDetailsActivity.class).putExtra("memberId", memberId));
	}

	/** The profile's section of that kind, as its list holds it (the list lays out only what fits the screen). */
	private static <T extends View> T header(ContactDetailsActivity details, Class<T> kind) {
		ListView list = (ListView) details.findViewById(R.id.pull_listview);
		for (int i = 0; ; i++) {
			View section = list.getAdapter().getView(i, null, list);
			if (kind.isInstance(section)) {
				return kind.cast(section);
			}
		}
	}
}
