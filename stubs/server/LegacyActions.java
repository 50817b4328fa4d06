package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's older actions: a guide's shops (the venues named in the user's
 * mentorShopName) and quick collection at a shop, whose QR code points at the pay gateway and
 * stays unpaid.
 */
final class LegacyActions {

	private LegacyActions() {
	}

	static void register() {
		StandInServer.on("shops/ShopsForMentor.cmd", r -> {
			ObjectNode mentor = r.store.find("users", "memberId", r.need("mentorId"));
			List<String> names = Arrays.asList(mentor == null ? new String[0] : mentor.path("mentorShopName").asText().split(","));
			List<ObjectNode> shops = new ArrayList<ObjectNode>();
			for (ObjectNode venue : r.store.all("venues", null, null)) {
				if (names.contains(venue.path("shopsName").asText())) {
					shops.add(venue);
				}
			}
			return Store.page(r, "shops", shops);
		});
		StandInServer.on("weixin/pay.cmd", r -> collection(r, "weixin"));
		StandInServer.on("alipay/scancode.cmd", r -> collection(r, "alipay"));
	}

	/** A collection asked by a guide at one of the guide's shops: recorded unpaid, its QR code a pay gateway address. */
	private static JsonNode collection(Req r, String way) throws Refusal {
		ObjectNode mentor = r.me("mentorID");
		ObjectNode shop = r.store.find("venues", "shopId", r.need("shopId"));
		if (shop == null || !Arrays.asList(mentor.path("mentorShopName").asText().split(",")).contains(shop.path("shopsName").asText())) {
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
