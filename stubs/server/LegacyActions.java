package server;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's older actions: withdrawing a guide application while it waits for
 * review (verifyStatus 0 back to -1); quick collection at one of a guide's venues (those
 * whose mentorIds name the guide), whose QR code points at the pay gateway and stays unpaid.
 */
final class LegacyActions {

	private LegacyActions() {
	}

	static void register() {
		StandInServer.on("weixin/pay.cmd", r -> collection(r, "weixin"));
		StandInServer.on("alipay/scancode.cmd", r -> collection(r, "alipay"));
		StandInServer.on("user/mentor/cancle.cmd", r -> {
			ObjectNode user = r.me();
			if (user.path("verifyStatus").asInt() != 0) {
				throw new Refusal(-1, "没有审核中的申请");
			}
			user.put("verifyStatus", -1);
			return Store.JSON.createObjectNode();
		});
	}

	/** A collection asked by a guide at one of the guide's shops: recorded unpaid, its QR code a pay gateway address. */
	private static JsonNode collection(Req r, String way) throws Refusal {
		ObjectNode mentor = r.me("mentorID");
		ObjectNode shop = r.store.find("venues", "shopId", r.need("shopId"));
		boolean mine = false;
		for (JsonNode id : shop == null ? Store.JSON.createArrayNode() : shop.path("mentorIds")) {
			mine |= id.asLong() == mentor.path("memberId").asLong();
		}
		if (!mine) {
			throw new Refusal(-1, "不是您所属的商户");
		}
		if (r.d("money") <= 0) {
			throw new Refusal(-1, "请输入正确的金额");
		}
		ObjectNode c = r.store.add("collections", Store.JSON.createObjectNode());
		c.put("orderId", r.store.nextId("collections", "orderId"));
		c.put("mentorID", mentor.path("memberId").asLong());
		c.put("userCode", mentor.path("userCode").asText());
		c.put("shopId", shop.path("shopId").asLong());
		c.put("placeName", shop.path("shopsName").asText());
		c.put("money", r.s("money"));
		c.put("reserverResult", r.s("reserverResult"));
		c.put("payWay", way);
		c.put("payStatus", "unpaid");
		c.put("createTime", Store.now());
		ObjectNode body = Store.without(c, "payStatus", "createTime");
		body.put("pay_url", r.origin + "/pay/" + way + "?orderId=" + c.path("orderId").asLong());
		return body;
	}
}
