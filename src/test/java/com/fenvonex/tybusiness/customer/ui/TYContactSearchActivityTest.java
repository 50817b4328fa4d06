/*
 * Covers the search flow from the hot-word grid to TYSearchResultActivity. The search button
 * passes the typed word on as the keyWords extra. The result screen is then opened with that same
 * intent, so both sides of the hand-off are checked.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

/**
 * Search: the hot words, a word that finds a guide, and one that finds none (the empty view).
 */
public class TYContactSearchActivityTest extends AppTest {

	@Test
	public void aWordFindsTheGuide() throws Exception {
		login(USER);
		TYContactSearchActivity search = open(TYContactSearchActivity.class);
		ListAdapter hot = ((GridView) search.findViewById(R.id.grid_search_hot)).getAdapter();
		// The first hot word is read from the grid's adapter, not from its drawn views.
		assertEquals("摄影", ((KeywordElement) hot.getItem(0)).mKeyName);

		((EditText) search.findViewById(R.id.et_search_key)).setText("漓江");
		search.findViewById(R.id.btn_search).performClick();
		Intent found = started();
		assertEquals("漓江", found.getStringExtra("keyWords"));
		TYSearchResultActivity result = open(TYSearchResultActivity.class, found);

		assertEquals("导游李娜", ((TextView) result.findViewById(R.id.contact_name)).getText().toString());
		// The empty view stays hidden when a guide is found.
		assertFalse(result.findViewById(R.id.empty_text).isShown());
	}

	@Test
	public void aWordMatchingNoGuideShowsTheEmptyView() throws Exception {
		login(USER);
		// Builds the result intent directly with keyWords, skipping the search screen. A word with
		// no match must show the empty text.
		TYSearchResultActivity result = open(TYSearchResultActivity.class,
				new Intent(app(), TYSearchResultActivity.class).putExtra("keyWords", "火星"));

		TextView empty = (TextView) result.findViewById(R.id.empty_text);
		assertTrue(empty.isShown());
		assertEquals("没有搜到您要找的内容", empty.getText().toString());
	}
}
