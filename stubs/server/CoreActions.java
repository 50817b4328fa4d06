/*
 * Registers, through StandInServer.on, one handler per action path; each handler reads request
 * parameters from Req, reads and changes the shared r.store, and answers with a JSON body or
 * throws Refusal with code -1 and a message. Login compares passwords case-insensitively, adds the
 * memberId to store.sessions and builds its reply from Store.without plus the QR links from
 * Gateways.qrCodes; logout removes the memberId again. sendCode keeps six random digits per
 * account in store.codes and prints them to standard output, so register and verify pass only when
 * store.codes holds the matching code for that account. findPwd works once per verify, because it
 * removes the account from store.verified. account matches userCode first, then mobile.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's account and system actions: login, logout, register, SMS codes,
 * passwords, user info, feedback, location, version, cities and districts, params, devices.
 */
final class CoreActions {

	/** the fields of the app's City (bound by Jackson) */
	static final String[] CITY = {"areaId", "areaName", "areaCode", "baiduId", "latitude", "longitude", "scale"};
	private static final Random RANDOM = new Random();

	private CoreActions() {
	}

	static void register() {
		StandInServer.on("V1/user/login.cmd", r -> {
			ObjectNode user = account(r, r.need("userCode"));
			if (!user.path("passWord").asText().equalsIgnoreCase(r.need("passWord"))) {
				throw new Refusal(-1, "密码错误");
			}
			r.store.sessions.add(user.path("memberId").asLong());
			if (r.d("latitude") != 0 || r.d("longitude") != 0) {
				user.put("latitude", r.d("latitude"));
				user.put("longitude", r.d("longitude"));
			}
			Store.copy(r, user, "pushID");
			ObjectNode wallet = r.store.find("wallets", "memberId", user.path("memberId").asText());
			ObjectNode view = Store.without(user);
			Gateways.qrCodes(r, view);
			view.put("hasNoPropertyPwd", wallet != null && wallet.has("passWord") ? 0 : 1);
			if (wallet != null) {
				view.put("accno", wallet.path("accno").asText());
			}
			return Store.body("user", view);
		});
		StandInServer.on("V1/user/logout.cmd", r -> {
			ObjectNode user = account(r, r.need("userCode"));
			r.store.sessions.remove(user.path("memberId").asLong());
			return Store.body("user", user);
		});
		StandInServer.on("V1/user/register.cmd", r -> {
			String account = r.need("userCode");
			if (r.store.find("users", "userCode", account) != null) {
				throw new Refusal(-1, "该手机号已注册");
			}
			checkCode(r, account, r.need("verify"));
			ObjectNode user = r.store.add("users", Store.JSON.createObjectNode());
			user.put("memberId", r.store.nextId("users", "memberId"));
			user.put("userCode", account);
			user.put("mobile", account);
			user.put("passWord", r.need("passWord"));
			user.put("nickName", account);
			user.put("isMentor", 0);
			user.put("verifyStatus", -1);
			user.put("city", r.s("cityId"));
			user.put("registerTime", Store.now());
			ObjectNode view = Store.without(user);
			Gateways.qrCodes(r, view);
			return Store.body("user", view);
		});
		StandInServer.on("user/sendSmsCode.cmd", r -> sendCode(r, r.need("userCode")));
		StandInServer.on("user/sendVerifyCode.cmd", r -> sendCode(r, r.need("mobile")));
		StandInServer.on("user/sendPwdCode.cmd", r -> {
			account(r, r.need("userCode"));
			return sendCode(r, r.s("userCode"));
		});
		StandInServer.on("user/verify.cmd", r -> {
			checkCode(r, r.need("userCode"), r.need("verify"));
			r.store.verified.add(r.s("userCode"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("user/findPwd.cmd", r -> {
			ObjectNode user = account(r, r.need("userCode"));
			if (!r.store.verified.remove(r.s("userCode"))) {
				throw new Refusal(-1, "请先验证手机验证码");
			}
			user.put("passWord", r.need("passWord"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("user/updatePwd.cmd", r -> {
			ObjectNode user = account(r, r.need("userCode"));
			if (!user.path("passWord").asText().equalsIgnoreCase(r.need("passWord"))) {
				throw new Refusal(-1, "原密码错误");
			}
			user.put("passWord", r.need("newPwd"));
			// the app reads the answer under "data" (WebServiceController.commit "updataPsw")
			return Store.body("data", Store.JSON.createObjectNode());
		});
		StandInServer.on("user/GetUserInfo.cmd", r -> {
			String id = r.has("memberId") ? r.s("memberId") : r.s("vid");
			ObjectNode user = r.store.find("users", "memberId", id);
			if (user == null) {
				throw new Refusal(-1, "用户不存在");
			}
			ObjectNode info = Store.without(user, "passWord");
			info.put("isCollected", r.store.collected(r.s("myMemberId"), 1, id) ? 1 : 0);
			info.put("fansCount", r.store.all("collects", "infoId", id).stream().filter(c -> c.path("infoType").asInt() == 1).count());
			ObjectNode body = Store.body("userinfo", info);
			body.put("labels", user.path("labels").isArray() ? user.get("labels") : body.arrayNode());
			return body;
		});
		StandInServer.on("user/feedback.cmd", r -> {
			// a venue's correction may be only the error kinds ticked (errorTypeStr, e.g. "1;3")
			String content = r.has("errorTypeStr") ? r.s("content") : r.need("content");
			ObjectNode feedback = r.store.add("feedbacks", Store.JSON.createObjectNode());
			feedback.put("memberId", r.l("memberId"));
			feedback.put("content", content);
			feedback.put("infoType", r.s("infoType"));
			Store.copy(r, feedback, "infoId", "errorTypeStr");
			feedback.put("time", Store.now());
			return Store.body("data", feedback);
		});
		StandInServer.on("user/updateLoc.cmd", r -> {
			ObjectNode user = r.me();
			user.put("latitude", r.d("latitude"));
			user.put("longitude", r.d("longitude"));
			return Store.JSON.createObjectNode();
		});
		StandInServer.on("common/queryVersion.cmd", r -> {
			ObjectNode version = Store.without(r.store.object("version"), "apk");
			version.put("downLoadUrl", r.origin + "/download/" + r.store.object("version").path("apk").asText());
			return Store.body("versionInfo", version);
		});
		StandInServer.on("common/ListDistrict.cmd", r -> {
			ObjectNode city = r.store.find("cities", "areaId", r.need("cityId"));
			List<ObjectNode> districts = city == null ? new ArrayList<ObjectNode>()
					: Store.list(city.path("districts").iterator());
			return Store.page(r, "district", districts);
		});
		StandInServer.on("system/getHotCity.cmd", r -> {
			ObjectNode body = Store.JSON.createObjectNode();
			ArrayNode hot = body.putArray("hotCity");
			ArrayNode open = body.putArray("openCity");
			for (ObjectNode city : r.store.all("cities", null, null)) {
				if (city.path("hot").asBoolean()) {
					hot.add(Store.pick(city, CITY));
				}
				open.add(Store.pick(city, CITY));
			}
			return body;
		});
		StandInServer.on("system/getUserCity.cmd", r -> {
			// every city: the city picker asks with a page size of 1 and lists what comes back
			ObjectNode body = Store.JSON.createObjectNode();
			ArrayNode cities = body.putArray("citys");
			for (ObjectNode city : r.store.all("cities", null, null)) {
				cities.add(Store.pick(city, CITY));
			}
			return body;
		});
		StandInServer.on("sys/param.cmd", r -> Store.page(r, "params", r.store.all("params", "paramType", r.s("paramType"))));
		StandInServer.on("push/registerDevice.cmd", r -> {
			String device = r.need("device");
			ObjectNode entry = r.store.find("devices", "device", device);
			if (entry == null) {
				entry = r.store.add("devices", Store.JSON.createObjectNode());
			}
			Store.copy(r, entry, "device", "pushID", "appModel", "appVersion", "appVersionCode", "OS", "OSVersion",
					"deviceModel", "screenWidth", "screenHeight");
			return Store.JSON.createObjectNode();
		});
	}

	/** The user whose account (userCode or mobile) this is; refused when none. */
	static ObjectNode account(Req r, String account) throws Refusal {
		ObjectNode user = r.store.find("users", "userCode", account);
		if (user == null) {
			user = r.store.find("users", "mobile", account);
		}
		if (user == null) {
			throw new Refusal(-1, "该账号不存在");
		}
		return user;
	}

	/** Makes a 6-digit code for the account and sends it by text message only; the actions that take it check it. */
	private static JsonNode sendCode(Req r, String account) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.store.codes.put(account, code);
		// the text message the person would get on the phone
		System.out.println("[SMS to " + account + "] 验证码 " + code);
		return Store.JSON.createObjectNode();
	}

	static void checkCode(Req r, String account, String code) throws Refusal {
		if (!code.equals(r.store.codes.get(account))) {
			throw new Refusal(-1, "验证码错误");
		}
	}
}
