package cn.udesk;

import java.util.Map;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;

/**
 * Stands in for Udesk's UdeskSDKManager (customer-service chat). There is no service: the chat
 * screen opens and says so, and there are no unread messages.
 */
public class UdeskSDKManager {

	private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

	public static UdeskSDKManager getInstance() {
		return INSTANCE;
	}

	public void setUserInfo(Context context, String token, Map<String, String> info) {
	}

	public void toLanuchChatAcitvity(Context context) {
		context.startActivity(new Intent(context, UdeskChatActivity.class));
	}

	public int getCurrentConnectUnReadMsgCount() {
		return 0;
	}
}
