/*
 * Books and pays an order straight through the demo WebServiceController as the user. It then logs
 * in as the guide and walks from the message-type list to the message list. There it checks that
 * the newest message is the new-order notice and that tapping it opens that same order.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.widget.ListView;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class MessageListActivityTest extends AppTest {

	/** A user books and pays a guide's product; the guide's messages list the new order first, and a tap opens it. */
	@Test
	public void guidesMessagesListTheBookedOrderAndOpenIt() throws Exception {
		WebServiceController server = (WebServiceController) app().getWebServiceController("demo");
		HashMap<String, String> booking = new HashMap<String, String>();
		// login(USER) returns the user, whose memberId becomes the booking's userId and, below,
		// the payer's memberId.
		booking.put("userId", String.valueOf(login(USER).memberId));
		booking.put("productId", "1");
		booking.put("productCount", "2");
		booking.put("travelTime", "2025-05-01");
		booking.put("userName", "Wang");
		booking.put("userMobile", USER);
		// The parser lambda pulls order.orderId out of the reply body, so the same id can be paid
		// below and later matched against the opened order.
		String orderId = (String) server.getContent("tyOrder", -1, booking, false,
				(hash, body) -> body.path("order").path("orderId").asText());
		HashMap<String, String> pay = new HashMap<String, String>();
		pay.put("memberId", booking.get("userId"));
		pay.put("orderId", orderId);
		// The wallet password is sent as its MD5 digest, not as plain text.
		pay.put("passWord", Encrypt.md5("654321"));
		server.commit("walletPay", pay, false, null);

		login(GUIDE);
		MessageSystemTypeListActivity types = open(MessageSystemTypeListActivity.class);
		ListView typeList = (ListView) types.findViewById(R.id.list);
		// Row 6 is expected to be the other-messages type, which the type extra of the started
		// intent confirms below.
		typeList.performItemClick(null, 6, 6);
		Intent listIntent = started();
		assertEquals(R.string.message_type_other, listIntent.getIntExtra("type", 0));
		MessageListActivity messages = open(MessageListActivity.class, listIntent);

		ListView list = messages.getListView().getRefreshableView();
		// The first data row comes after the header views, so its position equals the header
		// count.
		int row = list.getHeaderViewsCount();
		Message first = (Message) list.getItemAtPosition(row);
		assertEquals("新订单", first.title);
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		Intent opened = started();
		assertEquals(TYOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(orderId, opened.getStringExtra("orderId"));
	}
}
