package com.fenvonex.tybusiness.customer.ui;

import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Service items: the guide picks the items offered and saves them; the list comes back with them selected. */
public class ServiceItemTest extends AppTest {

	@Test
	public void savesTheChosenServiceItems() throws Exception {
		login(GUIDE);
		ServiceItemActivity items = open(ServiceItemActivity.class);
		ListView list = items.getListView().getRefreshableView();
		list.performItemClick(null, 1, 0);
		items.onEvent(R.id.commit);
		settle();
		assertEquals("保存成功", toast());
		assertTrue(items.isFinishing());

		items = open(ServiceItemActivity.class);
		list = items.getListView().getRefreshableView();
		assertEquals("景点陪游", ((Contact) list.getItemAtPosition(1)).itemName);
		assertEquals("1", ((Contact) list.getItemAtPosition(1)).isSelected);
		assertEquals("0", ((Contact) list.getItemAtPosition(2)).isSelected);
	}
}
