package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Party;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/**
 * Parties: one published at a venue, joined by another member from the city's list, and then in
 * that member's own list.
 */
public class ProcessEditActivityTest extends AppTest {

	@Test
	public void publishAPartyThenAnotherMemberJoinsIt() throws Exception {
		publish();
		assertEquals("提交成功，谢谢！", toast());

		login(GUIDE);
		ProcessAllListActivity city = open(ProcessAllListActivity.class);
		assertEquals(1, BusinessListActivityTest.rows(city).getCount());
		Party party = (Party) BusinessListActivityTest.rows(city).getItem(0);
		assertEquals("东城区王府井大街 88 号", party.address);
		city.onListItemClick(city.getListView().getRefreshableView(), null, 1, 0);
		ProcessDetailsActivity detail = open(ProcessDetailsActivity.class, started());
		TextView join = (TextView) detail.findViewById(R.id.btn_accept);
		assertEquals("报名参加", join.getText().toString());
		join.performClick();
		settle();
		assertEquals("您已成功报名", toast());
		assertEquals("已报名", join.getText().toString());
		// the sign-up tab: the publisher and the new member
		assertEquals(2, BusinessListActivityTest.rows(detail).getCount());

		ProcessMyListActivity mine = open(ProcessMyListActivity.class);
		assertEquals(party.partyId, ((Party) BusinessListActivityTest.rows(mine).getItem(0)).partyId);
	}

	@Test
	public void theFriendsCircleShowsAPublishedParty() throws Exception {
		publish();
		MixedListWrapperActivity circle = open(MixedListWrapperActivity.class);
		assertEquals("周五王府井唱歌", ((Party) BusinessListActivityTest.rows(circle).getItem(0)).title);
	}

	/** The user publishes a party at a venue of the city, as the venue's screen opens the editor. */
	private static void publish() throws Exception {
		login(USER);
		app().mCity.areaId = "1";
		// as a venue's screen opens it (ProcessEditActivity.startActivity(Activity, Business))
		ProcessEditActivity edit = open(ProcessEditActivity.class, new Intent(app(), ProcessEditActivity.class)
				.putExtra("type111", 1).putExtra("shopId", 3).putExtra("shopName", "王府井KTV"));
		((EditText) edit.findViewById(R.id.desc)).setText("周五王府井唱歌");
		edit.onEvent(R.id.commit);
		settle();
	}

	/** A start at 23:45 is offered as 00:00 of the next day, the next half hour, and kept as such. */
	@Test
	public void theTimePickerRoundsALateStartToTheNextDay() throws Exception {
		login(USER);
		ProcessEditActivity edit = open(ProcessEditActivity.class);
		Calendar late = Calendar.getInstance();
		late.add(Calendar.DAY_OF_YEAR, 1);
		late.set(Calendar.HOUR_OF_DAY, 23);
		late.set(Calendar.MINUTE, 45);
		ReflectionHelpers.setField(edit, "mPartyTime", late);
		edit.onEvent(R.string.choose_process_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();

		Calendar picked = ReflectionHelpers.getField(edit, "mPartyTime");
		late.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(late.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, picked.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, picked.get(Calendar.MINUTE));
	}

	@Test
	public void aPartyWithoutADescriptionIsNotSent() throws Exception {
		login(USER);
		ProcessEditActivity edit = open(ProcessEditActivity.class);
		edit.onEvent(R.id.commit);
		settle();
		assertEquals("请输入您的描述", toast());
		assertFalse(edit.isFinishing());
	}
}
