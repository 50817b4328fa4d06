/*
 * Tests the home screen's banners, guide pager and product list, before and after a city is
 * chosen. Each test logs in as USER and opens TYIndexActivity. The helpers guides() and products()
 * read names out of the pager pages and the list adapter, so whole lists can be compared in order.
 * The city change is driven by hand: the chooser is opened with the intent home started and a row
 * is clicked. Its result is then delivered back to home with receiveResult.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Product;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home: the banners, guides and products of the data file, and choosing a city, after which the
 * lists are the city's.
 */
public class TYIndexActivityTest extends AppTest {

	@Test
	public void homeListsBannersGuidesAndProducts() throws Exception {
		login(USER);
		TYIndexActivity home = open(TYIndexActivity.class);

		// no city chosen yet: the banner for every city, every guide, every product on sale
		ViewPager banners = (ViewPager) home.findViewById(R.id.banner_pager);
		assertEquals(1, banners.getAdapter().getCount());
		// Clicking the only banner page starts TYWebViewNewActivity with the banner's title as an
		// extra.
		banners.getChildAt(0).performClick();
		Intent page = started();
		assertEquals(TYWebViewNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("找一位本地导游", page.getStringExtra("title"));
		assertEquals(Arrays.asList("导游李娜", "导游张伟"), guides(home));
		assertEquals(Arrays.asList("漓江竹筏一日游", "西街客栈双人间", "阳朔骑行半日游"), products(home.getListView().getRefreshableView()));
		// the allowance rule's text, kept for the booking screens
		assertEquals("通过导游认证即得 50 元补贴", app().desc);
	}

	@Test
	public void choosingACityReloadsTheLists() throws Exception {
		login(USER);
		TYIndexActivity home = open(TYIndexActivity.class);
		home.findViewById(R.id.choose_city).performClick();
		Intent choose = started();
		ChooseCityActivity chooser = open(ChooseCityActivity.class, choose);
		ListView cities = (ListView) chooser.findViewById(R.id.open_citys);
		assertEquals("桂林", ((TextView) cities.getChildAt(2).findViewById(R.id.item_name)).getText().toString());
		cities.performItemClick(cities.getChildAt(2), 2, 2);
		assertTrue(chooser.isFinishing());
		// The result is delivered with null data, so home must learn the chosen city from
		// something other than the result intent. The city label, two banners and a single guide
		// then show it.
		shadowOf(home).receiveResult(choose, Activity.RESULT_OK, null);
		settle();

		assertEquals("桂林", ((TextView) home.findViewById(R.id.choose_city)).getText().toString());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.banner_pager)).getAdapter().getCount());
		assertEquals(Arrays.asList("导游李娜"), guides(home));
		// one page of guides, one dot
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.ll_index_point)).getChildCount());
	}

	@Test
	public void aProductRowOpensItsDetails() throws Exception {
		login(USER);
		TYIndexActivity home = open(TYIndexActivity.class);
		ListView list = home.getListView().getRefreshableView();
		// Adding getHeaderViewsCount() skips the list headers, so the first product row is built.
		// Its rl_index click starts the details screen for productId 1.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rl_index).performClick();
		Intent details = started();
		assertEquals(1, details.getLongExtra("productId", 0));
		// the product found: its buttons shown
		TYProductDetailsActivity product = open(TYProductDetailsActivity.class, details);
		assertEquals(View.VISIBLE, product.findViewById(R.id.ll_container_btn).getVisibility());
	}

	/** The names on the guide pager's pages. */
	private static List<String> guides(Activity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_index_tour);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each pager page holds three name slots and empty slots are skipped. A page with two
			// guides therefore yields two names, not three.
			for (int id : new int[] { R.id.tv_first, R.id.tv_second, R.id.tv_third }) {
				CharSequence name = ((TextView) pager.getChildAt(i).findViewById(id)).getText();
				if (name.length() > 0) {
					names.add(name.toString());
				}
			}
		}
		return names;
	}

	/** The names of the products a list shows, in order. */
	static List<String> products(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items that are not a Product are skipped, so header items never add a name.
			if (adapter.getItem(i) instanceof Product) {
				names.add(((Product) adapter.getItem(i)).name);
			}
		}
		return names;
	}
}
