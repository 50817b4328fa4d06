package com.fenvonex.tybusiness.customer.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Buying a guide's set meal for one of the venue's guides; the wallet pays, a card payment sends nothing and stays unpaid; a bought one is cancelled from the member's set meals. */
public class SetMealTest extends AppTest {

	@Test
	public void buysTheSetMealFromTheWallet() throws Exception {
		SetMealPayActivity pay = buy();
		assertEquals("支付成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		assertEquals(6, sold());

		// by card: the pay plugin only signs the request, nothing is taken
		pay = open(SetMealPayActivity.class, pay.getIntent());
		pay.findViewById(R.id.pay_cxk_layout).performClick();
		pay.findViewById(R.id.pay_btn).performClick();
		settle();
		assertEquals(6, sold());
	}

	@Test
	public void boughtSetMealIsCancelledBackToTheWallet() throws Exception {
		buy();

		PlansActivity plans = open(PlansActivity.class);
		assertEquals("欢唱豪华套餐", ((TextView) row(plans).findViewById(R.id.plans_title)).getText().toString());
		row(plans).findViewById(R.id.cancel_order).performClick();
		settle();
		plans = open(PlansActivity.class);
		assertEquals("取消成功", ((TextView) row(plans).findViewById(R.id.plans_state)).getText().toString());
	}

	/** The user picks the venue's guide for the set meal and buys it from the wallet (pay password 654321). */
	private static SetMealPayActivity buy() throws Exception {
		login(USER);
		SetMealSelectPersonActivity select = open(SetMealSelectPersonActivity.class, SetMealSelectPersonActivity.getIntent(app(),
				"", "", "3", "王府井KTV", "1", "欢唱豪华套餐", "388", "588"));
		ListView guides = (ListView) select.findViewById(R.id.pull_listview);
		assertEquals("导游张伟", ((Contact) guides.getItemAtPosition(2)).nickName);
		guides.performItemClick(null, 2, 2);
		select.findViewById(R.id.pay_btn).performClick();
		SetMealPayActivity pay = open(SetMealPayActivity.class, started());
		payFromWallet(pay);
		return pay;
	}

	/** The first row of the set meal orders, as the list shows it. */
	private static View row(PlansActivity plans) {
		return plans.getListView().getRefreshableView().getAdapter().getView(1, null, plans.getListView().getRefreshableView());
	}

	/** How many times the set meal was sold, as its detail tells. */
	private static int sold() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "1");
		return ((SetMeal) app().getWebServiceController("demo").getContent("setMealDetail", -1, params, false, null)).sellsNumber;
	}
}
