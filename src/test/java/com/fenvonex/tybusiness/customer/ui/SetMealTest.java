package com.fenvonex.tybusiness.customer.ui;

import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Job 36: buying a guide's set meal; the wallet pays, a card payment sends nothing and stays unpaid. */
public class SetMealTest extends AppTest {

	@Test
	public void buysTheSetMealFromTheWallet() throws Exception {
		login(USER);
		SetMealPayActivity pay = open(SetMealPayActivity.class, SetMealPayActivity.getIntent(open(SetMealActivity.class),
				"10004", "导游张伟", "1", "欢唱豪华套餐", "王府井KTV", "388", 0));
		pay.findViewById(R.id.pay_btn).performClick();
		View keys = shadowOf(app()).getLatestPopupWindow().getContentView();
		((TextView) keys.findViewById(R.id.dialog_edit)).setText("654321");
		keys.findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("支付成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		assertEquals(6, sold());

		// by card: the pay plugin only signs the request, nothing is taken
		pay = open(SetMealPayActivity.class, pay.getIntent());
		pay.findViewById(R.id.pay_cxk_layout).performClick();
		pay.findViewById(R.id.pay_btn).performClick();
		settle();
		assertEquals(6, sold());
	}

	/** How many times the set meal was sold, as its detail tells. */
	private static int sold() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "1");
		return ((SetMeal) app().getWebServiceController("demo").getContent("setMealDetail", -1, params, false, null)).sellsNumber;
	}
}
