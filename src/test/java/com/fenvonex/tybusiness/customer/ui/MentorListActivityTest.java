/*
 * Checks the venue-kind filter that HomeActivity builds and the guide list each kind tile opens,
 * reading the guide names straight from the list's rows.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.FilterContent;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Guides by the kind of venue they serve at: the kinds HomeActivity's filter asks for, and the list
 * each of its kind tiles opens (only 导游张伟 serves at a venue, 王府井KTV).
 */
public class MentorListActivityTest extends AppTest {

	@Test
	public void eachKindListsTheGuidesServingAtSuchAVenue() throws Exception {
		HomeActivity home = open(HomeActivity.class);
		// refreshFilter(null) is called directly rather than through the UI, and the first filter
		// in its result is the one keyed by venue kind.
		Filter kinds = (Filter) ((List<?>) ((ResponseResult) home.refreshFilter(null)).mContent).get(0);
		assertEquals("searchBCType", kinds.key);
		List<String> tags = new ArrayList<String>();
		for (FilterContent kind : kinds.content) {
			// Tag and value are joined so that one list comparison checks both, and the all entry
			// contributes nothing after its tag.
			tags.add(kind.tag + kind.value);
		}
		assertEquals(Arrays.asList("全部", "酒吧2", "量贩KTV3", "商务会所4"), tags);

		home.findViewById(R.id.ktv_container).performClick();
		assertEquals(Arrays.asList("导游张伟"), guides(open(MentorListActivity.class, started())));
		home.findViewById(R.id.bar_container).performClick();
		assertEquals(Arrays.asList(), guides(open(MentorListActivity.class, started())));
	}

	/**
	 * Any row that is not a Contact is skipped, so only guide nicknames are returned and an empty
	 * list means no guide is listed.
	 */
	private static List<String> guides(MentorListActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.pull_listview1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof Contact) {
				names.add(((Contact) rows.getItemAtPosition(i)).nickName);
			}
		}
		return names;
	}
}
