package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Stands in for the backend's product actions: the lists of products (a city's, a guide's, the
 * owner's by status). Prices are in fen; productStatus 0 waiting, 1 on sale, 2 off sale,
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
	}

	/** A product as the app reads it: with its owner as member and whether viewer collected it. */
	static ObjectNode view(Req r, ObjectNode product, String viewer) {
		ObjectNode view = Store.without(product);
		ObjectNode owner = r.store.find("users", "memberId", product.path("memberId").asText());
		if (owner != null) {
			ObjectNode member = view.putObject("member");
			member.put("member_id", owner.path("memberId").asLong());
			member.put("nick_name", owner.path("nickName").asText());
			member.put("logo_url", owner.path("logoUrl").asText());
			member.put("mobile", owner.path("mobile").asText());
			member.put("userCode", owner.path("userCode").asText());
			member.put("user_code", owner.path("userCode").asText());
			member.put("status", owner.path("verifyStatus").asText());
			member.put("user_star", owner.path("userStar").asInt());
		}
		view.put("isCollected", r.store.collected(viewer, 5, product.path("productId").asText()) ? 1 : 0);
		return view;
	}
}
