package cn.udesk;

import java.util.Map;

import android.content.Context;

/**
 * Stands in for Udesk's UdeskSDKManager (customer-service chat). There is no service: the chat
 * screen does not open and there are no unread messages.
 */
public class UdeskSDKManager {

	private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

	public static UdeskSDKManager getInstance() {
		return INSTANCE;
	}

	public void setUserInfo(Context context, String token, Map<String, String> info) {
	}

	public void toLanuchChatAcitvity(Context context) {
	}

	public int getCurrentConnectUnReadMsgCount() {
		return 0;
	}
}
