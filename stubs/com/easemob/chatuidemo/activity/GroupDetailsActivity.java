package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the EaseMob demo's GroupDetailsActivity: opening a group's details opens the app's
 * own group screen (GroupDetailActivity, which reads the "groupId" extra).
 */
public class GroupDetailsActivity extends Activity {

	public static void startDetailActivity(Context context, String groupId) {
		Intent intent = new Intent().setClassName(context, "com.fenvonex.tybusiness.customer.ui.GroupDetailActivity");
		intent.putExtra("groupId", groupId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
