/*
 * Lists a city's goods, narrows them with a search key typed into the action bar, and opens one
 * item's detail page. That page's web view loads a URL built from the demo service's base URL and
 * the item's serviceId.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

/**
 * Goods: the city's goods on sale, searched by name, and one opened on its detail page.
 */
public class MerchandiseListActivityTest extends AppTest {

	@Test
	public void searchTheGoodsAndOpenOne() throws Exception {
		login(USER);
		// areaId 1 picks the city whose goods are listed, and the expected count of two depends on
		// it.
		app().mCity.areaId = "1";
		MerchandiseListActivity list = open(MerchandiseListActivity.class);
		// Beijing's two goods on sale (a third is off sale)
		assertEquals(2, BusinessListActivityTest.rows(list).getCount());

		((EditText) list.getGDActionBar().findViewById(R.id.search_merchandise_key)).setText("啤酒");
		// settle() lets the search started by the typed key finish before the row count is read.
		settle();
		assertEquals(1, BusinessListActivityTest.rows(list).getCount());
		Merchandise beer = (Merchandise) BusinessListActivityTest.rows(list).getItem(0);
		assertEquals("东直门酒吧", beer.shop.name);

		// Position 1 in the list view is the same row as adapter item 0 above, which is the single
		// beer result.
		list.onListItemClick(list.getListView().getRefreshableView(), null, 1, 0);
		Intent detail = started();
		MerchandiseDetailActivity page = open(MerchandiseDetailActivity.class, detail);
		assertEquals("商品详情", ((TextView) page.findViewById(R.id.gd_action_bar_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertEquals(app().getWebServiceController("demo").getUrl() + "/app/goodsdetail.html?goodsId=" + beer.serviceId,
				shadowOf(web).getLastLoadedUrl());
	}
}
