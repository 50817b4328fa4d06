package cn.udesk.xmpp;

/**
 * Stands in for Udesk's UdeskMessageManager. No messages arrive, so its new-message event has
 * nothing to deliver to what is bound to it.
 */
public class UdeskMessageManager {

	private static final UdeskMessageManager INSTANCE = new UdeskMessageManager();

	public final Event event_OnNewMsgNotice = new Event();

	public static UdeskMessageManager getInstance() {
		return INSTANCE;
	}

	public static class Event {

		public void bind(Object receiver, String methodName) {
		}

		public void unBind(Object receiver) {
		}
	}
}
