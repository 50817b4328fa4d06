package server;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Stands in for the backend's messages: each message is made by what happened (a new order, a
 * refund, a withdrawal) for the member it concerns. newsType 192 order, 201 wallet, 202 product.
 */
final class MessageActions {

	private MessageActions() {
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
