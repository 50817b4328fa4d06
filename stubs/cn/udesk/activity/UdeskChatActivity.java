package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stands in for Udesk's customer-service chat screen, which UdeskSDKManager.toLanuchChatAcitvity
 * opens. There is no customer-service system to reach: the screen says so.
 */
public class UdeskChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线客服");
		TextView text = new TextView(this);
		text.setText("在线客服未接入：没有可连接的客服系统，请稍后再试。");
		setContentView(text);
	}
}
