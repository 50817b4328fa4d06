package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's travel orders: booking a product, paying from the wallet, coupons,
 * confirming a gateway payment; the lists of a user's or a guide's orders and their changes of
 * state (a paid order's amount reaches the guide's wallet when the travel is confirmed, and goes
 * back to the user when it is closed or refunded). Amounts are in fen (a coupon's in yuan, as the coupon screens show
 * them); status as the app's TYOrderStatus: 1 created,
 * 2 paid, 3 taken, 4 travelled, 5 finished, 6 cancelled by the user, 7 closed by the guide,
 * 11 refund asked.
 */
final class OrderActions {

	private OrderActions() {
	}

	static void register() {
		StandInServer.on("order/create", r -> {
			ObjectNode user = r.me("userId");
			ObjectNode product = r.store.find("products", "productId", r.need("productId"));
			long count = r.l("productCount");
			if (product == null || product.path("productStatus").asInt() != 1) {
				throw new Refusal(-1, "商品已下架");
			}
			if (product.path("memberId").asLong() == user.path("memberId").asLong()) {
				throw new Refusal(-1, "不能预订自己的商品");
			}
			if (count < 1 || product.has("inventory") && count > product.path("inventory").asLong()) {
				throw new Refusal(-1, "库存不足");
			}
			r.need("travelTime");
			r.need("userName");
			r.need("userMobile");
			if (product.has("inventory")) {
				product.put("inventory", product.path("inventory").asLong() - count);
			}
			ObjectNode order = r.store.add("orders", Store.JSON.createObjectNode());
			order.put("orderId", r.store.nextId("orders", "orderId"));
			order.put("productId", product.path("productId").asLong());
			order.put("name", product.path("name").asText());
			order.put("url", product.path("zhuTuUrl").asText());
			order.put("price", product.path("price").asLong());
			order.put("productCount", count);
			order.put("amount", product.path("price").asLong() * count);
			order.put("userId", user.path("memberId").asLong());
			order.put("guiderId", product.path("memberId").asLong());
			Store.copy(r, order, "travelTime", "userName", "userMobile");
			order.put("status", 1);
			order.put("submitTime", Store.now());
			order.put("orderTime", Store.now());
			return Store.body("order", view(r, order, false));
		});
		StandInServer.on("order/get.cmd", r -> {
			ObjectNode order = mine(r, r.need("orderId"), r.s("userId"), r.s("isGuider").equals("1"));
			return Store.body("order", view(r, order, r.s("isGuider").equals("1")));
		});
		StandInServer.on("reserve/resume/updateAccount.cmd", r -> {
			if (r.store.find("reserves", "orderId", r.need("orderId")) != null) {
				return LegacyActions.payReserve(r);
			}
			ObjectNode user = r.me();
			ObjectNode order = mine(r, r.need("orderId"), r.s("memberId"), false);
			if (order.path("status").asInt() != 1) {
				throw new Refusal(-3, "订单已支付或已关闭");
			}
			long due = payable(order);
			WalletActions.checkFunds(r, user.path("memberId").asLong(), due);
			WalletActions.book(r.store, user.path("memberId").asLong(), 2, -due, order.path("orderId").asText(),
					order.path("name").asText());
			paid(r, order, "wallet", due);
			ObjectNode body = Store.JSON.createObjectNode();
			ObjectNode paid = body.putObject("shopGoods");
			paid.put("orderNum", order.path("orderId").asText());
			paid.put("reallyPrice", due);
			paid.put("payWay", "5");
			paid.put("payStatus", "paid");
			return body;
		});
		StandInServer.on("coupon/update.cmd", r -> {
			ObjectNode order = unpaid(r);
			ObjectNode coupon = r.store.find("coupons", "cid", r.need("cId"));
			if (coupon == null || !coupon.path("memberId").asText().equals(r.s("memberID"))
					|| coupon.path("status").asInt() != 0) {
				throw new Refusal(-1, "优惠券不可用");
			}
			// a coupon's amounts are in yuan, as the coupon screens show them
			if (amount(order) < coupon.path("userStartPrice").asLong() * 100) {
				throw new Refusal(-1, "未达到优惠券使用金额");
			}
			release(r, order);
			coupon.put("status", 1);
			order.put("couponId", coupon.path("cid").asText());
			order.put("couponPrice", coupon.path("price").asLong() * 100);
			order.put("couponCash", "cash".equals(coupon.path("useType").asText()));
			return order.has("actuallyPaid") ? Store.without(order) : view(r, order, false);
		});
		StandInServer.on("coupon/cancelcoupon.cmd", r -> {
			ObjectNode order = unpaid(r);
			release(r, order);
			return order.has("actuallyPaid") ? Store.without(order) : view(r, order, false);
		});
		StandInServer.on("order/list", r -> {
			boolean guider = r.s("isGuider").equals("1");
			String type = r.s("orderType");
			List<ObjectNode> orders = new ArrayList<ObjectNode>();
			for (ObjectNode order : r.store.all("orders", guider ? "guiderId" : "userId", r.need("userId"))) {
				boolean going = Arrays.asList(1, 2, 3, 11).contains(order.path("status").asInt());
				if (type.equals("0") || type.isEmpty() || type.equals("1") == going) {
					orders.add(0, view(r, order, guider));
				}
			}
			return Store.page(r, "orders", orders);
		});
		StandInServer.on("order/update", r -> {
			ObjectNode order = r.store.find("orders", "orderId", r.need("orderId"));
			String who = r.need("userId");
			boolean guider = order != null && order.path("guiderId").asText().equals(who);
			if (order == null || !guider && !order.path("userId").asText().equals(who)) {
				throw new Refusal(-1, "订单不存在");
			}
			int from = order.path("status").asInt();
			int to = (int) r.l("status");
			if (guider && to == 3 && from == 2 || guider && to == 4 && from == 3) {
				order.put("status", to);
				if (to == 4) {
					WalletActions.book(r.store, order.path("guiderId").asLong(), 1, order.path("paidAmount").asLong(),
							order.path("orderId").asText(), order.path("name").asText());
				}
			} else if (guider && to == 7 && (from == 1 || from == 2 || from == 3) || !guider && to == 6 && from == 1) {
				close(r, order, to);
			} else if (!guider && to == 6 && (from == 2 || from == 3)) {
				order.put("status", 11);
			} else {
				throw new Refusal(-3, "订单当前状态不能进行此操作");
			}
			order.put("reason", r.s("reason"));
			MessageActions.news(r.store, order.path(guider ? "userId" : "guiderId").asLong(), 192, "订单状态变更",
					order.path("name").asText() + "：" + r.s("reason"), order.path("orderId").asText(), Long.parseLong(who));
			return Store.body("data", view(r, order, guider));
		});
		StandInServer.on("order/confirmCancle", r -> {
			ObjectNode order = mine(r, r.need("orderId"), r.need("guiderId"), true);
			if (order.path("status").asInt() != 11) {
				throw new Refusal(-3, "用户没有申请退款");
			}
			close(r, order, 6);
			MessageActions.news(r.store, order.path("userId").asLong(), 192, "退款成功", order.path("name").asText()
					+ "：导游已确认退款", order.path("orderId").asText(), order.path("guiderId").asLong());
			return Store.body("data", view(r, order, true));
		});
		StandInServer.on("payOrder/validate.cmd", r -> {
			// a recharge or reservation order of the member: paid only by a gateway, and none here reports paid
			for (String kind : new String[] { "rechargeOrders", "reserves" }) {
				ObjectNode other = r.store.find(kind, "orderNum", r.need("orderNum"));
				if (other != null && other.path("memberId").asText().equals(r.s("memberId"))) {
					throw new Refusal(-1, "支付未完成，订单尚未付款");
				}
			}
			ObjectNode order = mine(r, r.need("orderNum"), r.s("memberId"), false);
			for (ObjectNode payment : r.store.all("payments", "mhtOrderNo", r.s("orderNum"))) {
				if ("paid".equals(payment.path("payStatus").asText()) && order.path("status").asInt() == 1) {
					paid(r, order, r.s("payCode"), payable(order));
				}
			}
			if (order.path("status").asInt() == 1) {
				throw new Refusal(-1, "支付未完成，订单尚未付款");
			}
			return Store.body("data", view(r, order, false));
		});
	}

	/** The order, seen by the member as its user or (guider) as its guide; refused otherwise. */
	static ObjectNode mine(Req r, String orderId, String memberId, boolean guider) throws Refusal {
		ObjectNode order = r.store.find("orders", "orderId", orderId);
		if (order == null || !order.path(guider ? "guiderId" : "userId").asText().equals(memberId)) {
			throw new Refusal(-1, "订单不存在");
		}
		return order;
	}

	/** The order as the app reads it: member is the other side (the customer for its guide). */
	static ObjectNode view(Req r, ObjectNode order, boolean guider) {
		ObjectNode view = Store.without(order);
		ObjectNode other = r.store.find("users", "memberId", order.path(guider ? "userId" : "guiderId").asText());
		if (other != null) {
			view.put("member", ProductActions.member(other));
		}
		view.put("balance", WalletActions.wallet(r.store, order.path("userId").asLong()).path("withdrawable").asLong());
		return view;
	}

	/** What is still to pay (fen): the amount less a bound cash coupon. */
	static long payable(JsonNode order) {
		return amount(order) - (order.path("couponCash").asBoolean() ? order.path("couponPrice").asLong() : 0);
	}

	/** The amount in fen: a travel order's amount, or a settled reservation's actuallyPaid (yuan). */
	private static long amount(JsonNode order) {
		return order.has("actuallyPaid") ? Math.round(order.path("actuallyPaid").asDouble() * 100) : order.path("amount").asLong();
	}

	private static void paid(Req r, ObjectNode order, String way, long amount) {
		order.put("status", 2);
		order.put("payWay", way);
		order.put("paidAmount", amount);
		order.put("payTime", Store.now());
		MessageActions.news(r.store, order.path("guiderId").asLong(), 192, "新订单",
				"您有一个新订单：" + order.path("name").asText() + "，请及时确认接单。", order.path("orderId").asText(),
				order.path("userId").asLong());
	}

	/** Closes the order with status; a paid one is refunded to the user's wallet, its places freed. */
	private static void close(Req r, ObjectNode order, int status) {
		long paid = order.path("status").asInt() == 1 ? 0 : order.path("paidAmount").asLong();
		if (paid > 0) {
			WalletActions.book(r.store, order.path("userId").asLong(), 8, paid, order.path("orderId").asText(),
					order.path("name").asText());
			order.put("refundAmount", paid);
		}
		ObjectNode product = r.store.find("products", "productId", order.path("productId").asText());
		if (product != null && product.has("inventory")) {
			product.put("inventory", product.path("inventory").asLong() + order.path("productCount").asLong());
		}
		order.put("status", status);
	}

	/** The member's (memberID) order not yet paid: a travel order by orderId, or a settled reservation by its number. */
	private static ObjectNode unpaid(Req r) throws Refusal {
		r.me("memberID");
		ObjectNode reserve = r.store.find("reserves", "orderNum", r.need("orderId"));
		if (reserve != null && reserve.path("memberId").asText().equals(r.s("memberID"))) {
			if (reserve.path("status").asInt() != 6 || reserve.path("payStatus").asInt() != 0) {
				throw new Refusal(-3, "订单已支付或尚未结算");
			}
			return reserve;
		}
		ObjectNode order = mine(r, r.need("orderId"), r.s("memberID"), false);
		if (order.path("status").asInt() != 1) {
			throw new Refusal(-3, "订单已支付或已关闭");
		}
		return order;
	}

	/** Unbinds the order's coupon, which can then be used again. */
	private static void release(Req r, ObjectNode order) {
		ObjectNode coupon = r.store.find("coupons", "cid", order.path("couponId").asText());
		if (coupon != null) {
			coupon.put("status", 0);
		}
		order.remove("couponId");
		order.remove("couponPrice");
		order.remove("couponCash");
	}
}
