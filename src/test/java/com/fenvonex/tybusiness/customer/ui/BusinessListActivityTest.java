package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import android.widget.PopupWindow;

import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Venues: the city's list filtered by a district picked in the filter panel, a venue's detail
 * collected, and the collected list showing it; a correction of a venue's details; typing in the
 * venue search, opened from the wrapped list's search action, shows its matches.
 */
public class BusinessListActivityTest extends AppTest {

	@Before
	public void inBeijing() throws Exception {
		login(USER);
		app().mCity.areaId = "1";
		app().mCity.areaName = "北京";
	}

	@Test
	public void districtFilterThenCollectAVenue() throws Exception {
		BusinessListActivity list = open(BusinessListActivity.class);
		assertEquals(3, rows(list).getCount());

		// the district label opens the options; 东城区 is the second
		list.findViewById(R.id.fliter_1_layout).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView().findViewById(R.id.list_fliter);
		options.performItemClick(null, 1, 1);
		settle();
		assertEquals(2, rows(list).getCount());
		Business first = (Business) rows(list).getItem(0);
		assertEquals("东城区", first.districtName);
		assertEquals("东城区", ((Business) rows(list).getItem(1)).districtName);

		list.onListItemClick(list.getListView().getRefreshableView(), null, 1, 0);
		Intent detail = started();
		assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
		BusinessDetailActivity venue = open(BusinessDetailActivity.class, detail);
		venue.findViewById(R.id.favorite_business).performClick();
		settle();
		assertEquals("收藏成功", toast());

		BusinessListActivity collected = open(BusinessListActivity.class,
				new Intent(app(), BusinessListActivity.class).putExtra("type", BusinessListActivity.TYPE_COLLECT));
		assertEquals(1, rows(collected).getCount());
		assertEquals(first.shopId, ((Favorite) rows(collected).getItem(0)).shop.shopId);
		assertTrue(((Favorite) rows(collected).getItem(0)).shop.isCollected == 1);
	}

	@Test
	public void venueCorrectionWithOnlyABoxTicked() throws Exception {
		RecoveryErrorActivity correct = open(RecoveryErrorActivity.class, RecoveryErrorActivity.getIntent(app(), 3));
		((CheckBox) correct.findViewById(R.id.check_business_close)).setChecked(true);
		correct.getGDActionBar().getItem(0).getItemView().performClick();
		settle();
		assertEquals("发送成功", toast());
	}

	@Test
	public void typingInTheVenueSearchShowsTheMatches() throws Exception {
		// the wrapped list's search action opens the venue search
		open(BusinessListWrapperActivity.class).onEvent(R.id.action_bar_search);
		assertEquals(BusinessSearchActivity.class.getName(), started().getComponent().getClassName());
		BusinessSearchActivity search = open(BusinessSearchActivity.class);
		((EditText) search.findViewById(R.id.et_search_key)).setText("客栈");
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_match_layout).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_del).getVisibility());
	}

	/** The rows of a list screen, without the list's header and footer views. */
	static ListAdapter rows(GDListActivity screen) {
		ListAdapter rows = screen.getListView().getRefreshableView().getAdapter();
		return rows instanceof WrapperListAdapter ? ((WrapperListAdapter) rows).getWrappedAdapter() : rows;
	}
}
