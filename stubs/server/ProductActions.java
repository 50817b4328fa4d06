package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's product actions: the lists of products (a city's, a guide's, the
 * owner's by status), one product, a guide adding and editing products and putting them on or
 * off sale, and collecting (following) a person, venue or product. Prices are in fen; productStatus 1 on sale, 2 off sale,
 * 3 in review, 4 deleted, 5 refused.
 */
final class ProductActions {

	private ProductActions() {
	}

	static void register() {
		StandInServer.on("product/listForUser.cmd", r -> {
			List<ObjectNode> found = new ArrayList<ObjectNode>();
			boolean owner = r.params.containsKey("searchParam");
			for (ObjectNode p : r.store.all("products", null, null)) {
				int status = p.path("productStatus").asInt();
				boolean mine = p.path("memberId").asText().equals(r.s("memberId"));
				if (owner) {
					// the owner's list: 0 all, 1 on sale, 2 in the warehouse (not on sale)
					String filter = r.s("searchParam");
					if (mine && status != 4 && (filter.equals("0") || filter.equals("1") == (status == 1))) {
						found.add(p);
					}
				} else if (status == 1 && (r.s("type").equals("1") ? mine
						: !r.has("cityId") || p.path("cityId").asText().equals(r.s("cityId")))) {
					// type 1: a guide's own items; 0 and 2: the city's products
					found.add(p);
				}
			}
			// newest first; type 2 (the home list) most sold first
			Collections.sort(found, (a, b) -> r.s("type").equals("2")
					? b.path("saled").asInt() - a.path("saled").asInt()
					: Long.compare(b.path("productId").asLong(), a.path("productId").asLong()));
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode p : found) {
				shown.add(view(r, p, owner || r.s("type").equals("1") ? "" : r.s("memberId")));
			}
			return Store.page(r, "products", shown);
		});
		StandInServer.on("product/getProductById.cmd", r -> {
			ObjectNode product = r.store.find("products", "productId", r.need("productId"));
			boolean owner = product != null && product.path("memberId").asText().equals(r.s("memberId"));
			// the owner still sees a deleted product (the details screen marks it deleted)
			if (product == null || product.path("productStatus").asInt() == 4 && !owner) {
				throw new Refusal(-1, "商品不存在或已删除");
			}
			if (product.path("productStatus").asInt() != 1 && !owner) {
				throw new Refusal(-1, "商品已下架");
			}
			return Store.body("product", view(r, product, r.s("memberId")));
		});
		StandInServer.on("product/addProduct", r -> {
			ObjectNode user = r.me();
			if (user.path("verifyStatus").asInt() != 1) {
				throw new Refusal(-1, "请先通过导游认证");
			}
			ObjectNode product = r.store.add("products", Store.JSON.createObjectNode());
			product.put("productId", r.store.nextId("products", "productId"));
			product.put("memberId", user.path("memberId").asLong());
			// no one reviews here: a new product waits off sale, in the warehouse, for its owner
			product.put("productStatus", 2);
			product.put("saled", 0);
			product.put("createTime", Store.now());
			edit(r, product);
			return Store.body("product", view(r, product, ""));
		});
		StandInServer.on("product/updateProduct", r -> {
			JsonNode sent = productJson(r);
			ObjectNode product = own(r, sent.path("productId").asText());
			edit(r, product);
			return Store.body("product", view(r, product, ""));
		});
		StandInServer.on("product/updateStatus.cmd", r -> {
			ObjectNode product = own(r, r.need("productId"));
			int from = product.path("productStatus").asInt();
			int to = (int) r.l("status");
			// 1 puts on sale what is off sale, 2 takes off sale, 4 deletes
			if (!(to == 1 && from == 2 || to == 2 && from == 1 || to == 4)) {
				throw new Refusal(-1, "商品当前状态不能进行此操作");
			}
			product.put("productStatus", to);
			return Store.body("data", view(r, product, ""));
		});
		StandInServer.on("interaction/SubmitCollect.cmd", r -> {
			r.me();
			ObjectNode collect = collect(r);
			if (collect == null) {
				collect = r.store.add("collects", Store.JSON.createObjectNode());
				collect.put("collectId", r.store.nextId("collects", "collectId"));
				Store.copy(r, collect, "memberId", "infoId", "infoType");
				collect.put("addTime", Store.now());
			}
			r.msg = "收藏成功";
			return collected(r, collect);
		});
		StandInServer.on("interaction/SubmitCancelCollect.cmd", r -> {
			r.me();
			ObjectNode collect = collect(r);
			if (collect == null) {
				throw new Refusal(-1, "尚未收藏");
			}
			r.store.remove("collects", collect);
			r.msg = "已取消收藏";
			return collected(r, collect);
		});
	}

	/** A product as the app reads it: with its owner as member and whether viewer collected it. */
	static ObjectNode view(Req r, ObjectNode product, String viewer) {
		ObjectNode view = Store.without(product);
		ObjectNode owner = r.store.find("users", "memberId", product.path("memberId").asText());
		if (owner != null) {
			view.put("member", member(owner));
		}
		view.put("isCollected", r.store.collected(viewer, 5, product.path("productId").asText()) ? 1 : 0);
		view.put("shareUrl", r.origin + "/product/prilenix/product_details.html?productId=" + product.path("productId").asText());
		return view;
	}

	/** The logged-in member's own product, not deleted; refused otherwise. */
	private static ObjectNode own(Req r, String productId) throws Refusal {
		ObjectNode user = r.me();
		ObjectNode product = r.store.find("products", "productId", productId);
		if (product == null || product.path("productStatus").asInt() == 4
				|| product.path("memberId").asLong() != user.path("memberId").asLong()) {
			throw new Refusal(-1, "商品不存在");
		}
		return product;
	}

	/** The "product" of the productJson parameter. */
	private static JsonNode productJson(Req r) throws Refusal {
		try {
			return Store.JSON.readTree(r.need("productJson")).path("product");
		} catch (IOException e) {
			throw new Refusal(-1, "商品数据有误");
		}
	}

	/** Takes the product's fields from productJson (price in fen; the first image is the main one). */
	private static void edit(Req r, ObjectNode product) throws Refusal {
		JsonNode sent = productJson(r);
		ObjectNode city = r.store.find("cities", "areaId", sent.path("cityId").asText());
		if (sent.path("name").asText().isEmpty() || city == null || sent.path("price").asDouble() <= 0) {
			throw new Refusal(-1, "请填写商品名称、目的地和价格");
		}
		product.put("name", sent.path("name").asText());
		product.put("cityId", city.path("areaId").asText());
		product.put("areaname", city.path("areaName").asText());
		product.put("price", Math.round(sent.path("price").asDouble()));
		for (String field : new String[] {"billingMethod", "cost_includes", "cost_excludes", "images"}) {
			if (sent.has(field)) {
				product.put(field, sent.get(field));
			}
		}
		product.put("zhuTuUrl", "");
		for (JsonNode image : sent.path("images")) {
			if (!image.path("url").asText().isEmpty()) {
				product.put("zhuTuUrl", image.path("url").asText());
				break;
			}
		}
	}

	/** The member's collect of the item named by infoType and infoId, or null. */
	private static ObjectNode collect(Req r) throws Refusal {
		for (ObjectNode c : r.store.all("collects", "memberId", r.s("memberId"))) {
			if (c.path("infoType").asText().equals(r.need("infoType")) && c.path("infoId").asText().equals(r.need("infoId"))) {
				return c;
			}
		}
		return null;
	}

	/** The collect under "data", with how many collect the item now (a person's fans) as fansCount. */
	private static ObjectNode collected(Req r, ObjectNode collect) throws Refusal {
		ObjectNode body = Store.body("data", collect);
		int fans = 0;
		for (ObjectNode c : r.store.all("collects", "infoId", r.need("infoId"))) {
			fans += c.path("infoType").asText().equals(r.need("infoType")) ? 1 : 0;
		}
		body.put("fansCount", fans);
		return body;
	}

	/** A user as the app's Member reads it. */
	static ObjectNode member(ObjectNode user) {
		ObjectNode member = Store.JSON.createObjectNode();
		member.put("member_id", user.path("memberId").asLong());
		member.put("nick_name", user.path("nickName").asText());
		member.put("logo_url", user.path("logoUrl").asText());
		member.put("mobile", user.path("mobile").asText());
		member.put("userCode", user.path("userCode").asText());
		member.put("user_code", user.path("userCode").asText());
		member.put("status", user.path("verifyStatus").asText());
		member.put("user_star", user.path("userStar").asInt());
		return member;
	}
}
