package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's older actions: withdrawing a guide application while it waits for
 * review (verifyStatus 0 back to -1); set meals (packages) of the venues a guide serves at, bought
 * for a guide there from the wallet (amounts in yuan, the wallet in fen) and cancelled back to it;
 * reservations of a guide at a venue (status 0 asked, 1 taken, 2 refused, 4 cancelled, 6 settled); quick collection at one of a guide's venues (those
 * whose mentorIds name the guide), kept with the reservations, whose QR code points at the pay gateway and stays unpaid.
 */
final class LegacyActions {

	private LegacyActions() {
	}

	static void register() {
		StandInServer.on("weixin/pay.cmd", r -> collection(r, "weixin"));
		StandInServer.on("alipay/scancode.cmd", r -> collection(r, "alipay"));
		StandInServer.on("shopGoods/listShopGoods.cmd", r -> {
			List<ObjectNode> meals = new ArrayList<ObjectNode>();
			for (ObjectNode meal : r.store.all("setMeals", null, null)) {
				if (guides(r.store.find("venues", "shopId", meal.path("shopId").asText()), r.l("mentorId"))) {
					meals.add(meal(r, meal));
				}
			}
			return Store.page(r, "shopGoods", meals);
		});
		StandInServer.on("shopGoods/shopGoodsDetails.cmd", r -> Store.body("shopGoods", meal(r, setMeal(r, "id"))));
		StandInServer.on("goodsOrder/payGoodsOrder.cmd", r -> {
			ObjectNode user = r.me();
			ObjectNode meal = setMeal(r, "id");
			ObjectNode mentor = r.store.find("users", "memberId", r.need("mentorId"));
			if (mentor == null || !guides(r.store.find("venues", "shopId", meal.path("shopId").asText()), mentor.path("memberId").asLong())) {
				throw new Refusal(-1, "该顾问不在此场所服务");
			}
			long due = meal.path("reallyPrice").asLong() * 100;
			WalletActions.checkFunds(r, user.path("memberId").asLong(), due);
			ObjectNode order = r.store.add("goodsOrders", Store.pick(meal, "title", "reallyPrice", "originalPrice", "shopId"));
			order.put("id", r.store.nextId("goodsOrders", "id"));
			order.put("orderNum", "G" + order.path("id").asLong());
			order.put("setMealId", meal.path("id").asText());
			order.put("memberId", user.path("memberId").asLong());
			order.put("mentorId", mentor.path("memberId").asLong());
			order.put("payWay", r.s("payWay"));
			order.put("payStatus", "1");
			order.put("paidAmount", due);
			order.put("status", 1);
			order.put("buyTime", Store.now());
			WalletActions.book(r.store, user.path("memberId").asLong(), 7, -due, order.path("orderNum").asText(), meal.path("title").asText());
			meal.put("sellsNumber", meal.path("sellsNumber").asInt() + 1);
			return Store.body("shopGoods", order);
		});
		// the member's set meal orders (status 1 paid, 2 used, 4 cancel asked, refunded at once: 5)
		StandInServer.on("goodsOrder/listShopGoods.cmd", r -> {
			List<ObjectNode> orders = new ArrayList<ObjectNode>();
			for (ObjectNode order : r.store.all("goodsOrders", "memberId", r.need("memberId"))) {
				ObjectNode view = meal(r, r.store.find("setMeals", "id", order.path("setMealId").asText()));
				view.putAll(order);
				view.put("mentor", Store.without(r.store.find("users", "memberId", order.path("mentorId").asText()), "passWord"));
				orders.add(0, view);
			}
			return Store.page(r, "goodsOrders", orders);
		});
		StandInServer.on("goodsOrder/cancelGoodsOrder.cmd", r -> {
			ObjectNode order = goodsOrder(r, "id", r.need("id"));
			if (order.path("status").asInt() != 1) {
				throw new Refusal(-1, "套餐已使用或已取消");
			}
			WalletActions.book(r.store, order.path("memberId").asLong(), 8, order.path("paidAmount").asLong(), order.path("orderNum").asText(), "套餐退款");
			order.put("status", 5);
			return Store.without(order);
		});
		StandInServer.on("goodsOrder/deleteGoodtyOrdersOrder.cmd", r -> {
			ObjectNode order = goodsOrder(r, "id", r.need("id"));
			if (order.path("status").asInt() == 1) {
				throw new Refusal(-1, "套餐未使用，不能删除");
			}
			r.store.remove("goodsOrders", order);
			return Store.without(order);
		});
		// the venue takes the set meal's consumption code: used
		StandInServer.on("goodsOrder/confirmGoodsOrder.cmd", r -> {
			ObjectNode order = goodsOrder(r, "orderNum", r.need("orderNum"));
			if (order.path("status").asInt() != 1) {
				throw new Refusal(-1, "套餐已使用或已取消");
			}
			order.put("status", 2);
			return Store.without(order);
		});
		StandInServer.on("reserve/SubmitReserve.cmd", r -> {
			ObjectNode user = r.me();
			ObjectNode shop = r.store.find("venues", "shopId", r.need("shopId"));
			if (!guides(shop, r.l("mentorId"))) {
				throw new Refusal(-1, "该顾问不在此场所服务");
			}
			ObjectNode order = newReserve(r, shop, r.l("mentorId"));
			order.put("memberId", user.path("memberId").asLong());
			Store.copy(r, order, "joinNum", "budget", "startTime", "brief");
			order.put("startTimeStr", r.s("startTime"));
			order.put("status", 0);
			order.put("payee", 2);
			order.put("reserveTime", Store.now());
			return Store.body("reserve", reserve(r, order));
		});
		StandInServer.on("reserve/ListPageReserve.cmd", r -> {
			String who = r.has("mentorId") ? "mentorId" : "memberId";
			List<ObjectNode> orders = new ArrayList<ObjectNode>();
			for (ObjectNode order : r.store.all("reserves", who, r.need(who))) {
				if (!order.has(who + "Deleted") && listed(r.s("searchOrderType"), order.path("status").asInt())) {
					orders.add(0, reserve(r, order));
				}
			}
			return Store.page(r, "reserves", orders);
		});
		StandInServer.on("reserve/mentor/reserveDetails.cmd", r -> Store.body("reserve", reserve(r, myReserve(r, "mentorId"))));
		StandInServer.on("reserve/user/reserveDetails.cmd", r -> Store.body("reserve", reserve(r, myReserve(r, "memberId"))));
		// the member asks to pay a settled reservation: its amount, how it is paid and the wallet's balance (yuan)
		StandInServer.on("reserve/resume/confirmPay.cmd", r -> {
			ObjectNode order = myReserve(r, "memberId");
			if (order.path("status").asInt() != 6 || order.path("payStatus").asInt() != 0) {
				throw new Refusal(-1, "订单已支付或尚未结算");
			}
			ObjectNode body = Store.pick(order, "actuallyPaid", "costType");
			body.put("property", WalletActions.wallet(r.store, order.path("memberId").asLong()).path("withdrawable").asLong() / 100.0);
			return body;
		});
		// the user cancels a reservation not yet settled (status 4)
		StandInServer.on("reserve/user/cancelReserve.cmd", r -> {
			ObjectNode order = myReserve(r, "memberId");
			if (order.path("status").asInt() > 1) {
				throw new Refusal(-1, "订单状态已变更");
			}
			order.put("status", 4);
			return reserve(r, order);
		});
		// either side drops a closed reservation from its own list
		StandInServer.Action drop = r -> {
			String who = r.has("mentorId") ? "mentorId" : "memberId";
			ObjectNode order = myReserve(r, who);
			int status = order.path("status").asInt();
			if (status < 2 || status == 6 && order.path("payStatus").asInt() == 0) {
				throw new Refusal(-1, "订单进行中，不能删除");
			}
			order.put(who + "Deleted", true);
			return reserve(r, order);
		};
		StandInServer.on("reserve/mentor/deleteReserve.cmd", drop);
		StandInServer.on("reserve/user/deleteReserve.cmd", drop);
		// the guide answers a reservation: 1 taken (with the room kept), 2 refused (with a reason), 6 settled (with
		// the amount spent, which stays open to change until paid); the member confirms a cash settlement as paid
		StandInServer.on("reserve/UpdateReserve.cmd", r -> {
			boolean mentor = r.has("mentorId");
			ObjectNode order = myReserve(r, mentor ? "mentorId" : "memberId");
			int from = order.path("status").asInt();
			int to = (int) r.l("status");
			boolean open = from == 6 && order.path("payStatus").asInt() == 0;
			boolean allowed = mentor ? from == 0 && (to == 1 || to == 2) || (from == 1 || open) && to == 6
					: open && to == 6 && order.path("costType").asText().equals("2");
			if (!allowed) {
				throw new Refusal(-1, "订单状态已变更");
			}
			order.put("status", to);
			Store.copy(r, order, "reserverResult", "rejectReason", "actuallyPaid", "costType", "payStatus");
			return reserve(r, order);
		});
		StandInServer.on("recharge/SubmitRecharge.cmd", r -> {
			ObjectNode user = r.me();
			if (r.l("amount") <= 0) {
				throw new Refusal(-1, "请输入充值金额");
			}
			return Store.without(recharge(r, user));
		});
		StandInServer.on("wallet/coupon/user/listunused.do", r -> Store.page(r, "coupon", coupons(r, true)));
		StandInServer.on("wallet/coupon/user/listused.do", r -> Store.page(r, "coupon", coupons(r, false)));
		// the coupons the order can take: unused, of its type, for an order of at least their starting price
		StandInServer.on("wallet/coupon/type/list.do", r -> {
			List<ObjectNode> fit = new ArrayList<ObjectNode>();
			for (ObjectNode coupon : coupons(r, true)) {
				if (coupon.path("couponType").asText().equals(r.s("couponType")) && coupon.path("userStartPrice").asDouble() <= r.d("orderPrice")) {
					fit.add(coupon);
				}
			}
			return Store.page(r, "coupon", fit);
		});
		StandInServer.on("user/UpdateServicePhone.cmd", r -> {
			ObjectNode user = r.me();
			user.put("mentorMobile", r.need("mobile"));
			return Store.body("user", Store.without(user, "passWord"));
		});
		// the service items a guide may offer, isSelected "1" for those the guide chose (serviceItem, a JSON array of itemIds)
		StandInServer.on("user/mentor/itemList.cmd", r -> {
			String chosen = "," + r.me().path("serviceItem").asText().replaceAll("[\\[\\] ]", "") + ",";
			List<ObjectNode> items = new ArrayList<ObjectNode>();
			for (ObjectNode item : r.store.all("serviceItems", null, null)) {
				ObjectNode view = Store.without(item);
				view.put("isSelected", chosen.contains("," + item.path("itemId").asInt() + ",") ? "1" : "0");
				items.add(view);
			}
			return Store.page(r, "members", items);
		});
		StandInServer.on("user/mentor/upServiceItem.cmd", r -> {
			ObjectNode user = r.me();
			if (user.path("isMentor").asInt() != 1) {
				throw new Refusal(-1, "您还不是顾问");
			}
			user.put("serviceItem", r.need("serviceItem"));
			return Store.JSON.createObjectNode();
		});
		// a guide's own services (serviceType 1 package, 2 discount, 3 gift), each with a logo, price and description
		StandInServer.on("serviceitem/ListServiceItem.cmd", r -> {
			List<ObjectNode> services = new ArrayList<ObjectNode>();
			for (ObjectNode service : r.store.all("services", "memberId", r.need("memberId"))) {
				if (!r.has("serviceType") || service.path("serviceType").asText().equals(r.s("serviceType"))) {
					services.add(service);
				}
			}
			return Store.page(r, "serviceItem", services);
		});
		StandInServer.on("serviceitem/SubmitService.cmd", r -> {
			ObjectNode service = r.store.add("services", Store.JSON.createObjectNode());
			service.put("id", String.valueOf(r.store.nextId("services", "id")));
			service.put("memberId", r.me().path("memberId").asText());
			Store.copy(r, service, "serviceType", "logo", "price", "description");
			return Store.body("data", service);
		});
		StandInServer.Action updateService = r -> {
			ObjectNode service = r.store.find("services", "id", r.need("id"));
			if (service == null || !service.path("memberId").asText().equals(r.me().path("memberId").asText())) {
				throw new Refusal(-1, "服务不存在");
			}
			Store.copy(r, service, "logo", "price", "description");
			return Store.body("data", service);
		};
		StandInServer.on("serviceitem/UpdateService.cmd", updateService);
		StandInServer.on("serviceitem/UpdateLogo.cmd", updateService);
		StandInServer.on("user/mentor/cancle.cmd", r -> {
			ObjectNode user = r.me();
			if (user.path("verifyStatus").asInt() != 0) {
				throw new Refusal(-1, "没有审核中的申请");
			}
			user.put("verifyStatus", -1);
			return Store.JSON.createObjectNode();
		});
	}

	/** The wallet token owner's coupons: usable ones (unused, not past their end date) or the others (used or expired). */
	private static List<ObjectNode> coupons(Req r, boolean usable) throws Refusal {
		String today = Store.now().substring(0, 10);
		List<ObjectNode> coupons = new ArrayList<ObjectNode>();
		for (ObjectNode coupon : r.store.all("coupons", "memberId", WalletActions.owner(r).path("memberId").asText())) {
			if (usable == (coupon.path("status").asInt() == 0 && coupon.path("useEndDate").asText().compareTo(today) >= 0)) {
				coupons.add(coupon);
			}
		}
		return coupons;
	}

	/** A recharge order of the member for the request's amount (yuan), unpaid until a pay gateway reports it paid (none here does). */
	static ObjectNode recharge(Req r, ObjectNode user) {
		ObjectNode order = r.store.add("rechargeOrders", Store.JSON.createObjectNode());
		order.put("id", r.store.nextId("rechargeOrders", "id"));
		order.put("orderNum", "R" + order.path("id").asLong());
		order.put("memberId", user.path("memberId").asLong());
		order.put("amount", r.s("amount"));
		order.put("status", 0);
		order.put("createTime", Store.now());
		return order;
	}

	/** Whether the guide serves at the venue (the venue's mentorIds name the guide). */
	static boolean guides(ObjectNode venue, long mentorId) {
		for (JsonNode id : venue == null ? Store.JSON.createArrayNode() : venue.path("mentorIds")) {
			if (id.asLong() == mentorId) {
				return true;
			}
		}
		return false;
	}

	private static ObjectNode setMeal(Req r, String param) throws Refusal {
		ObjectNode meal = r.store.find("setMeals", "id", r.need(param));
		if (meal == null) {
			throw new Refusal(-1, "套餐不存在");
		}
		return meal;
	}

	/** The set meal as the app reads it, with its venue. */
	private static ObjectNode meal(Req r, ObjectNode meal) {
		ObjectNode view = Store.without(meal);
		ObjectNode shop = r.store.find("venues", "shopId", meal.path("shopId").asText());
		view.put("shop", shop);
		view.put("shopsName", shop.path("shopsName").asText());
		return view;
	}

	/** The member pays a settled reservation's amount (yuan), less a bound cash coupon, from the wallet. */
	static JsonNode payReserve(Req r) throws Refusal {
		ObjectNode user = r.me();
		ObjectNode order = myReserve(r, "memberId");
		if (order.path("status").asInt() != 6 || order.path("payStatus").asInt() != 0) {
			throw new Refusal(-3, "订单已支付或尚未结算");
		}
		long due = OrderActions.payable(order);
		WalletActions.checkFunds(r, user.path("memberId").asLong(), due);
		WalletActions.book(r.store, user.path("memberId").asLong(), 2, -due, order.path("orderNum").asText(), "预约消费");
		order.put("payStatus", 1);
		order.put("payWay", 5);
		order.put("payTime", Store.now());
		ObjectNode paid = Store.pick(order, "orderNum", "payWay", "payStatus");
		paid.put("reallyPrice", due);
		return Store.body("shopGoods", paid);
	}

	/** The set meal order whose field has the value, if the member asking (when named) bought it. */
	private static ObjectNode goodsOrder(Req r, String field, String value) throws Refusal {
		ObjectNode order = r.store.find("goodsOrders", field, value);
		if (order == null || r.has("memberId") && !order.path("memberId").asText().equals(r.s("memberId"))) {
			throw new Refusal(-1, "订单不存在");
		}
		return order;
	}

	/** The reservation named by orderId, if the member named by the parameter made or serves it. */
	private static ObjectNode myReserve(Req r, String who) throws Refusal {
		ObjectNode order = r.store.find("reserves", "orderId", r.need("orderId"));
		if (order == null || !order.path(who).asText().equals(r.s(who))) {
			throw new Refusal(-1, "订单不存在");
		}
		return order;
	}

	/** A reservation as the app reads it, with its guide, member and venue (its type as the order screens' code). */
	private static ObjectNode reserve(Req r, ObjectNode order) {
		ObjectNode view = Store.without(order);
		view.put("mentor", Store.without(r.store.find("users", "memberId", order.path("mentorId").asText()), "passWord"));
		// a quick collection's payer is not known
		ObjectNode member = r.store.find("users", "memberId", order.path("memberId").asText());
		view.put("member", member == null ? Store.JSON.createObjectNode() : Store.without(member, "passWord"));
		ObjectNode shop = Store.without(r.store.find("venues", "shopId", order.path("place").asText()));
		shop.put("shopType", String.valueOf(41 + Arrays.asList("量贩KTV", "酒吧", "商务会所").indexOf(shop.path("shopType").asText())));
		view.put("shop", shop);
		return view;
	}

	/**
	 * Whether a reservation in the status is listed under the searchOrderType: a guide's 1 asked,
	 * 2 taken, 3 settled, 4 all; a member's 5 reservations, 6 settled (consumption).
	 */
	private static boolean listed(String type, int status) {
		switch (type) {
		case "1":
			return status == 0;
		case "2":
			return status == 1;
		case "3":
		case "6":
			return status == 6;
		case "5":
			return status != 6;
		default:
			return true;
		}
	}

	/** A new order among the reservations, numbered apart from the travel orders, as the wallet pay action takes either by orderId. */
	private static ObjectNode newReserve(Req r, ObjectNode shop, long mentorId) {
		ObjectNode order = r.store.add("reserves", Store.JSON.createObjectNode());
		order.put("orderId", Math.max(900001, r.store.nextId("reserves", "orderId")));
		order.put("orderNum", "Y" + order.path("orderId").asLong());
		order.put("mentorId", mentorId);
		order.put("place", shop.path("shopId").asLong());
		order.put("submitTime", Store.now());
		return order;
	}

	/**
	 * A collection asked by a guide at one of the guide's shops, kept with the reservations as the guide's order there,
	 * settled (status 6) and unpaid; its QR code is a pay gateway address.
	 */
	private static JsonNode collection(Req r, String way) throws Refusal {
		ObjectNode mentor = r.me("mentorID");
		ObjectNode shop = r.store.find("venues", "shopId", r.need("shopId"));
		if (!guides(shop, mentor.path("memberId").asLong())) {
			throw new Refusal(-1, "不是您所属的商户");
		}
		if (r.d("money") <= 0) {
			throw new Refusal(-1, "请输入正确的金额");
		}
		ObjectNode c = newReserve(r, shop, mentor.path("memberId").asLong());
		c.put("actuallyPaid", r.d("money"));
		c.put("reserverResult", r.s("reserverResult"));
		c.put("costType", "1");
		c.put("collection", way);
		c.put("status", 6);
		c.put("payStatus", 0);
		ObjectNode body = Store.pick(c, "orderId", "reserverResult");
		body.put("mentorID", mentor.path("memberId").asLong());
		body.put("userCode", mentor.path("userCode").asText());
		body.put("shopId", shop.path("shopId").asLong());
		body.put("placeName", shop.path("shopsName").asText());
		body.put("money", r.s("money"));
		body.put("pay_url", r.origin + "/pay/" + way + "?orderId=" + c.path("orderId").asLong());
		return body;
	}
}
