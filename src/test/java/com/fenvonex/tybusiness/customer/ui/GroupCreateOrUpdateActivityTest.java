package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMGroupManager;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Chat groups: one is made with two friends picked from the user's friends (a nameless one is
 * refused), renamed, a member removed by the owner, and left by another member. A member blocks a
 * group's messages on its detail screen.
 */
public class GroupCreateOrUpdateActivityTest extends AppTest {
	private static final String MERCHANT = "13800000003";

	@Test
	public void groupMadeWithTwoFriendsIsRenamedThinnedAndLeft() throws Exception {
		login(USER);
		GroupCreateOrUpdateActivity create = open(GroupCreateOrUpdateActivity.class);
		create.onEvent(R.id.commit);
		assertEquals("请输入群名称", toast());
		((EditText) create.findViewById(R.id.edit_group_name)).setText("漓江摄影群");
		create.onEvent(R.id.commit);
		ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		ContactChooseListActivity friends = open(ContactChooseListActivity.class, pick.intent);
		ListView rows = friends.getListView().getRefreshableView();
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
		friends.onEvent(R.id.commit);
		shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		settle();
		assertEquals("漓江摄影群", started().getStringExtra("groupName"));

		GroupCreateOrUpdateActivity rename = open(GroupCreateOrUpdateActivity.class,
				GroupCreateOrUpdateActivity.getIntent(app(), 1, "1", null, "漓江摄影群", ""));
		((EditText) rename.findViewById(R.id.edit_group_name)).setText("阳朔摄影群");
		rename.onEvent(R.id.commit);
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
		Group group = groups().get(0);
		assertEquals("阳朔摄影群", group.groupName);
		assertEquals(3, group.members.size());

		// the owner's grid: owner, two friends, "add"; "delete" opens the next row
		GroupMemberActivity members = open(GroupMemberActivity.class, GroupMemberActivity.getIntent(app(), "1", true, true));
		ListView grid = members.getListView().getRefreshableView();
		grid.getChildAt(grid.getHeaderViewsCount() + 1).findViewById(R.id.user_logo_first).performClick();
		grid.getChildAt(grid.getHeaderViewsCount()).findViewById(R.id.user_logo_third).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(2, groups().get(0).members.size());

		login(MERCHANT);
		GroupDetailActivity detail = open(GroupDetailActivity.class, GroupDetailActivity.getIntent(app(), "1"));
		detail.findViewById(R.id.btn_exit_grp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("您已退出群", toast());
		assertTrue(groups().isEmpty());
	}

	@Test
	public void memberBlocksTheGroupsMessagesAndClosesTheDetail() throws Exception {
		String merchant = String.valueOf(login(MERCHANT).memberId);
		login(USER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", String.valueOf(app().mUserInfo.memberId));
		params.put("membersStr", merchant);
		params.put("groupName", "漓江摄影群");
		app().getWebServiceController("demo").commit("createGroup", params, false, null);
		EMGroupManager.getInstance().unblockGroupMessage("1");

		login(MERCHANT);
		ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class,
				GroupDetailActivity.getIntent(app(), "1")).setup();
		settle();
		// a refresh broadcast reloads the group and leaves the action bar as the first load did
		int barViews = controller.get().getGDActionBar().getChildCount();
		app().sendBroadcast(new Intent("refresh_group_detail"));
		settle();
		assertEquals(barViews, controller.get().getGDActionBar().getChildCount());
		// one tap on the member grid opens the member screen once
		View grid = controller.get().findViewById(R.id.person_grid);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(GroupMemberActivity.class.getName(), started().getComponent().getClassName());
		assertNull(started());
		controller.get().findViewById(R.id.shielding_message_checkBox).performClick();
		// the chat service is called from the worker thread, the UI thread left free
		for (int i = 0; i < 100 && !EMGroupManager.getInstance().getGroupFromServer("1").getMsgBlocked(); i++) {
			Thread.sleep(20);
		}
		assertTrue(EMGroupManager.getInstance().getGroupFromServer("1").getMsgBlocked());

		// closed, the screen hears no more refresh broadcasts
		controller.pause().stop().destroy();
		assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("refresh_group_detail")).isEmpty());

		// the owner's detail takes the chat server's blocked state as it is, as no tap of the owner
		login(USER);
		Robolectric.buildActivity(GroupDetailActivity.class, GroupDetailActivity.getIntent(app(), "1")).setup();
		settle();
		assertNotEquals("群主不能屏蔽群消息", toast());
	}

	/** The logged-in user's groups, as the group list asks for them. */
	private static List<Group> groups() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", String.valueOf(app().mUserInfo.memberId));
		return (List<Group>) ((ResponseResult) app().getWebServiceController("demo").listContents("listGroup", 0, 10, params, false, null)).mContent;
	}
}
