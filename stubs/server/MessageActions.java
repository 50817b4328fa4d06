package server;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Stands in for the backend's messages: each message is made by what happened (a new order, a
 * refund, a withdrawal) for the member it concerns, newest first; listing marks them read (status
 * 1). newsType 192 order, 201 wallet, 202 product, 108 notice.
 */
final class MessageActions {

	private MessageActions() {
	}

	static void register() {
		StandInServer.on("user/ListNews.cmd", r -> {
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode news : r.store.all("news", "memberId", r.me().path("memberId").asText())) {
				ObjectNode view = Store.without(news);
				ObjectNode from = r.store.find("users", "memberId", news.path("launchId").asText());
				if (from != null) {
					view.put("nickName", from.path("nickName").asText());
					view.put("newsLogo", from.path("logoUrl").asText());
					view.put("hxUserName", from.path("huanxinId").asText());
				}
				shown.add(0, view);
			}
			ObjectNode body = Store.page(r, "news", shown);
			for (JsonNode listed : body.path("news")) {
				r.store.find("news", "newsId", listed.path("newsId").asText()).put("status", 1);
			}
			return body;
		});
	}

	/** Stores a message for memberId about infoId, from the member launchId. */
	static ObjectNode news(Store store, long memberId, int newsType, String title, String content, String infoId,
			long launchId) {
		ObjectNode news = store.add("news", Store.JSON.createObjectNode());
		news.put("newsId", store.nextId("news", "newsId"));
		news.put("memberId", memberId);
		news.put("newsType", newsType);
		news.put("title", title);
		news.put("content", content);
		news.put("infoId", infoId);
		news.put("launchId", launchId);
		news.put("sendTime", Store.now());
		news.put("status", 0);
		return news;
	}
}
