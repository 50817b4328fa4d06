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
 * Stands in for the backend's social actions: dynamics (posts with photos), reviews, praises and
 * reports on them, the people lists computed from follows (collects with infoType 1), orders and
 * posts, label votes, member photos, nearby venues, and chat groups. A review is kept under the
 * infoType and infoId the app sends (2 for a dynamic's comments), a praise likewise (4 for a
 * dynamic, 1 for a person).
 */
final class SocialActions {

	private SocialActions() {
	}

	static void register() {
		dynamics();
		interaction();
		people();
		groups();
	}

	private static void dynamics() {
		StandInServer.on("dynamic/ListDynamic.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode d : r.store.all("dynamics", null, null)) {
				if ((!r.has("memberId") || d.path("memberId").asText().equals(r.s("memberId")))
						&& (!r.has("type") || d.path("type").asText().equals(r.s("type")))
						&& (!r.has("partyId") || d.path("partyId").asText().equals(r.s("partyId")))
						&& (!r.has("shopId") || d.path("shopId").asText().equals(r.s("shopId")))) {
					shown.add(0, dynamic(r, d));
				}
			}
			return Store.page(r, "dynamics", shown);
		});
		StandInServer.on("dynamic/GetDynamicDetail.cmd", r -> Store.body("dynamic", dynamic(r, find(r, r.need("dynamicId")))));
		StandInServer.on("dynamic/SubmitDynamic.cmd", r -> {
			ObjectNode user = r.me();
			if (!r.has("content") && !r.has("pics")) {
				throw new Refusal(-1, "请编辑内容后再发布");
			}
			ObjectNode d = r.store.add("dynamics", Store.JSON.createObjectNode());
			d.put("dynamicId", r.store.nextId("dynamics", "dynamicId"));
			d.put("memberId", user.path("memberId").asLong());
			d.put("type", r.has("type") ? r.l("type") : 0);
			Store.copy(r, d, "content", "placeName", "shopId", "address", "partyId");
			ArrayNode pics = d.putArray("pics");
			for (String pic : r.s("pics").split(";")) {
				if (!pic.isEmpty()) {
					ObjectNode p = pics.addObject();
					p.put("picUrl", pic);
					p.put("imgUrl", pic);
				}
			}
			d.put("addTime", Store.now());
			d.put("status", 1);
			r.msg = "发布成功";
			return Store.body("data", Store.pick(d, "dynamicId", "content", "addTime"));
		});
		StandInServer.on("dynamic/SubmitCancelDynamic.cmd", r -> {
			ObjectNode d = find(r, r.need("dynamicId"));
			if (!d.path("memberId").asText().equals(r.me().path("memberId").asText())) {
				throw new Refusal(-1, "只能删除自己的动态");
			}
			r.store.remove("dynamics", d);
			return Store.body("data", Store.pick(d, "dynamicId"));
		});
		// a photo the app uploaded and then took back: the stored file goes
		StandInServer.on("user/SubmitDelImg.cmd", r -> {
			String url = r.need("imgUrl");
			r.store.files.remove(url.startsWith("/") ? url : "/" + url);
			ObjectNode image = r.store.find("images", "picUrl", url);
			if (image != null) {
				r.store.remove("images", image);
			}
			return Store.body("data", Store.JSON.createObjectNode());
		});
		StandInServer.on("user/SubmitMemberImg.cmd", r -> {
			ObjectNode image = r.store.add("images", Store.JSON.createObjectNode());
			image.put("imgId", r.store.nextId("images", "imgId"));
			image.put("memberId", r.me().path("memberId").asLong());
			image.put("picUrl", r.need("imgUrl"));
			image.put("imgUrl", r.s("imgUrl"));
			return Store.body("image", image);
		});
		StandInServer.on("user/ListImages.cmd", r -> Store.page(r, "image", r.store.all("images", "memberId", r.need("memberId"))));
		StandInServer.on("shops/ListNearByShops.cmd", r -> {
			List<ObjectNode> shops = new ArrayList<ObjectNode>();
			for (ObjectNode v : r.store.all("venues", null, null)) {
				ObjectNode shop = Store.pick(v, "shopId", "name", "address", "stars");
				ObjectNode city = r.store.find("cities", "areaId", v.path("city").asText());
				shop.put("cityName", city == null ? "" : city.path("areaName").asText());
				shop.put("hasCamePeopleNum", came(r, v.path("shopId").asText()).size());
				shop.put("distance", HomeActions.distance(r.d("latitude"), r.d("longitude"),
						v.path("latitude").asDouble(), v.path("longitude").asDouble()));
				shops.add(shop);
			}
			Collections.sort(shops, Comparator.comparingDouble(s -> s.path("distance").asDouble()));
			return Store.page(r, "buildShopCityJson", shops);
		});
	}

	private static void interaction() {
		StandInServer.on("interaction/ListReview.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode review : of(r, "reviews")) {
				ObjectNode view = discuss(r, review);
				ObjectNode reply = r.store.find("reviews", "id", review.path("replyReviewId").asText());
				if (reply != null) {
					ObjectNode to = r.store.find("users", "memberId", reply.path("memberId").asText());
					view.put("replyMemberId", reply.path("memberId").asText());
					view.put("replyNickname", to == null ? "" : to.path("nickName").asText());
				}
				shown.add(0, view);
			}
			return Store.page(r, "reviews", shown);
		});
		StandInServer.on("interaction/SubmitReview.cmd", r -> {
			r.me();
			ObjectNode review = r.store.add("reviews", Store.JSON.createObjectNode());
			review.put("id", r.store.nextId("reviews", "id"));
			review.put("memberId", r.l("memberId"));
			review.put("infoType", r.l("infoType"));
			review.put("infoId", r.l("infoId"));
			review.put("content", r.need("content"));
			Store.copy(r, review, "replyReviewId");
			review.put("addTime", Store.now());
			r.msg = "评论成功";
			return Store.body("comment", discuss(r, review));
		});
		StandInServer.on("interaction/ListPraise.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode praise : of(r, "praises")) {
				shown.add(0, discuss(r, praise));
			}
			return Store.page(r, "reviews", shown);
		});
		// a second praise by the same member takes the first back
		StandInServer.on("interaction/SubmitPraiset.cmd", r -> {
			r.me();
			ObjectNode mine = null;
			for (ObjectNode praise : of(r, "praises")) {
				if (praise.path("memberId").asText().equals(r.s("memberId"))) {
					mine = praise;
				}
			}
			if (mine != null) {
				r.store.remove("praises", mine);
			} else {
				ObjectNode praise = r.store.add("praises", Store.JSON.createObjectNode());
				praise.put("praiseId", r.store.nextId("praises", "praiseId"));
				Store.copy(r, praise, "memberId", "infoType", "infoId");
				praise.put("addTime", Store.now());
			}
			ObjectNode body = Store.JSON.createObjectNode();
			body.put("praisetCount", of(r, "praises").size());
			body.put("isPraised", mine == null ? 1 : 0);
			return body;
		});
		StandInServer.on("interaction/SubmitReport.cmd", r -> {
			r.me();
			ObjectNode report = r.store.add("reports", Store.JSON.createObjectNode());
			report.put("reportId", r.store.nextId("reports", "reportId"));
			Store.copy(r, report, "memberId", "infoType", "infoId");
			report.put("remarks", r.need("remarks"));
			report.put("addTime", Store.now());
			r.msg = "举报成功";
			return Store.body("SubmitReport", report);
		});
		// the member's own note on someone they follow
		StandInServer.on("interaction/SubmitCollectRemarks.cmd", r -> {
			r.me();
			for (ObjectNode c : follows(r, "memberId", r.s("memberId"))) {
				if (c.path("infoId").asText().equals(r.need("infoId"))) {
					c.put("remarks", r.s("remarks"));
					return Store.body("remark", c);
				}
			}
			throw new Refusal(-1, "请先关注TA");
		});
		// a guide's labels as the member (myMemberId) sees them: isSelected "1" where the member voted
		StandInServer.on("interaction/listLabels.cmd", r -> {
			ObjectNode guide = r.store.find("users", "memberId", r.need("memberId"));
			List<ObjectNode> labels = new ArrayList<ObjectNode>();
			for (JsonNode l : guide == null ? Store.JSON.createArrayNode() : guide.path("labels")) {
				ObjectNode label = Store.without(l, "voters");
				label.put("isSelected", "0");
				for (JsonNode voter : l.path("voters")) {
					if (voter.asText().equals(r.s("myMemberId"))) {
						label.put("isSelected", "1");
					}
				}
				labels.add(label);
			}
			return Store.page(r, "labels", labels);
		});
		// a member's vote for a label of a guide: a second vote takes the first back
		StandInServer.on("user/mentor/labelEvaluate.cmd", r -> {
			ObjectNode user = r.me();
			ObjectNode guide = r.store.find("users", "memberId", r.need("infoId"));
			ObjectNode label = null;
			for (JsonNode l : guide == null ? Store.JSON.createArrayNode() : guide.path("labels")) {
				if (l.path("id").asText().equals(r.need("labelId"))) {
					label = (ObjectNode) l;
				}
			}
			if (label == null) {
				throw new Refusal(-1, "标签不存在");
			}
			ArrayNode voters = label.has("voters") ? (ArrayNode) label.get("voters") : label.putArray("voters");
			boolean voted = false;
			for (int i = voters.size() - 1; i >= 0; i--) {
				if (voters.get(i).asLong() == user.path("memberId").asLong()) {
					voters.remove(i);
					voted = true;
				}
			}
			if (!voted) {
				voters.add(user.path("memberId").asLong());
			}
			label.put("labelCount", label.path("labelCount").asInt() + (voted ? -1 : 1));
			ObjectNode body = Store.pick(label, "id", "labelName", "labelCount");
			body.put("count", label.path("labelCount").asInt());
			body.put("status", voted ? "0" : "1");
			return body;
		});
	}

	private static void people() {
		// the member's follows: whom memberId follows, and who follows memberId
		StandInServer.on("user/ListMemberCollect.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode c : follows(r, "memberId", r.need("memberId"))) {
				shown.add(0, favorite(r, c, c.path("infoId").asText()));
			}
			return Store.page(r, "collects", shown);
		});
		StandInServer.on("user/ListCollectedMember.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode c : follows(r, "infoId", r.need("memberId"))) {
				shown.add(0, favorite(r, c, c.path("memberId").asText()));
			}
			return Store.page(r, "collects", shown);
		});
		// friends: members joined to memberId by a follow either way
		StandInServer.on("user/ListFriend.cmd", r -> {
			Set<String> ids = new LinkedHashSet<String>();
			for (ObjectNode c : follows(r, "memberId", r.need("memberId"))) {
				ids.add(c.path("infoId").asText());
			}
			for (ObjectNode c : follows(r, "infoId", r.s("memberId"))) {
				ids.add(c.path("memberId").asText());
			}
			return Store.page(r, "members", users(r, ids));
		});
		// people of the city, or found by nickname anywhere
		StandInServer.on("user/ListNearbyUser.cmd", r -> {
			List<ObjectNode> near = new ArrayList<ObjectNode>();
			for (ObjectNode u : r.store.all("users", null, null)) {
				if ((!r.has("cityId") || r.has("nickName") || u.path("city").asText().equals(r.s("cityId")))
						&& (!r.has("isMentors") || u.path("isMentor").asText().equals(r.s("isMentors")))
						&& u.path("nickName").asText().contains(r.s("nickName"))) {
					near.add(person(r, u));
				}
			}
			return Store.page(r, "members", nearest(r, near));
		});
		// the guides; with shopId, the venue's own (its mentorIds) and those who came there
		StandInServer.on("user/ListMentor.cmd", r -> {
			List<ObjectNode> guides = new ArrayList<ObjectNode>();
			ObjectNode shop = r.store.find("venues", "shopId", r.s("shopId"));
			for (ObjectNode u : r.store.all("users", "verifyStatus", "1")) {
				if (!r.has("shopId") || LegacyActions.guides(shop, u.path("memberId").asLong())
						|| came(r, r.s("shopId")).contains(u.path("memberId").asText())) {
					guides.add(person(r, u));
				}
			}
			return Store.page(r, "members", nearest(r, guides));
		});
		// whoever praised the guide
		StandInServer.on("user/ListAcceptPeople.cmd", r -> {
			Set<String> ids = new LinkedHashSet<String>();
			for (ObjectNode p : r.store.all("praises", "infoId", r.need("mentorId"))) {
				if (p.path("infoType").asInt() == 1) {
					ids.add(p.path("memberId").asText());
				}
			}
			return Store.page(r, "members", users(r, ids));
		});
		// whom the guide served: the users of the guide's paid orders
		StandInServer.on("user/ListServicePeople.cmd", r -> {
			Set<String> ids = new LinkedHashSet<String>();
			for (ObjectNode order : r.store.all("orders", "guiderId", r.need("memberId"))) {
				if (order.path("status").asInt() >= 2) {
					ids.add(order.path("userId").asText());
				}
			}
			return Store.page(r, "members", users(r, ids));
		});
		StandInServer.on("user/ListHasCame.cmd", r -> Store.page(r, "members", users(r, came(r, r.need("shopId")))));
		// the phone book the member uploaded ([{contact, mobile}]): kept, and answered with the members it holds
		StandInServer.on("user/uploadContact.cmd", r -> {
			ArrayNode book = r.me().putArray("phoneBook");
			try {
				for (JsonNode entry : Store.JSON.readTree(r.need("contact"))) {
					book.add(entry.path("mobile").asText());
				}
			} catch (java.io.IOException e) {
				throw new Refusal(-1, "通讯录格式有误");
			}
			return Store.page(r, "user", known(r, book));
		});
		StandInServer.on("user/ListContact.cmd", r -> {
			ObjectNode user = r.store.find("users", "memberId", r.need("memberId"));
			return Store.page(r, "members", known(r, user == null ? Store.JSON.createArrayNode() : user.path("phoneBook")));
		});
	}

	/** The members whose mobile is one of the phone book's numbers. */
	private static List<ObjectNode> known(Req r, JsonNode mobiles) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonNode mobile : mobiles) {
			ObjectNode user = r.store.find("users", "mobile", mobile.asText());
			if (user != null) {
				ids.add(user.path("memberId").asText());
			}
		}
		return users(r, ids);
	}

	private static void groups() {
		StandInServer.on("group/listGroup.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode g : r.store.all("groups", null, null)) {
				if (members(g).contains(r.me().path("memberId").asText())) {
					shown.add(group(r, g));
				}
			}
			return Store.page(r, "groups", shown);
		});
		StandInServer.on("group/createGroup.cmd", r -> {
			ObjectNode owner = r.me();
			ObjectNode g = r.store.add("groups", Store.JSON.createObjectNode());
			g.put("groupId", String.valueOf(r.store.nextId("groups", "groupId")));
			g.put("ownerId", owner.path("memberId").asLong());
			named(r, g);
			g.put("isAllowInvites", r.l("isAllowInvites"));
			g.put("isPublic", 0);
			g.put("maxUsers", 200);
			ArrayNode members = g.putArray("members");
			members.add(owner.path("memberId").asText());
			for (String id : r.s("membersStr").split(";")) {
				if (r.store.find("users", "memberId", id) != null && !members(g).contains(id)) {
					members.add(id);
				}
			}
			r.msg = "创建成功";
			return group(r, g);
		});
		StandInServer.on("group/getGroup.cmd", r -> Store.body("group", group(r, member(r))));
		StandInServer.on("group/listMember.cmd", r -> {
			ObjectNode g = member(r);
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode u : users(r, members(g))) {
				u.put("isGroupOwner", u.path("memberId").asText().equals(g.path("ownerId").asText()) ? 1 : 0);
				shown.add(u);
			}
			return Store.page(r, "member", shown);
		});
		StandInServer.on("group/updateGroup.cmd", r -> {
			ObjectNode g = owned(r, "memberId");
			named(r, g);
			r.msg = "修改成功";
			return group(r, g);
		});
		StandInServer.on("group/addMembersToGroup.cmd", r -> {
			ObjectNode g = member(r);
			if (!g.path("ownerId").asText().equals(r.s("memberId")) && g.path("isAllowInvites").asInt() != 1) {
				throw new Refusal(-1, "只有群主可以邀请成员");
			}
			for (String id : r.need("membersStr").split(";")) {
				if (r.store.find("users", "memberId", id) != null && !members(g).contains(id)) {
					((ArrayNode) g.get("members")).add(id);
				}
			}
			return group(r, g);
		});
		// the owner (ownerId) takes a member (memberId) out
		StandInServer.on("group/removeUserFromGroup.cmd", r -> {
			ObjectNode g = owned(r, "ownerId");
			if (r.need("memberId").equals(g.path("ownerId").asText()) || !members(g).contains(r.s("memberId"))) {
				throw new Refusal(-1, "不能移除该成员");
			}
			leave(g, r.s("memberId"));
			return group(r, g);
		});
		StandInServer.on("group/exitFromGroup.cmd", r -> {
			ObjectNode g = member(r);
			if (g.path("ownerId").asText().equals(r.s("memberId"))) {
				throw new Refusal(-1, "群主不能退出，请解散群");
			}
			leave(g, r.s("memberId"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("group/deleteGroup.cmd", r -> {
			r.store.remove("groups", owned(r, "memberId"));
			return Store.JSON.createObjectNode();
		});
	}

	/** A dynamic as the app reads it, with its counts, the viewer's praise and its author. */
	private static ObjectNode dynamic(Req r, ObjectNode d) {
		ObjectNode view = Store.without(d);
		String id = d.path("dynamicId").asText();
		int praises = 0;
		int praised = 0;
		for (ObjectNode p : r.store.all("praises", "infoId", id)) {
			if (p.path("infoType").asInt() == 4) {
				praises++;
				praised |= p.path("memberId").asText().equals(r.s("currentMemberId")) ? 1 : 0;
			}
		}
		int reviews = 0;
		for (ObjectNode review : r.store.all("reviews", "infoId", id)) {
			reviews += review.path("infoType").asInt() == 2 ? 1 : 0;
		}
		view.put("praisetCount", praises);
		view.put("isPraised", praised);
		view.put("reviewCount", reviews);
		view.put("place", d.path("address").asText());
		ObjectNode author = r.store.find("users", "memberId", d.path("memberId").asText());
		if (author != null) {
			view.put("member", Store.without(author, "passWord", "labels", "shops", "credentials"));
		}
		return view;
	}

	private static ObjectNode find(Req r, String dynamicId) throws Refusal {
		ObjectNode d = r.store.find("dynamics", "dynamicId", dynamicId);
		if (d == null) {
			throw new Refusal(-1, "该动态已删除");
		}
		return d;
	}

	/** The reviews or praises on the item named by infoType and infoId. */
	private static List<ObjectNode> of(Req r, String list) throws Refusal {
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (ObjectNode item : r.store.all(list, "infoId", r.need("infoId"))) {
			if (item.path("infoType").asText().equals(r.need("infoType"))) {
				found.add(item);
			}
		}
		return found;
	}

	/** A review or praise as the app's Discuss binds it: with the member's name and picture. */
	private static ObjectNode discuss(Req r, ObjectNode item) {
		ObjectNode view = Store.pick(item, "id", "praiseId", "memberId", "infoType", "infoId", "content", "addTime");
		ObjectNode user = r.store.find("users", "memberId", item.path("memberId").asText());
		if (user != null) {
			view.put("nickname", user.path("nickName").asText());
			view.put("memberLogo", user.path("logoUrl").asText());
			view.put("sex", user.path("sex").asInt());
			view.put("age", user.path("age").asInt());
			view.put("verifyStatus", user.path("verifyStatus").asInt());
		}
		return view;
	}

	/** The follows of people (infoType 1) whose key is the value. */
	private static List<ObjectNode> follows(Req r, String key, String value) {
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (ObjectNode c : r.store.all("collects", key, value)) {
			if (c.path("infoType").asInt() == 1) {
				found.add(c);
			}
		}
		return found;
	}

	/** A follow as the app's Favorite reads it, with the person it shows as member. */
	private static ObjectNode favorite(Req r, ObjectNode c, String shown) {
		ObjectNode view = Store.without(c);
		ObjectNode user = r.store.find("users", "memberId", shown);
		if (user != null) {
			view.put("member", person(r, user));
		}
		return view;
	}

	/** A member as the people lists show them, with their fans and whether the viewer follows. */
	private static ObjectNode person(Req r, ObjectNode user) {
		ObjectNode view = Store.without(user, "passWord", "phoneBook");
		String id = user.path("memberId").asText();
		view.put("fansCount", follows(r, "infoId", id).size());
		view.put("isCollected", r.store.collected(r.s("memberId"), 1, id) ? 1 : 0);
		return view;
	}

	private static List<ObjectNode> users(Req r, Iterable<String> ids) {
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (String id : ids) {
			ObjectNode user = r.store.find("users", "memberId", id);
			if (user != null) {
				found.add(person(r, user));
			}
		}
		return found;
	}

	/** Sorted by distance from the request's latitude and longitude, when it sends them. */
	private static List<ObjectNode> nearest(Req r, List<ObjectNode> people) {
		if (r.d("latitude") != 0 || r.d("longitude") != 0) {
			Collections.sort(people, Comparator.comparingDouble(u -> HomeActions.distance(r.d("latitude"), r.d("longitude"),
					u.path("latitude").asDouble(), u.path("longitude").asDouble())));
		}
		return people;
	}

	/** The members who posted a dynamic at the venue. */
	private static Set<String> came(Req r, String shopId) {
		Set<String> ids = new LinkedHashSet<String>();
		for (ObjectNode d : r.store.all("dynamics", "shopId", shopId)) {
			ids.add(d.path("memberId").asText());
		}
		return ids;
	}

	/** A group as the app's Group reads it, for the member asking. */
	private static ObjectNode group(Req r, ObjectNode g) {
		ObjectNode view = Store.without(g, "members", "ownerId");
		List<String> ids = members(g);
		view.put("membersStr", String.join(";", ids));
		view.put("isGroupOwner", g.path("ownerId").asText().equals(r.s("memberId")) ? 1 : 0);
		ArrayNode members = view.putArray("members");
		for (ObjectNode u : users(r, ids)) {
			members.add(Store.pick(u, "memberId", "nickName", "logoUrl"));
		}
		return view;
	}

	private static List<String> members(ObjectNode g) {
		List<String> ids = new ArrayList<String>();
		for (JsonNode id : g.path("members")) {
			ids.add(id.asText());
		}
		return ids;
	}

	/** The group named by groupId, of which the member asking is one. */
	private static ObjectNode member(Req r) throws Refusal {
		ObjectNode g = r.store.find("groups", "groupId", r.need("groupId"));
		if (g == null || !members(g).contains(r.me().path("memberId").asText())) {
			throw new Refusal(-1, "群组不存在或您不在该群中");
		}
		return g;
	}

	/** The group named by groupId, owned by the member the parameter names. */
	private static ObjectNode owned(Req r, String param) throws Refusal {
		ObjectNode g = r.store.find("groups", "groupId", r.need("groupId"));
		if (g == null || !g.path("ownerId").asText().equals(r.me(param).path("memberId").asText())) {
			throw new Refusal(-1, "只有群主可以操作");
		}
		return g;
	}

	private static void named(Req r, ObjectNode g) throws Refusal {
		if (!r.has("groupName")) {
			throw new Refusal(-1, "请输入群名称");
		}
		g.put("groupName", r.s("groupName"));
		Store.copy(r, g, "description", "avatar");
		g.put("lastModifiedTime", Store.now());
	}

	private static void leave(ObjectNode g, String memberId) {
		ArrayNode members = (ArrayNode) g.get("members");
		for (int i = members.size() - 1; i >= 0; i--) {
			if (members.get(i).asText().equals(memberId)) {
				members.remove(i);
			}
		}
	}
}
