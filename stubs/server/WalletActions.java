package server;

import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's wallet (web_wallet_url): each member's account in fen
 * (withdrawable, forzen = withdrawals in progress, status 0 normal / else frozen) and its
 * statement ("exchanges", type 1 order income, 2 order payment, 3 withdrawal, 4 allowance,
 * 5 withdrawal returned, 6 recharge, 7 payment, 8 order refund).
 */
final class WalletActions {

	private WalletActions() {
	}

	/** The member's wallet, opened empty on first use. */
	static ObjectNode wallet(Store store, long memberId) {
		ObjectNode wallet = store.find("wallets", "memberId", String.valueOf(memberId));
		if (wallet == null) {
			wallet = store.add("wallets", Store.JSON.createObjectNode());
			wallet.put("memberId", memberId);
			wallet.put("accno", 6200000000L + memberId);
			wallet.put("withdrawable", 0);
			wallet.put("forzen", 0);
			wallet.put("status", 0);
		}
		return wallet;
	}

	/** Refuses a frozen wallet, one without a password, or a wrong password (md5 as the app sends it). */
	static void checkPassword(ObjectNode wallet, String md5) throws Refusal {
		if (wallet.path("status").asInt() != 0) {
			throw new Refusal(-1, "您的账户已被冻结，不能进行交易");
		}
		if (!wallet.has("passWord")) {
			throw new Refusal(-1, "请先设置钱包支付密码");
		}
		if (!wallet.path("passWord").asText().equalsIgnoreCase(md5)) {
			throw new Refusal(-1, "支付密码错误");
		}
	}

	/** Adds amount (negative takes) to the withdrawable balance and writes it in the statement. */
	static ObjectNode book(Store store, long memberId, int type, long amount, String no, String other) {
		ObjectNode wallet = wallet(store, memberId);
		wallet.put("withdrawable", wallet.path("withdrawable").asLong() + amount);
		ObjectNode line = store.add("exchanges", Store.JSON.createObjectNode());
		line.put("id", store.nextId("exchanges", "id"));
		line.put("lmId", memberId);
		line.put("type", type);
		line.put("moneyNum", Math.abs(amount));
		line.put("lmNo", no);
		line.put("lmStatus", 1);
		line.put("lmTime", Store.now());
		line.put("msg", other);
		line.put(amount < 0 ? "fromAccno" : "toAccno", wallet.path("accno").asLong());
		return line;
	}
}
