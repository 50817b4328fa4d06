/*
 * Registers five request handlers on StandInServer. Each reads its parameters from the request,
 * looks up or changes user and order nodes in the shared store in place, and answers with a body
 * node or refuses with a Refusal carrying code -1. The weekly figures compare payTime to a cutoff
 * as text, so they hold only while stored times use the same yyyy-MM-dd HH:mm:ss form. User nodes
 * are returned without passWord.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's guide actions: the week's figures (orders, turnover, visitors)
 * computed from the guide's orders, the guide's clients, credential and identity submissions
 * (they stay under review: status 0), and profile changes.
 */
final class GuideActions {

	/** profile fields a user may change through UpdateUser */
	private static final List<String> PROFILE = Arrays.asList("nickName", "sex", "personsign", "languageSpeciality",
			"serviceSpeciality", "personalStory", "mentorMobile", "logoUrl", "occupation", "homeplace", "birthday", "hobby",
			"city");

	private GuideActions() {
	}

	static void register() {
		StandInServer.on("user/getGuiderMap.cmd", r -> {
			ObjectNode guide = r.store.find("users", "memberId", r.has("member_id") ? r.s("member_id") : r.s("memberId"));
			if (guide == null) {
				throw new Refusal(-1, "用户不存在");
			}
			String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
			long orders = 0;
			long sales = 0;
			Set<String> visitors = new HashSet<String>();
			for (ObjectNode order : r.store.all("orders", "guiderId", guide.path("memberId").asText())) {
				if (order.path("payTime").asText().compareTo(weekAgo) >= 0 && order.path("status").asInt() >= 2
						&& order.path("status").asInt() <= 5) {
					orders++;
					sales += order.path("paidAmount").asLong();
					visitors.add(order.path("userId").asText());
				}
			}
			ObjectNode member = ProductActions.member(guide);
			member.put("order_amount", orders);
			member.put("sales", sales);
			member.put("visit_amount", visitors.size());
			return Store.body("members", member);
		});
		StandInServer.on("user/listMyClient.cmd", r -> {
			Set<String> seen = new HashSet<String>();
			List<ObjectNode> clients = new ArrayList<ObjectNode>();
			for (ObjectNode order : r.store.all("orders", "guiderId", r.need("memberId"))) {
				ObjectNode user = r.store.find("users", "memberId", order.path("userId").asText());
				if (order.path("status").asInt() >= 2 && user != null && seen.add(order.path("userId").asText())) {
					ObjectNode client = Store.without(user, "passWord");
					client.put("name", user.path("nickName").asText());
					clients.add(client);
				}
			}
			return Store.page(r, "members", clients);
		});
		StandInServer.on("user/mentor/submitCredentials.cmd", r -> {
			ObjectNode user = r.me();
			String type = r.need("type");
			if (!type.matches("[123]")) {
				throw new Refusal(-1, "证件类型有误");
			}
			ArrayNode credentials = user.has("credentials") ? (ArrayNode) user.get("credentials") : user.putArray("credentials");
			ObjectNode credential = null;
			for (int i = 0; i < credentials.size(); i++) {
				if (credentials.get(i).path("type").asText().equals(type)) {
					credential = (ObjectNode) credentials.get(i);
				}
			}
			if (credential != null && credential.path("status").asInt() <= 1) {
				throw new Refusal(-1, "该证件正在审核或已认证");
			}
			if (credential == null) {
				credential = credentials.addObject();
				credential.put("id", credentials.size());
				credential.put("type", Integer.parseInt(type));
			}
			credential.put("credentialsUrl", r.need("credentialsUrl"));
			credential.put("credentialsId", r.need("credentialsId"));
			credential.put("status", 0);
			credential.put("submitTime", Store.now());
			credential.remove("rejectReason");
			if (!user.has("trueName")) {
				user.put("trueName", r.need("realname"));
			}
			return Store.body("data", credential);
		});
		StandInServer.on("user/SubmitMentor.cmd", r -> {
			ObjectNode user = r.me();
			if (user.path("verifyStatus").asInt() == 0 || user.path("verifyStatus").asInt() == 1) {
				throw new Refusal(-1, "身份认证正在审核或已通过");
			}
			String[] photos = r.need("identityUrl").split(";");
			user.put("trueName", r.need("realName"));
			user.put("identityId", r.need("identityId"));
			user.put("identityUrlP", photos[0]);
			user.put("identityUrlA", photos.length > 1 ? photos[1] : "");
			user.put("verifyStatus", 0);
			return Store.body("data", Store.without(user, "passWord"));
		});
		StandInServer.on("user/UpdateUser.cmd", r -> {
			ObjectNode user = r.has("memberId") ? r.me() : CoreActions.account(r, r.need("userCode"));
			if (!r.store.sessions.contains(user.path("memberId").asLong())) {
				throw new Refusal(-1, "请先登录");
			}
			// the app names the fields as columns (language_speciality) or as its own (mentorMobile)
			StringBuilder key = new StringBuilder();
			for (String part : r.need("keyName").split("_")) {
				key.append(key.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
			}
			boolean mentor = key.toString().equals("isMentor") && user.path("verifyStatus").asInt() == 1;
			if (!PROFILE.contains(key.toString()) && !mentor) {
				throw new Refusal(-1, "不能修改 " + r.s("keyName"));
			}
			user.put(key.toString(), r.s("keyValue"));
			return Store.body("user", Store.without(user, "passWord"));
		});
	}
}
