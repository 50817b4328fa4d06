package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's wallet (web_wallet_url): each member's account in fen
 * (withdrawable, forzen = withdrawals in progress, status 0 normal / else frozen) and its
 * statement ("exchanges", type 1 order income, 2 order payment, 3 withdrawal, 4 allowance,
 * 5 withdrawal returned, 6 recharge, 7 payment, 8 order refund). auth/token/get.do hands out a
 * key; later calls send token = base64(userCode + "@_@" + key), and a key serves the first user
 * who sends it. A bad token is refused with code 9, on which the app fetches a new key.
 * Withdrawals stay in progress (status 1) with their amount in forzen.
 */
final class WalletActions {

	private WalletActions() {
	}

	static void register() {
		StandInServer.on("wallet/auth/token/get.do", r -> {
			String key = UUID.randomUUID().toString().replace("-", "");
			r.store.walletKeys.put(key, "");
			ObjectNode body = Store.JSON.createObjectNode();
			body.put("token", key);
			return body;
		});
		StandInServer.on("wallet/property/details/get.do", r -> {
			ObjectNode user = owner(r);
			ObjectNode wallet = wallet(r.store, user.path("memberId").asLong());
			ObjectNode rules = r.store.object("walletRules");
			ObjectNode body = Store.pick(rules, "minWithDraw", "maxWithDraw", "withDrawTotal");
			body.put("withDrawToday", today(r, user).size());
			body.put("trueName", user.path("trueName").asText());
			ObjectNode property = body.putObject("property");
			property.put("withdrawable", wallet.path("withdrawable").asLong());
			property.put("forzen", wallet.path("forzen").asLong());
			property.put("minWithdrawable", Math.min(wallet.path("withdrawable").asLong(), rules.path("maxWithDraw").asLong() * 100));
			property.put("status", wallet.path("status").asInt());
			property.put("userName", user.path("userCode").asText());
			property.put("acountType", "1");
			return body;
		});
		StandInServer.on("wallet/property/password/create.do", r -> {
			ObjectNode wallet = wallet(r.store, owner(r).path("memberId").asLong());
			if (wallet.has("passWord")) {
				throw new Refusal(-1, "已设置过支付密码");
			}
			wallet.put("passWord", r.need("password"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("wallet/property/password/update.do", r -> {
			ObjectNode wallet = wallet(r.store, owner(r).path("memberId").asLong());
			if (!wallet.path("passWord").asText().equalsIgnoreCase(r.need("oldPwd"))) {
				throw new Refusal(-1, "原支付密码错误");
			}
			wallet.put("passWord", r.need("password"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("wallet/property/password/verify.do", r -> {
			String phone = r.need("userName");
			CoreActions.account(r, phone);
			CoreActions.checkCode(r, phone, r.need("verifyCode"));
			r.store.verified.add("wallet:" + phone);
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("wallet/property/password/modify.do", r -> {
			ObjectNode user = owner(r);
			if (!r.store.verified.remove("wallet:" + user.path("userCode").asText())
					&& !r.store.verified.remove("wallet:" + user.path("mobile").asText())) {
				throw new Refusal(-1, "请先验证手机验证码");
			}
			wallet(r.store, user.path("memberId").asLong()).put("passWord", r.need("password"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("wallet/bankDict/info/list.do", r -> Store.page(r, "banks", r.store.all("banks", null, null)));
		StandInServer.on("wallet/withDraw/user/create.do", r -> {
			ObjectNode user = owner(r);
			ObjectNode wallet = wallet(r.store, user.path("memberId").asLong());
			checkPassword(wallet, r.need("password"));
			ObjectNode rules = r.store.object("walletRules");
			long amount = r.l("amount");
			ObjectNode bank = r.store.find("banks", "bankCode", r.need("bankCode"));
			if (amount <= 0 || amount > wallet.path("withdrawable").asLong()) {
				throw new Refusal(-1, "提现金额不得大于可提金额");
			}
			if (amount < rules.path("minWithDraw").asLong() * 100 || amount > rules.path("maxWithDraw").asLong() * 100) {
				throw new Refusal(-1, "可提现金额为" + rules.path("minWithDraw").asLong() + "~" + rules.path("maxWithDraw").asLong() + "元");
			}
			if (today(r, user).size() >= rules.path("withDrawTotal").asInt()) {
				throw new Refusal(-1, "每日提现" + rules.path("withDrawTotal").asInt() + "笔，您已经操作过了");
			}
			if (bank == null) {
				throw new Refusal(-1, "请选择开户行");
			}
			ObjectNode withdraw = r.store.add("withdrawals", Store.JSON.createObjectNode());
			withdraw.put("id", String.valueOf(r.store.nextId("withdrawals", "id")));
			withdraw.put("memberId", user.path("memberId").asLong());
			withdraw.put("amount", amount);
			withdraw.put("cardId", r.need("cardId"));
			withdraw.put("bankName", bank.path("bankNameCN").asText());
			withdraw.put("icon", bank.path("icon").asText());
			withdraw.put("payType", r.s("payType"));
			withdraw.put("acceptUserName", r.need("realName"));
			withdraw.put("payUserName", "钱包");
			withdraw.put("status", 1);
			withdraw.put("applyTime", Store.now());
			withdraw.put("exchangeTime", "");
			book(r.store, user.path("memberId").asLong(), 3, -amount, withdraw.path("id").asText(), bank.path("bankNameCN").asText());
			wallet.put("forzen", wallet.path("forzen").asLong() + amount);
			MessageActions.news(r.store, user.path("memberId").asLong(), 201, "提现申请",
					"您申请提现" + amount / 100.0 + "元到" + bank.path("bankNameCN").asText() + "，将于1~3日到帐。",
					withdraw.path("id").asText(), 0);
			ObjectNode body = Store.JSON.createObjectNode();
			body.put("withdrawable", wallet.path("withdrawable").asLong());
			body.put("balance", wallet.path("withdrawable").asLong() + wallet.path("forzen").asLong());
			return body;
		});
		StandInServer.on("wallet/property/exchange/list.do", r -> {
			List<ObjectNode> lines = r.store.all("exchanges", "lmId", owner(r).path("memberId").asText());
			Collections.reverse(lines);
			return Store.page(r, "exchanges", lines);
		});
		StandInServer.on("wallet/withDraw/user/list.do", r -> Store.page(r, "withdraw", latest(r, "withdrawals")));
		StandInServer.on("wallet/withDraw/user/details.do", r -> one(r, "withdrawals"));
		StandInServer.on("wallet/recharge/user/details.do", r -> one(r, "recharges"));
		StandInServer.on("wallet/allowance/user/details.do", r -> one(r, "allowances"));
		StandInServer.on("wallet/allowance/user/list.do", r -> Store.page(r, "allowances", latest(r, "allowances")));
		StandInServer.on("reserve/accountList.cmd", r -> {
			List<ObjectNode> payments = new ArrayList<ObjectNode>();
			for (ObjectNode order : r.store.all("orders", "guiderId", r.need("memberId"))) {
				ObjectNode user = r.store.find("users", "memberId", order.path("userId").asText());
				if (order.has("payTime") && user != null) {
					ObjectNode payment = Store.JSON.createObjectNode();
					payment.put("orderNum", order.path("orderId").asText());
					payment.put("actuallyPaid", order.path("paidAmount").asLong());
					payment.put("payTime", order.path("payTime").asText());
					payment.put("accountType", order.path("payWay").asText());
					payment.put("nickName", user.path("nickName").asText());
					payments.add(0, payment);
				}
			}
			return Store.page(r, "account", payments);
		});
	}

	/** The user the token names; code 9 when the token is not one this server handed out. */
	static ObjectNode owner(Req r) throws Refusal {
		String[] parts = {};
		try {
			parts = new String(Base64.getMimeDecoder().decode(r.need("token")), StandardCharsets.UTF_8).split("@_@", 2);
		} catch (IllegalArgumentException e) {
			// refused below
		}
		String bound = parts.length == 2 ? r.store.walletKeys.get(parts[1]) : null;
		if (bound == null || !bound.isEmpty() && !bound.equals(parts[0])) {
			throw new Refusal(9, "钱包授权已失效，请重试");
		}
		ObjectNode user = CoreActions.account(r, parts[0]);
		if (!r.store.sessions.contains(user.path("memberId").asLong())) {
			throw new Refusal(-1, "请先登录");
		}
		r.store.walletKeys.put(parts[1], parts[0]);
		return user;
	}

	/** The user's withdrawals applied for today. */
	private static List<ObjectNode> today(Req r, ObjectNode user) {
		List<ObjectNode> today = new ArrayList<ObjectNode>();
		for (ObjectNode w : r.store.all("withdrawals", "memberId", user.path("memberId").asText())) {
			if (w.path("applyTime").asText().startsWith(Store.now().substring(0, 10))) {
				today.add(w);
			}
		}
		return today;
	}

	/** The token owner's items of the list, newest first. */
	private static List<ObjectNode> latest(Req r, String list) throws Refusal {
		List<ObjectNode> items = r.store.all(list, "memberId", owner(r).path("memberId").asText());
		Collections.reverse(items);
		return items;
	}

	/** The token owner's item of the list with the id asked for. */
	private static JsonNode one(Req r, String list) throws Refusal {
		ObjectNode item = r.store.find(list, "id", r.need("id"));
		if (item == null || item.path("memberId").asLong() != owner(r).path("memberId").asLong()) {
			throw new Refusal(-1, "记录不存在");
		}
		return item;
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

	/** Refuses unless the request's pay password (passWord) is the member's and the balance covers due (fen). */
	static void checkFunds(Req r, long memberId, long due) throws Refusal {
		ObjectNode wallet = wallet(r.store, memberId);
		checkPassword(wallet, r.need("passWord"));
		if (wallet.path("withdrawable").asLong() < due) {
			throw new Refusal(-1, "余额不足");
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
