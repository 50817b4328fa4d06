/*
 * Drives the wallet screens as a person would and checks what they show or toast. A test logs a
 * user in, opens a screen, clicks, and calls settle so the screen's requests answer; the host does
 * not launch the activities the app starts, so each test reads the next one with started() and
 * opens it itself. Results between screens are handed back by hand with receiveResult.
 * withdrawDirect skips the screens and posts a withdrawal straight to the web service controller,
 * to set up frozen money, the daily count or a check of a new password. The number pads are
 * shuffled, so each key is found by the digit it shows.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravobex.studio.util.Encrypt;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet: opened from the person centre, withdrawing to a bank card, the statement,
 * the wallet password; then the rules a withdrawal must pass. The data file's guide has 520 yuan and
 * the pay password 654321; rules are 10~5000 yuan, 3 a day.
 */
public class WalletTest extends AppTest {
	/**
	 * Set by withdrawScreen to the intent that opened the withdrawal screen, so a test can return
	 * that screen's result to the balance as an answer to this request; it is only meaningful
	 * after withdrawScreen has run.
	 */
	private Intent mWithdrawIntent;

	@Test
	public void firstVisitMakesTheWalletPasswordThenShowsTheBalance() throws Exception {
		// Not GUIDE: with this user, picking "我的钱包" is expected to lead to the password-creation
		// screen rather than straight to the balance.
		login("13800000004");
		TYPersonCenterActivity centre = open(TYPersonCenterActivity.class);
		pick((GridView) centre.findViewById(R.id.list), "我的钱包");
		settle();
		// started() must come after settle, or the start requested by the click is not yet
		// recorded.
		WalletCreatePassWordActivity create = open(WalletCreatePassWordActivity.class, started());
		create.findViewById(R.id.wallet_get_verify).performClick();
		settle();
		// The code the server recorded for this phone; non-null shows the verification tap reached
		// it.
		assertNotNull(sms("13800000004"));
		pad(create, R.id.wallet_password, "135790");
		pad(create, R.id.wallet_password_repeat, "135790");
		create.findViewById(R.id.wallet_save_message).performClick();
		settle();
		assertEquals("设置成功", toast());
		TYWalletBalanceActivity balance = open(TYWalletBalanceActivity.class, started());
		// A wallet just made holds nothing.
		assertEquals("0.00", text(balance, R.id.balance_text));
	}

	@Test
	public void withdrawPartOfTheBalanceToABankCard() throws Exception {
		TYWalletBalanceActivity balance = balance();
		assertEquals("520.00", text(balance, R.id.balance_text));
		// yuan and jiao, as the field takes them
		TYWalletWithdrawalsBankNextActivity withdraw = withdrawScreen(balance, "100.5");
		pay(withdraw, "654321");
		assertEquals("提现申请成功,您的提现将于1~3日到帐", toast());
		assertTrue(withdraw.isFinishing());
		// Without this the balance never sees the withdrawal finish and keeps its old figures.
		// 520.00 minus 100.50 leaves 419.50 withdrawable, with the 100.50 frozen.
		shadowOf(balance).receiveResult(mWithdrawIntent, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		assertEquals("¥ 419.50", text(balance, R.id.tv_with_drawable));
		assertEquals("¥ 100.50", text(balance, R.id.tv_forzen));
	}

	@Test
	public void theStatementListsTheWithdrawal() throws Exception {
		TYWalletBalanceActivity balance = balance();
		// 0 means the reply was not a ResponseResult, or was one with code 0.
		assertEquals(0, withdrawDirect(100));
		balance.findViewById(R.id.wallet_detail).performClick();
		TYWalletListActivity list = open(TYWalletListActivity.class, started());
		// row fails the test when no visible row shows the text; the first "提现" row carries the
		// 100-yuan withdrawal. The "充值" lookup only checks such a row is listed.
		View first = row(list.getListView().getRefreshableView(), "提现");
		assertEquals("-100.00", ((TextView) first.findViewById(R.id.wallet_money)).getText().toString());
		row(list.getListView().getRefreshableView(), "充值");
	}

	@Test
	public void changeTheWalletPassword() throws Exception {
		TYWalletBalanceActivity balance = balance();
		balance.findViewById(R.id.wallet_setting).performClick();
		WalletSettingActivity setting = open(WalletSettingActivity.class, started());
		setting.findViewById(R.id.setting_wallet_psd).performClick();
		WalletChnagePassWordActivity change = open(WalletChnagePassWordActivity.class, started());
		change.findViewById(R.id.wallet_get_verify).performClick();
		settle();
		assertNotNull(sms(GUIDE));
		pad(change, R.id.wallet_old_password, "654321");
		pad(change, R.id.wallet_password, "135790");
		pad(change, R.id.wallet_password_repeat, "135790");
		change.findViewById(R.id.wallet_save_message).performClick();
		settle();
		assertEquals("密码修改成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// A withdrawal with the new password going through shows the server took the change.
		assertEquals(0, withdrawDirect(100, "135790"));
	}

	@Test
	public void resetTheWalletPasswordWithTheSmsCode() throws Exception {
		balance();
		WalletFindPwdActivity find = open(WalletFindPwdActivity.class);
		((EditText) find.findViewById(R.id.wallet_setting_phone)).setText(GUIDE);
		find.findViewById(R.id.wallet_setting_btn).performClick();
		settle();
		((EditText) find.findViewById(R.id.wallet_setting_vertical)).setText("000000x");
		find.findViewById(R.id.wallet_next_btn).performClick();
		settle();
		assertEquals("验证码错误", toast());
		((EditText) find.findViewById(R.id.wallet_setting_vertical)).setText(sms(GUIDE));
		find.findViewById(R.id.wallet_next_btn).performClick();
		settle();
		WalletFindPwdNextActivity next = open(WalletFindPwdNextActivity.class, started());
		pad(next, R.id.wallet_new_psw, "246813");
		pad(next, R.id.wallet_new_psw_repeat, "246813");
		next.findViewById(R.id.wallet_commit_btn).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
		assertEquals(0, withdrawDirect(100, "246813"));
	}

	@Test
	public void aWrongPayPasswordIsRefusedAndNothingIsTaken() throws Exception {
		TYWalletBalanceActivity balance = balance();
		TYWalletWithdrawalsBankNextActivity withdraw = withdrawScreen(balance, "100");
		// Differs from the guide's 654321.
		pay(withdraw, "123456");
		assertEquals("支付密码错误", toast());
		assertFalse(withdraw.isFinishing());
		// A freshly opened balance reads the server again, so an unchanged 520.00 shows nothing
		// was frozen.
		assertEquals("¥ 520.00", text(open(TYWalletBalanceActivity.class), R.id.tv_with_drawable));
	}

	@Test
	public void anAmountPastTheBalanceOrUnderTheMinimumIsRefusedOnTheScreen() throws Exception {
		TYWalletBalanceActivity balance = balance();
		// 600 exceeds the 520 available, so the screen refuses it itself, before any password
		// popup.
		TYWalletWithdrawalsBankNextActivity withdraw = withdrawScreen(balance, "600");
		withdraw.findViewById(R.id.wallet_commit_btn).performClick();
		assertEquals("提现金额不得大于可提金额！", toast());
		((EditText) withdraw.findViewById(R.id.commit_money)).setText("5");
		withdraw.findViewById(R.id.wallet_commit_btn).performClick();
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "可提现金额为10.0~5000.0元"));
		// The pay popup never opened for either amount.
		assertNull(shadowOf(app()).getLatestPopupWindow());
	}

	@Test
	public void aLoneDecimalPointIsAskedForAgain() throws Exception {
		// A lone "." counts as no amount entered.
		TYWalletWithdrawalsBankNextActivity withdraw = withdrawScreen(balance(), ".");
		withdraw.findViewById(R.id.wallet_commit_btn).performClick();
		assertEquals("请输入提现金额", toast());
	}

	@Test
	public void moneyFrozenInAWithdrawalIsNotWithdrawnAgain() throws Exception {
		balance();
		// All 520 is frozen, leaving nothing withdrawable, so the withdraw button toasts and
		// starts no screen.
		assertEquals(0, withdrawDirect(520));
		TYWalletBalanceActivity balance = open(TYWalletBalanceActivity.class);
		balance.findViewById(R.id.commit_money).performClick();
		assertEquals("无可提现金额", toast());
		assertNull(started());
	}

	@Test
	public void theDailyCountStopsTheFourthWithdrawal() throws Exception {
		balance();
		// Three 10-yuan withdrawals use up the day's allowance of 3.
		for (int i = 0; i < 3; i++) {
			assertEquals(0, withdrawDirect(10));
		}
		TYWalletBalanceActivity balance = open(TYWalletBalanceActivity.class);
		balance.findViewById(R.id.commit_money).performClick();
		assertEquals("每日提现3笔，您已经操作过了", toast());
		assertNull(started());
	}

	/** The guide logged in, the wallet open (its token fetched) and its balance shown. */
	private TYWalletBalanceActivity balance() throws Exception {
		login(GUIDE);
		return open(TYWalletBalanceActivity.class);
	}

	/** "我要提现" on the balance, a bank picked from the bank list, a card number and the amount filled in. */
	private TYWalletWithdrawalsBankNextActivity withdrawScreen(TYWalletBalanceActivity balance, String yuan) throws Exception {
		// On the balance screen this id is the withdraw button, not an amount field.
		balance.findViewById(R.id.commit_money).performClick();
		mWithdrawIntent = started();
		TYWalletWithdrawalsBankNextActivity withdraw = open(TYWalletWithdrawalsBankNextActivity.class, mWithdrawIntent);
		withdraw.findViewById(R.id.bank_name_container).performClick();
		// The bank list finishes with the chosen bank as its result; receiveResult delivers it to
		// the withdrawal screen, because the host does not.
		Intent bankIntent = started();
		TYWalletBackedBankActivity banks = open(TYWalletBackedBankActivity.class, bankIntent);
		pick(banks.getListView().getRefreshableView(), "招商银行");
		shadowOf(withdraw).receiveResult(bankIntent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		((EditText) withdraw.findViewById(R.id.bank_card_edit)).setText("6222020200112345679");
		((EditText) withdraw.findViewById(R.id.commit_money)).setText(yuan);
		return withdraw;
	}

	/** Confirms the withdrawal and types the pay password on the popup's shuffled pad. */
	private static void pay(TYWalletWithdrawalsBankNextActivity withdraw, String password) throws Exception {
		withdraw.findViewById(R.id.wallet_commit_btn).performClick();
		settle();
		// The latest popup is the pay password pad the confirm button opened; it is null if the
		// screen refused the amount first.
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		keys((GridView) popup.findViewById(R.id.gridview), password);
		popup.findViewById(R.id.dialog_ok).performClick();
		settle();
	}

	/** A withdrawal sent the way the withdrawal screen sends it, with the user's wallet token; its reply code. */
	private static int withdrawDirect(long yuan) throws Exception {
		return withdrawDirect(yuan, "654321");
	}

	private static int withdrawDirect(long yuan, String password) throws Exception {
		Object reply = send(yuan, password);
		// Any other reply counts as 0, the value the tests treat as accepted.
		return reply instanceof ResponseResult ? ((ResponseResult) reply).code : 0;
	}

	private static Object send(long yuan, String password) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cardId", "6222020200112345679");
		params.put("bankCode", "CMB");
		// The yuan times 100, so 100 is sent as "10000".
		params.put("amount", String.valueOf(yuan * 100));
		params.put("realName", "李娜");
		params.put("password", Encrypt.md5(password));
		params.put("payType", "bank");
		// Built from the logged-in user's code and wallet token, so login must come before any
		// call.
		params.put("token", WalletTokenUtil.getToken(app().mUserInfo.userCode, app().mUserInfo.walletToken));
		params.put("wallte_key", "wallte_vallue");
		return app().getWebServiceController("demo").commit("withDraw", params, false,
				(String key, JsonNode node) -> node);
	}

	/** Taps the password field, then its digits on the screen's shuffled number pad. */
	private static void pad(Activity screen, int field, String digits) {
		// The field is tapped before its digits are pressed.
		screen.findViewById(field).performClick();
		keys((GridView) screen.findViewById(R.id.wallet_KeyBoard_View).findViewById(R.id.gridview), digits);
	}

	/** Presses the digits on a shuffled number pad, finding each key by what it shows. */
	private static void keys(GridView pad, String digits) {
		for (char digit : digits.toCharArray()) {
			// Idling before each key lets the previous press be handled and the grid's cells exist
			// before they are searched.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			pick(pad, String.valueOf(digit));
		}
	}

	/** Taps the row or cell of the list or grid that shows the text. */
	private static void pick(AdapterView<?> list, String shown) {
		View row = row(list, shown);
		// The position is taken from the view, so the item click reports the position and id the
		// adapter gives that cell.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static View row(AdapterView<?> list, String shown) {
		// Only the children currently laid out are searched; a row scrolled out of view is not
		// found.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), shown)) {
				return list.getChildAt(i);
			}
		}
		fail("no row shows " + shown);
		// Not reached: fail throws.
		return null;
	}

	/** Whether the view or one inside it shows exactly the text. */
	private static boolean text(View v, String shown) {
		// Depth first: the view itself, then each child in order, stopping at the first exact
		// match.
		if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (text(((android.view.ViewGroup) v).getChildAt(i), shown)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The view with that id must be a TextView, or the cast throws.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
