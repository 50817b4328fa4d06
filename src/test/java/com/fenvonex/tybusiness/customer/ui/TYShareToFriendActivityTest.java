package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Share the customer app: nothing is shared (the share SDK reports cancelled) and the screen says
 * the share failed.
 */
public class TYShareToFriendActivityTest extends AppTest {

	@Test
	public void cancelledWeiboShareIsReported() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login(GUIDE);
		TYShareToFriendActivity share = open(TYShareToFriendActivity.class,
				new Intent(app(), TYShareToFriendActivity.class).putExtra("type", 1));
		GridView targets = (GridView) share.findViewById(R.id.gd_share_list);
		// the third cell: Sina Weibo
		targets.performItemClick(targets.getChildAt(2), 2, 2);
		settle();

		assertEquals("分享失败", toast());
	}
}
