/*
 * Runs a reservation across two accounts. The user books guide 10004 at 王府井KTV, and the guide
 * (13800000004) takes it with a room and settles an amount. The user then pays from the wallet
 * with a coupon and votes for a label. Other tests cover a guide who does not serve at the venue,
 * a fractional budget and amount, and a cash settlement. reservedAndOpenedByTheGuide does the
 * booking and guide login that three tests share, and answer fills and confirms the text dialog
 * that each guide step shows.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user reserves a guide at a venue the guide serves at; the guide takes and settles it; the user pays with a coupon and rates the guide's labels. */
public class ReservationTest extends AppTest {

	@Test
	public void reservesAGuideAtAVenue() throws Exception {
		login(USER);
		// The intent carries the guide's id and name, the venue's id and name, and further fields
		// including the budget 500, the time and the note.
		OrderEditInfoActivity edit = open(OrderEditInfoActivity.class, OrderEditInfoActivity.getIntent(app(),
				"10004", "导游张伟", "3", "王府井KTV", "4", "500", "2030-01-01 20:00", "生日聚会"));
		edit.findViewById(R.id.order_person_commit).performClick();
		settle();
		assertEquals("提交成功，谢谢！", toast());

		Intent intent = started();
		assertEquals(OrderOfReserveListNewActivity.class.getName(), intent.getComponent().getClassName());
		OrderOfReserveListNewActivity list = open(OrderOfReserveListNewActivity.class, intent);
		ListView rows = (ListView) list.findViewById(R.id.pull_listview1);
		// Index 1 skips the adapter's leading row to reach the new reservation.
		assertEquals("王府井KTV", ((OrderOfReserve) rows.getAdapter().getItem(1)).shop.shopsName);

		// a guide who does not serve at the venue can't be reserved there
		edit = open(OrderEditInfoActivity.class, OrderEditInfoActivity.getIntent(app(),
				"10002", "导游李娜", "3", "王府井KTV", "4", "500", "2030-01-01 20:00", ""));
		edit.findViewById(R.id.order_person_commit).performClick();
		settle();
		// The same venue and time with guide 10002 instead, which the server refuses with this
		// message.
		assertEquals("该顾问不在此场所服务", toast());
	}

	@Test
	public void guideTakesTheReservationWithARoomAndSettlesItTheUserPays() throws Exception {
		OrderOfReceiveInfoActivity info = reservedAndOpenedByTheGuide("500");
		assertEquals("待接单", text(info, R.id.order_state));
		info.findViewById(R.id.order_receive).performClick();
		settle();
		// Taking the order asks for a room in a text dialog, and A08 becomes the order's balcony
		// field.
		answer("A08");
		assertEquals("已接单", text(info, R.id.order_state));
		assertEquals("A08", text(info, R.id.order_balcony));

		info.findViewById(R.id.order_consumption_settlement).performClick();
		// Settling asks for the amount consumed, and after 480 the order waits for the user's
		// payment.
		answer("480");
		assertEquals("等待顾客付款", text(info, R.id.order_state));

		// the user pays the settled amount from the wallet, less the 20 yuan coupon (for 100 yuan and more at a KTV)
		login(USER);
		OrderOfReserveListNewActivity list = open(OrderOfReserveListNewActivity.class);
		// container2 selects the list tab where the settled order appears.
		list.findViewById(R.id.container2).performClick();
		settle();
		ListView rows = (ListView) list.findViewById(R.id.pull_listview1);
		// The row's view is built through the adapter rather than found on screen, so its pay
		// button can be clicked without a layout pass.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.confirm_pay_btn).performClick();
		settle();
		OrderPayAcitivity pay = open(OrderPayAcitivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		assertEquals("480.0元", ((TextView) pay.findViewById(R.id.total_price)).getText().toString());
		pay.findViewById(R.id.coupon_cotnainer).performClick();
		ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pull_listview);
		// Row 1 of the coupon list is the first coupon, and choosing it takes 20 off the total:
		// 480 - 20 = 460.
		coupons.performItemClick(null, 1, 1);
		assertEquals("460.0元", ((TextView) pay.findViewById(R.id.total_price)).getText().toString());
		payFromWallet(pay);
		assertEquals("支付成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		// The screen shows 540.0 left in the wallet, and the server's store keeps 54000 for member
		// 10001, the same balance in hundredths (540.00 × 100).
		assertEquals("540.0", ((TextView) pay.findViewById(R.id.wallet_amount)).getText().toString());
		// The server's in-memory store is read through its private static field, so the test
		// checks the balance the server holds and not only the screen.
		Store store = ReflectionHelpers.getStaticField(StandInServer.class, "sStore");
		assertEquals(54000, store.find("wallets", "memberId", "10001").path("withdrawable").asLong());

		// then votes for one of the guide's labels
		list = open(OrderOfReserveListNewActivity.class);
		list.findViewById(R.id.container2).performClick();
		settle();
		rows = (ListView) list.findViewById(R.id.pull_listview1);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.service_commit).performClick();
		settle();
		Dialog labels = ShadowDialog.getLatestDialog();
		// The label dialog shows the vote count 3 before the tap and 4 after it, which is one vote
		// added.
		assertEquals("3", ((TextView) labels.findViewById(R.id.count)).getText().toString());
		labels.findViewById(R.id.item_container).performClick();
		settle();
		assertEquals("4", ((TextView) labels.findViewById(R.id.count)).getText().toString());
	}

	@Test
	public void guideSeesTheFractionalBudgetAndSettledAmount() throws Exception {
		OrderOfReceiveInfoActivity info = reservedAndOpenedByTheGuide("500.5");
		// A budget of 500.5 is shown with two decimals, as 500.50元.
		assertEquals("500.50元", text(info, R.id.order_budget));
		info.findViewById(R.id.order_receive).performClick();
		settle();
		answer("A08");
		info.findViewById(R.id.order_consumption_settlement).performClick();
		answer("480.5");
		// The screen is reopened so the amount is read again after reloading, which shows that
		// 480.5 kept its half yuan.
		info = open(OrderOfReceiveInfoActivity.class, OrderOfReceiveInfoActivity.getIntent(app(), "900001"));
		assertEquals("480.5", text(info, R.id.order_amount));
	}

	@Test
	public void guideSettlesAReservationPaidInCash() throws Exception {
		OrderOfReceiveInfoActivity info = reservedAndOpenedByTheGuide("500");
		info.findViewById(R.id.order_receive).performClick();
		settle();
		answer("A08");
		info.findViewById(R.id.order_consumption_settlement).performClick();
		CheckBox cash = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox);
		assertTrue(cash.isShown());
		// Ticking the cash box before entering the amount makes the amount line carry the
		// (现金/刷卡支付) note.
		cash.performClick();
		answer("480");
		assertEquals("480.0元（现金/刷卡支付）", text(info, R.id.order_amount));
	}

	/** The user reserves guide 10004 at 王府井KTV with this budget; the guide opens the reservation. */
	private static OrderOfReceiveInfoActivity reservedAndOpenedByTheGuide(String budget) throws Exception {
		login(USER);
		open(OrderEditInfoActivity.class, OrderEditInfoActivity.getIntent(app(), "10004", "导游张伟", "3", "王府井KTV",
				"4", budget, "2030-01-01 20:00", "")).findViewById(R.id.order_person_commit).performClick();
		settle();

		login("13800000004");
		// The reservation just made is expected to carry id 900001, and the guide's screen opens
		// it by that id.
		return open(OrderOfReceiveInfoActivity.class, OrderOfReceiveInfoActivity.getIntent(app(), "900001"));
	}

	private static void answer(String text) throws InterruptedException {
		// Works on the latest dialog, so it must be called right after the step that shows the
		// text dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
		dialog.findViewById(R.id.dialog_ok).performClick();
		// settle() lets the request sent on OK finish before the caller reads the order's fields.
		settle();
	}

	private static String text(OrderOfReceiveInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}
}
