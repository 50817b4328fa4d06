package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.Start;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the guide's tests share: an order of the guide's product, booked and paid from the wallet by
 * the plain user through the app's transport, and the guide's home opened at a tab.
 */
public abstract class GuideTest extends AppTest {

	/** The plain user books two places of the guide's product 1 and pays; the guide is logged in after. */
	protected static String paidOrder() throws Exception {
		Contact user = login(USER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(user.memberId));
		params.put("productId", "1");
		params.put("productCount", "2");
		params.put("travelTime", "2026-12-24");
		params.put("userName", "王小明");
		params.put("userMobile", USER);
		String orderId = (String) app().getWebServiceController("demo").getContent("tyOrder", -1, params, false,
				(service, body) -> body.path("order").path("orderId").asText());
		params.clear();
		params.put("memberId", String.valueOf(user.memberId));
		params.put("orderId", orderId);
		params.put("passWord", Encrypt.md5("654321"));
		assertFalse(app().getWebServiceController("demo").commit("walletPay", params, false, null) instanceof ResponseResult);
		login(GUIDE);
		return orderId;
	}

	/** The guide's home showing the tab. */
	protected static View tab(int index) throws InterruptedException {
		MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class).putExtra(MainActivity.INDEX, index));
		return main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
	}

	/** The shown texts under the view, in order. */
	protected static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return texts;
	}

	/** Clicks the shown view with the text (or the row holding it), as a finger would, and lets the requests answer. */
	protected static void click(View root, String text) throws InterruptedException {
		View v = Start.find(root, text);
		assertNotNull("no " + text + " in " + texts(root), v);
		Start.click(v);
		settle();
	}
}
