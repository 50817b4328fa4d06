package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's home-page actions: the city's banners (each a small page that links
 * to the product or guide, which the app's web view opens natively), the guide list (searched or
 * of one kind of venue, nearest first), the allowance rules and the hot search keywords (counted from the searches).
 */
final class HomeActions {

	/** The venue kinds by the code the app sends as searchBCType (HomeMentorTypeView's tiles): 2 bar, 3 KTV, 4 club. */
	static final List<String> KINDS = Arrays.asList("", "", "酒吧", "量贩KTV", "商务会所");

	private HomeActions() {
	}

	static void register() {
		StandInServer.on("lucky/list.cmd", r -> {
			List<ObjectNode> banners = new ArrayList<ObjectNode>();
			for (ObjectNode b : r.store.all("banners", null, null)) {
				if (!b.has("cityId") || b.path("cityId").asText().equals(r.s("cityId"))) {
					ObjectNode banner = Store.pick(b, "lucImg", "lucName");
					banner.put("lucUrl", r.origin + "/app/banner.html?id=" + b.path("id").asText());
					banners.add(banner);
				}
			}
			return Store.page(r, "luckys", banners);
		});
		StandInServer.on("user/mentor/lists.cmd", r -> {
			String search = r.s("searchParam");
			if (!search.isEmpty()) {
				count(r, search);
			}
			int kind = (int) r.l("searchBCType");
			List<ObjectNode> guides = new ArrayList<ObjectNode>();
			for (ObjectNode u : r.store.all("users", "isMentor", "1")) {
				ObjectNode city = r.store.find("cities", "areaId", u.path("city").asText());
				String text = u.path("nickName").asText() + u.path("trueName").asText() + u.path("personsign").asText()
						+ u.path("serviceSpeciality").asText() + u.path("languageSpeciality").asText()
						+ (city == null ? "" : city.path("areaName").asText());
				if (u.path("verifyStatus").asInt() == 1 && !u.path("memberId").asText().equals(r.s("currentMemberId"))
						&& (search.isEmpty() ? !r.has("cityId") || u.path("city").asText().equals(r.s("cityId"))
								: text.contains(search))
						&& (kind < 2 || kind >= KINDS.size() || servesAt(r, u, KINDS.get(kind)))) {
					guides.add(Store.without(u, "passWord"));
				}
			}
			if (r.d("latitude") != 0 || r.d("longitude") != 0) {
				Collections.sort(guides, Comparator.comparingDouble(u -> distance(r.d("latitude"), r.d("longitude"),
						u.path("latitude").asDouble(), u.path("longitude").asDouble())));
			}
			return Store.page(r, "members", guides);
		});
		StandInServer.on("wallet/allowanceRelation/info/get.do", r -> {
			ObjectNode rule = r.store.find("allowanceRelations", "name", r.need("name"));
			if (rule == null) {
				throw new Refusal(-1, "没有这项补贴规则");
			}
			return Store.body("allowanceRelation", rule);
		});
		StandInServer.on("searKeyWord/hotKeywords.common", r -> {
			List<ObjectNode> words = new ArrayList<ObjectNode>();
			for (ObjectNode k : r.store.all("keywords", null, null)) {
				if (!k.has("cityId") || k.path("cityId").asText().equals(r.s("cityId"))) {
					words.add(Store.pick(k, "mKeySeq", "mKeyName", "mTimes"));
				}
			}
			Collections.sort(words, (a, b) -> Long.compare(b.path("mTimes").asLong(), a.path("mTimes").asLong()));
			return Store.page(r, "hotKeyword", words);
		});
	}

	/** Whether the guide serves at a venue of the kind (a venue whose mentorIds name the guide). */
	private static boolean servesAt(Req r, ObjectNode guide, String kind) {
		for (ObjectNode v : r.store.all("venues", "shopType", kind)) {
			if (LegacyActions.guides(v, guide.path("memberId").asLong())) {
				return true;
			}
		}
		return false;
	}

	/** Counts one search for the hot keywords (the list KeywordElement binds by field name). */
	private static void count(Req r, String word) {
		ObjectNode k = r.store.find("keywords", "mKeyName", word);
		if (k == null) {
			k = r.store.add("keywords", Store.JSON.createObjectNode());
			k.put("mKeySeq", r.store.nextId("keywords", "mKeySeq"));
			k.put("mKeyName", word);
		}
		k.put("mTimes", k.path("mTimes").asLong() + 1);
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
