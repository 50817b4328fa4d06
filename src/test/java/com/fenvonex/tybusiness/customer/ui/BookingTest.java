/*
 * Drives the booking flow through the real screens. A guide's page collects the guide and picks a
 * product, the order form books it, and the pay screen takes a card payment. The book helper fills
 * and sends an order form and returns the order parcel passed on to the next screen. The last two
 * tests check that an order without a travel time is refused and that a logged-out commit asks for
 * a login first.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guide's page, booking one of the guide's products, paying the order. */
public class BookingTest extends AppTest {

	/** Follow the guide, pick the rafting trip among the guide's products, book it for two. */
	@Test
	public void booksTheGuidesProductForTwo() throws Exception {
		login(USER);
		Contact guide = new Contact();
		guide.memberId = 10002;
		guide.nickName = "导游李娜";
		Intent intent = new Intent(app(), TYGuiderDetailsActivity.class).putExtra("type", "guider").putExtra("contact", guide);
		TYGuiderDetailsActivity page = open(TYGuiderDetailsActivity.class, intent);

		page.findViewById(R.id.btn_collect).performClick();
		settle();
		// Once the request completes, the collect button's background switches to the favorited
		// drawable.
		assertEquals(R.drawable.favorited, shadowOf(page.findViewById(R.id.btn_collect).getBackground()).getCreatedFromResId());
		assertEquals("收藏成功", toast());

		page.findViewById(R.id.edit_order_btn).performClick();
		ListView products = (ListView) page.findViewById(R.id.lv_product_list);
		// populateItems makes the list build its rows, so child views exist to inspect and click.
		shadowOf(products).populateItems();
		assertEquals(2, products.getChildCount());
		assertEquals("漓江竹筏一日游", ((TextView) products.getChildAt(1).findViewById(R.id.tv_business_title)).getText().toString());
		products.getChildAt(1).findViewById(R.id.rl_product_item).performClick();
		page.findViewById(R.id.btn_check_order).performClick();

		TYOrderInfo order = book(started(), 2);
		assertEquals(1, order.productId);
		assertEquals(2, order.productCount);
		// The amount is in hundredths: two people at 29900 each gives 59800.
		assertEquals(59800, order.amount);
	}

	/** A card payment goes through the pay plugin, which answers unpaid; the order stays unpaid. */
	@Test
	public void cardPaymentLeavesTheOrderUnpaid() throws Exception {
		login(USER);
		// getIntent opens the form directly for product 1 of guide 10002 at a unit price of 29900,
		// which displays as 299.00.
		TYOrderInfo order = book(OrderEditActivity.getIntent(app(), 1, "漓江竹筏一日游", 10002, "导游李娜", 29900), 1);
		TYOrderPayAcitivity pay = open(TYOrderPayAcitivity.class, new Intent(app(), TYOrderPayAcitivity.class).putExtra("order", order));
		assertEquals("299.00元", ((TextView) pay.findViewById(R.id.total_price)).getText().toString());

		pay.findViewById(R.id.pay_cxk_layout).performClick();
		pay.findViewById(R.id.pay_btn).performClick();
		settle();
		// The toast text is also the assert message, so a failure shows what it said.
		assertTrue(toast(), toast().startsWith("交易状态:失败"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", String.valueOf(order.orderId));
		params.put("userId", String.valueOf(order.userId));
		// Reads the order back from the server through its order node, to check that its status
		// stayed 1, which this test treats as unpaid.
		JsonNode stored = (JsonNode) app().getWebServiceController("demo").getContent("orderDetails", -1, params, false,
				(key, node) -> node.path("order"));
		assertEquals(1, stored.path("status").asInt());
	}

	/** Without a travel time picked the order is not sent. */
	@Test
	public void noOrderWithoutTravelTime() throws Exception {
		login(USER);
		OrderEditActivity edit = open(OrderEditActivity.class, OrderEditActivity.getIntent(app(), 1, "漓江竹筏一日游", 10002, "导游李娜", 29900));
		edit.findViewById(R.id.btn_order_commit).performClick();
		settle();
		assertEquals("请选择出行时间", toast());
		assertNull(started());
	}

	/** A logged-out user commits the form, logs in, and the order goes out on the return. */
	@Test
	public void theOrderGoesOutAfterLoggingIn() throws Exception {
		OrderEditActivity edit = open(OrderEditActivity.class, OrderEditActivity.getIntent(app(), 1, "漓江竹筏一日游", 10002, "导游李娜", 29900));
		edit.findViewById(R.id.tv_time_container).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		((TextView) edit.findViewById(R.id.et_contact_name)).setText("王明");
		((TextView) edit.findViewById(R.id.et_contact_mobile)).setText(USER);
		edit.findViewById(R.id.btn_order_commit).performClick();
		// Without a login, the commit starts a screen for a result. Logging in and then delivering
		// RESULT_OK resumes the commit.
		Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
		login(USER);
		shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, null);
		settle();
		assertEquals("提交成功，谢谢！", toast());
	}

	/** Fills the order form opened by intent for count people with a travel time, sends it, and gives the order the pay screen gets. */
	private static TYOrderInfo book(Intent intent, int count) throws Exception {
		OrderEditActivity edit = open(OrderEditActivity.class, intent);
		// The form starts at one person, so count-1 clicks reach count.
		for (int i = 1; i < count; i++) {
			edit.findViewById(R.id.btn_num_add).performClick();
		}
		// The shown total is the unit price 299.00 times count, with two decimals, for example
		// 598.00 for two.
		assertEquals(String.format("%.2f", 299.0 * count), ((TextView) edit.findViewById(R.id.tv_order_price)).getText().toString());
		edit.findViewById(R.id.tv_time_container).performClick();
		// Confirming the time dialog with its defaults picks a travel time; without one, the
		// commit is refused.
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		edit.findViewById(R.id.btn_order_commit).performClick();
		settle();
		assertEquals("提交成功，谢谢！", toast());
		// The order comes back as the parcelable order extra of the intent started after a
		// successful commit.
		return started().getParcelableExtra("order");
	}
}
