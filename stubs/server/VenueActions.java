package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's venue, party and goods actions: a city's venues (filtered by the
 * district and type filters it offers, searched by name or address, nearest first), one venue with
 * whether the viewer collected it, a guide's venues, a member's collected venues and parties, the
 * parties (a city's, a venue's, a member's published or joined ones), publishing and joining a
 * party, the home page's sections and the goods on sale. A party's status is 1 while open and 3 once
 * its sign-up deadline has passed.
 */
final class VenueActions {

	private VenueActions() {
	}

	static void register() {
		StandInServer.on("system/ListFilter.cmd", r -> Store.page(r, "filter", filters(r)));
		StandInServer.on("shops/listBusiness.cmd", r -> {
			List<ObjectNode> found = new ArrayList<ObjectNode>();
			String city = r.has("cityId") ? r.s("cityId") : r.s("city");
			for (ObjectNode v : r.store.all("venues", null, null)) {
				if ((city.isEmpty() || v.path("city").asText().equals(city))
						&& (!r.has("districtId") || v.path("district").asText().equals(r.s("districtId")))
						&& (!r.has("shopType") || v.path("shopType").asText().equals(r.s("shopType")))
						&& (v.path("name").asText() + v.path("address").asText()).contains(r.s("shopsName"))) {
					found.add(venue(r, v, r.s("memberId")));
				}
			}
			nearestFirst(r, found);
			return Store.page(r, "shops", found);
		});
		StandInServer.on("shops/ShopsForMentor.cmd", r -> {
			String mentor = r.has("mentorId") ? r.s("mentorId") : r.s("memberId");
			List<ObjectNode> found = new ArrayList<ObjectNode>();
			for (ObjectNode v : r.store.all("venues", null, null)) {
				for (JsonNode id : v.path("mentorIds")) {
					if (id.asText().equals(mentor)) {
						found.add(venue(r, v, ""));
					}
				}
			}
			return Store.page(r, "shops", found);
		});
		// one venue (the detail screen names its viewer currentMemberId)
		StandInServer.Action oneVenue = r -> {
			ObjectNode v = r.store.find("venues", "shopId", r.need("shopId"));
			if (v == null) {
				throw new Refusal(-1, "场所不存在");
			}
			return Store.body("shop", venue(r, v, r.has("currentMemberId") ? r.s("currentMemberId") : r.s("memberId")));
		};
		StandInServer.on("shops/GetShopDetails.cmd", oneVenue);
		StandInServer.on("shops/details.cmd", oneVenue);
		StandInServer.on("user/ListShopCollect.cmd", r -> collects(r, 3, "shop"));
		StandInServer.on("user/ListPartyCollect.cmd", r -> collects(r, 2, "party"));
		StandInServer.on("party/SubmitParty.cmd", r -> {
			ObjectNode user = r.me();
			String start = r.need("partyStartTime");
			String deadline = r.need("deadlineStr");
			if (start.compareTo(deadline) < 0 || deadline.compareTo(Store.now()) < 0) {
				throw new Refusal(-1, "报名截止时间须在现在和活动开始之间");
			}
			ObjectNode party = r.store.add("parties", Store.JSON.createObjectNode());
			party.put("partyId", r.store.nextId("parties", "partyId"));
			party.put("memberId", user.path("memberId").asLong());
			party.put("title", r.need("title"));
			party.put("desc", r.s("description"));
			party.put("consumType", (int) r.l("consumType"));
			party.put("partyTime", start);
			party.put("deadlineStr", deadline);
			party.put("publishTime", Store.now());
			party.put("cityId", r.s("cityId"));
			party.put("address", r.s("address"));
			party.put("status", 1);
			Store.copy(r, party, "partyCode", "friends");
			ObjectNode venue = r.store.find("venues", "shopId", r.s("shopId"));
			if (venue != null) {
				party.put("shopId", venue.path("shopId").asInt());
				party.put("cityId", venue.path("city").asText());
				party.put("address", venue.path("address").asText());
				party.put("businessArea", venue.path("businessArea").asText());
			}
			join(party, user, 1, 1);
			return Store.body("data", party(r, party, user.path("memberId").asText()));
		});
		StandInServer.on("party/SubmitJoinParty.cmd", r -> {
			ObjectNode user = r.me();
			ObjectNode party = r.store.find("parties", "partyId", r.need("partyId"));
			if (party == null) {
				throw new Refusal(-1, "活动不存在");
			}
			if (party.path("deadlineStr").asText().compareTo(Store.now()) < 0) {
				throw new Refusal(-1, "报名已截止");
			}
			if (joined(party, user.path("memberId").asText())) {
				throw new Refusal(-1, "您已报名");
			}
			return Store.body("data", join(party, user, Math.max(1, (int) r.l("joinNum")), 0));
		});
		StandInServer.on("party/GetPartyInfo.cmd", r -> {
			ObjectNode party = r.store.find("parties", "partyId", r.has("partyId") ? r.s("partyId") : r.s("vid"));
			if (party == null) {
				throw new Refusal(-1, "活动不存在");
			}
			return Store.body("party", party(r, party, r.s("currentMemberId")));
		});
		StandInServer.on("party/ListJoinMember.cmd", r -> {
			List<ObjectNode> members = new ArrayList<ObjectNode>();
			ObjectNode party = r.store.find("parties", "partyId", r.need("partyId"));
			for (JsonNode m : party == null ? Store.JSON.createArrayNode() : party.path("members")) {
				ObjectNode member = Store.without(r.store.find("users", "memberId", m.path("memberId").asText()), "passWord");
				member.putAll((ObjectNode) m);
				member.put("memberLogo", member.path("logoUrl").asText());
				member.put("nickname", member.path("nickName").asText());
				members.add(member);
			}
			return Store.page(r, "partyMembers", members);
		});
		// a member's parties (published or joined), else a city's
		StandInServer.on("party/ListPartys.cmd", r -> parties(r, "parties", p -> r.store.find("users", "memberId", r.s("memberId")) != null
				? joined(p, r.s("memberId")) : !r.has("cityId") || p.path("cityId").asText().equals(r.s("cityId"))));
		StandInServer.on("party/ListJoinParty.cmd", r -> parties(r, "joinparty",
				p -> joined(p, r.s("memberId")) && !p.path("memberId").asText().equals(r.s("memberId"))));
		StandInServer.on("party/ListAcceptParty.cmd", r -> parties(r, "parties", p -> p.path("memberId").asText().equals(r.s("memberId"))));
		// a venue's parties, else a city's, as the mixed lists read them
		StandInServer.on("homepage/Entertainment.cmd", r -> {
			List<ObjectNode> items = new ArrayList<ObjectNode>();
			for (JsonNode p : parties(r, "parties", p -> r.has("shopId") ? p.path("shopId").asText().equals(r.s("shopId"))
					: !r.has("cityId") || p.path("cityId").asText().equals(r.s("cityId"))).path("parties")) {
				ObjectNode item = Store.JSON.createObjectNode();
				item.put("dataType", "party");
				item.put("sortKey", items.size());
				item.put("data", p);
				items.add(item);
			}
			return Store.page(r, "entertainment", items);
		});
		// the home page: the city's venues (nearest first) and its newest parties, three of each
		StandInServer.on("homepage/ListPageData.cmd", r -> {
			List<ObjectNode> venues = new ArrayList<ObjectNode>();
			for (ObjectNode v : r.store.all("venues", "city", r.s("cityId"))) {
				venues.add(venue(r, v, r.s("memberId")));
			}
			nearestFirst(r, venues);
			List<ObjectNode> sections = new ArrayList<ObjectNode>();
			section(sections, "shop", "热门场所", venues);
			section(sections, "party", "最新活动", Store.list(parties(r, "parties",
					p -> p.path("cityId").asText().equals(r.s("cityId"))).path("parties").iterator()));
			return Store.page(r, "sections", sections);
		});
		StandInServer.on("goods/ListGoods.cmd", r -> {
			List<ObjectNode> goods = new ArrayList<ObjectNode>();
			for (ObjectNode g : r.store.all("goods", "onSell", "1")) {
				ObjectNode v = r.store.find("venues", "shopId", g.path("shopId").asText());
				if (v != null && (!r.has("city") || v.path("city").asText().equals(r.s("city")))
						&& g.path("serviceName").asText().contains(r.s("serviceName"))) {
					ObjectNode item = Store.without(g, "shopId");
					item.put("shop", Store.pick(v, "shopId", "name", "address", "latitude", "longitude", "stars"));
					goods.add(item);
				}
			}
			Collections.sort(goods, Comparator.comparingInt(g -> g.path("sort").asInt()));
			return Store.page(r, "goods", goods);
		});
	}

	/** The venue filters of the request's city (its districts and the types of its venues), the guides' kinds or the order states. */
	private static List<ObjectNode> filters(Req r) {
		List<ObjectNode> filters = new ArrayList<ObjectNode>();
		if (r.s("type").equals("Order")) {
			// a guide's reservations by state (ListPageReserve's searchOrderType); the app opens on the last, all
			ArrayNode states = filter(filters, "searchOrderType", "待接单");
			((ObjectNode) states.get(0)).put("value", "1");
			option(states, "已接单", "2");
			option(states, "已结算", "3");
			option(states, "全部", "4");
			return filters;
		}
		if (r.s("type").equals("Mentor")) {
			// the guides by the kind of venue they serve at (user/mentor/lists.cmd's searchBCType)
			ArrayNode kinds = filter(filters, "searchBCType", "全部");
			for (int code = 2; code < HomeActions.KINDS.size(); code++) {
				option(kinds, HomeActions.KINDS.get(code), String.valueOf(code));
			}
			return filters;
		}
		ObjectNode city = r.store.find("cities", "areaId", r.s("cityId"));
		if (!r.s("type").equals("Business") || city == null) {
			return filters;
		}
		ArrayNode districts = filter(filters, "districtId", "全部区域");
		for (JsonNode d : city.path("districts")) {
			option(districts, d.path("areaName").asText(), d.path("areaId").asText());
		}
		Set<String> types = new LinkedHashSet<String>();
		for (ObjectNode v : r.store.all("venues", "city", city.path("areaId").asText())) {
			types.add(v.path("shopType").asText());
		}
		ArrayNode typeOptions = filter(filters, "shopType", "全部类型");
		for (String type : types) {
			option(typeOptions, type, type);
		}
		return filters;
	}

	/** A filter sending its chosen option's value under key; the first option (value "") is all. */
	private static ArrayNode filter(List<ObjectNode> filters, String key, String all) {
		ObjectNode filter = Store.JSON.createObjectNode();
		filter.put("vid", filters.size() + 1);
		filter.put("key", key);
		filter.put("defaultId", 0);
		filters.add(filter);
		ArrayNode content = filter.putArray("content");
		option(content, all, "");
		return content;
	}

	/** An option; its vid is its index, as the app looks the chosen index up by vid. */
	private static void option(ArrayNode content, String tag, String value) {
		ObjectNode option = content.addObject();
		option.put("vid", content.size() - 1);
		option.put("tag", tag);
		option.put("value", value);
	}

	/** A venue as the app's Business reads it, with its city, district, guides and the viewer's collect. */
	static ObjectNode venue(Req r, ObjectNode v, String viewer) {
		ObjectNode view = Store.without(v, "mentorIds", "district");
		ObjectNode city = r.store.find("cities", "areaId", v.path("city").asText());
		view.put("cityName", city == null ? "" : city.path("areaName").asText());
		for (JsonNode d : city == null ? Store.JSON.createArrayNode() : city.path("districts")) {
			if (d.path("areaId").asText().equals(v.path("district").asText())) {
				view.put("districtName", d.path("areaName").asText());
			}
		}
		ArrayNode mentors = view.putArray("mentors");
		for (JsonNode id : v.path("mentorIds")) {
			ObjectNode guide = r.store.find("users", "memberId", id.asText());
			if (guide != null) {
				mentors.add(Store.pick(guide, "memberId", "nickName", "logoUrl"));
			}
		}
		view.put("mentorNum", mentors.size());
		// the map shows the venue's price: its lowest price a person
		view.put("price", v.path("minPrice").asDouble());
		view.put("isCollected", r.store.collected(viewer, 3, v.path("shopId").asText()) ? 1 : 0);
		return view;
	}

	private static void nearestFirst(Req r, List<ObjectNode> venues) {
		if (r.d("latitude") != 0 || r.d("longitude") != 0) {
			Collections.sort(venues, Comparator.comparingDouble(v -> HomeActions.distance(r.d("latitude"),
					r.d("longitude"), v.path("latitude").asDouble(), v.path("longitude").asDouble())));
		}
	}

	/** The member's collects of one kind (infoType 3 venue, 2 party), each with its item under key. */
	private static ObjectNode collects(Req r, int infoType, String key) {
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (ObjectNode c : r.store.all("collects", "memberId", r.s("memberId"))) {
			String list = infoType == 3 ? "venues" : "parties";
			ObjectNode item = r.store.find(list, infoType == 3 ? "shopId" : "partyId", c.path("infoId").asText());
			if (c.path("infoType").asInt() == infoType && item != null) {
				ObjectNode favorite = Store.without(c);
				favorite.put(key, infoType == 3 ? venue(r, item, r.s("memberId")) : party(r, item, r.s("memberId")));
				found.add(0, favorite);
			}
		}
		return Store.page(r, "collects", found);
	}

	/** One page of the parties that pass, newest first, under key. */
	private static ObjectNode parties(Req r, String key, java.util.function.Predicate<ObjectNode> pass) {
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (ObjectNode p : r.store.all("parties", null, null)) {
			if (pass.test(p)) {
				found.add(0, party(r, p, r.has("currentMemberId") ? r.s("currentMemberId") : r.s("memberId")));
			}
		}
		return Store.page(r, key, found);
	}

	/** A party as the app's Party reads it: its publisher, members and counts, and whether the viewer joined. */
	private static ObjectNode party(Req r, ObjectNode party, String viewer) {
		ObjectNode view = Store.without(party, "members", "partyCode", "friends");
		ObjectNode owner = r.store.find("users", "memberId", party.path("memberId").asText());
		view.put("nickname", owner.path("nickName").asText());
		view.put("memberLogo", owner.path("logoUrl").asText());
		view.put("sex", owner.path("sex").asInt());
		view.put("age", owner.path("age").asInt());
		view.put("verifyStatus", owner.path("verifyStatus").asInt());
		int men = 0;
		int women = 0;
		ArrayNode members = view.putArray("partyMembers");
		for (JsonNode m : party.path("members")) {
			ObjectNode user = r.store.find("users", "memberId", m.path("memberId").asText());
			if (user.path("sex").asInt() == 0) {
				men += m.path("jionNum").asInt();
			} else {
				women += m.path("jionNum").asInt();
			}
			members.add(Store.without(user, "passWord"));
		}
		view.put("joinTotal", String.valueOf(men + women));
		view.put("joinMenNum", String.valueOf(men));
		view.put("joinWomenNum", String.valueOf(women));
		view.put("hasJoin", joined(party, viewer) ? "1" : "0");
		view.put("collectCount", String.valueOf(r.store.all("collects", "infoId", party.path("partyId").asText()).stream()
				.filter(c -> c.path("infoType").asInt() == 2).count()));
		if (party.path("deadlineStr").asText().compareTo(Store.now()) < 0) {
			view.put("status", 3);
		}
		return view;
	}

	private static boolean joined(JsonNode party, String memberId) {
		for (JsonNode m : party.path("members")) {
			if (m.path("memberId").asText().equals(memberId)) {
				return true;
			}
		}
		return false;
	}

	/** Adds the user to the party's members (the publisher is its master). */
	private static ObjectNode join(ObjectNode party, ObjectNode user, int persons, int master) {
		ArrayNode members = party.has("members") ? (ArrayNode) party.get("members") : party.putArray("members");
		ObjectNode member = members.addObject();
		member.put("parMemId", members.size());
		member.put("partyId", party.path("partyId").asInt());
		member.put("memberId", user.path("memberId").asLong());
		member.put("jionNum", persons);
		member.put("isMaster", master);
		member.put("joinTime", Store.now());
		return member;
	}

	/** A home page section of the given type listing up to three items; none when there are no items. */
	private static void section(List<ObjectNode> sections, String type, String title, List<ObjectNode> items) {
		if (items.isEmpty()) {
			return;
		}
		ObjectNode section = Store.JSON.createObjectNode();
		section.put("type", type);
		section.put("title", title);
		section.put("sortKey", sections.size() + 1);
		section.put("showOrientation", 0);
		section.put("showHeadMore", 1);
		section.put("showTailMore", 0);
		section.putArray("items").addAll(new ArrayList<JsonNode>(items.subList(0, Math.min(3, items.size()))));
		sections.add(section);
	}
}
