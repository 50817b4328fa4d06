/*
 * Shows one chat group's details and lets the current member open its member list, report it,
 * block or unblock its messages, or leave it. init reads the group id from the launching intent,
 * wires the views and starts a server load. The reply comes back in onNetFinished under task id
 * 987 and fills the shared group field, which the member, exit and shielding paths all read.
 * Leaving sends exitGroup, or deleteGroup when the member owns the group, and a code-0 reply drops
 * the group from the cached user groups and closes the screen. A "refresh_group_detail" broadcast
 * reloads the details, and EMGroupManager removal or destroy callbacks for this group also close
 * the screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupReomveListener;
import com.easemob.exceptions.EaseMobException;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class GroupDetailActivity extends GDActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Task id given to addTask and handed back to onNetFinished, whose switch uses it to tell the
     * exit reply from the delete reply and the detail reply (987).
     */
    private static final int NET_REQ_EXIT = 10;

    private static final int NET_ERQ_DELETE_GROUP = 11;
    /**
     * Puts the id under the "groupId" extra, which is the key init reads back, so callers that
     * launch through here always match it.
     */
    public static Intent getIntent(Context context, String groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("groupId",groupId);
        return intent;
    }

    private GroupDetailAdapter mAdapter;
    private TextView mDescription;
    private CheckBox mShieldingBox;
    private Button mExitBtn;
    private GridView mGridView;
    private String groupId;
    private LinearLayout mMemberContainer;
    private CheckBox mAllowInvite;
    private LinearLayout reportContainer;
    /**
     * Stays null until a detail load succeeds with non-null content, and is replaced on every
     * later load. The member, exit and touch paths check it before use.
     */
    private Group group ;
    /**
     * Kept in a field so that onDestroy can remove the same instance that onCreate added to
     * EMGroupManager.
     */
    private GroupListener groupListener;
    /**
     * Registered in init and unregistered in onDestroy. Any broadcast with this action starts a
     * fresh detail load for the current groupId.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("refresh_group_detail".equals(action)){
                     getGroupDetail(groupId);//刷新
                }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before init, because init looks up every view by id in this
        // layout.
        setActionBarContentView(R.layout.activity_group_detail);
        getGDActionBar().setTitle("群资料");
        getGDActionBar().addItem("", R.id.commit);


        init();

        // The listener is added only after init, so groupId is already set when a removal or
        // destroy callback compares ids.
        groupListener = new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made during create, so no group callback or broadcast reaches
        // this activity after it is destroyed.
        EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * The only request code onActivityResult acts on; results with any other code fall to the
     * default branch and are ignored.
     */
    private static final int UPDATE = 1;
    private void init() {
        // Set by getIntent; the receiver, every request and the GroupListener id checks use this
        // value.
        groupId = getIntent().getStringExtra("groupId");
        mGridView = (GridView) findViewById(R.id.person_grid);
         mAdapter = new GroupDetailAdapter(this);
         mMemberContainer = (LinearLayout)findViewById(R.id.group_member_container);
         // These click targets are the view ids that onEvent switches on: the member container,
         // the exit button and the report container.
         mMemberContainer.setOnClickListener(this);
        mGridView.setAdapter(mAdapter);

        mDescription = (TextView) findViewById(R.id.description);
        mExitBtn = (Button) findViewById(R.id.btn_exit_grp);
        mExitBtn.setOnClickListener(this);
        mAllowInvite = (CheckBox)findViewById(R.id.cb_member_inviter);
        mAllowInvite.setOnCheckedChangeListener(this);
        mShieldingBox = (CheckBox)findViewById(R.id.shielding_message_checkBox);
        // The shielding box's listener is taken off and put back by updateGroup, so showing the
        // server's state sends nothing.
        mShieldingBox.setOnCheckedChangeListener(this);
        reportContainer = (LinearLayout) findViewById(R.id.report_container);
        reportContainer.setOnClickListener(this);

        // Returns false, so the grid still handles the touch itself. The lifting finger opens the
        // member screen once a touch; until the first load succeeds, group is null and nothing opens.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(group!=null && event.getAction()==MotionEvent.ACTION_UP){
                    startActivity(GroupMemberActivity.getIntent(GroupDetailActivity.this, groupId, group.isGroupOwner == 1,group.isAllowInvites==1));
                }

                return false;
            }
        });
        // The receiver is registered before the first load, so a refresh broadcast sent while that
        // load runs is not lost.
        IntentFilter intentFilter = new IntentFilter("refresh_group_detail");
        registerReceiver(receiver, intentFilter);
        getGroupDetail(groupId);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.group_member_container:
                if(group!=null){
                    startActivity(GroupMemberActivity.getIntent(this, groupId, group.isGroupOwner == 1,group.isAllowInvites==1));
                }
                break;
            case R.id.report_container :
                // The report screen opens only when confirmLogin returns true for this id.
                if(confirmLogin(id)) {
                       startActivity(ReportActivity.getIntent(this,groupId,3));
                }
                break;
            case R.id.btn_exit_grp:
                // Only the dialog's OK button acts. With no group loaded yet, OK does nothing.
                ReminderDialog dialog = new ReminderDialog(GroupDetailActivity.this, "确认逃离此群？", "确定", "取消", false,
                        new ReminderDialog.OnReminderClickListener() {
                            @Override
                            public void onReminderClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_ok:
                                        if (group != null) {
                                            // An owner's confirm deletes the group
                                            // (NET_ERQ_DELETE_GROUP) and a member's leaves it
                                            // (NET_REQ_EXIT); both replies arrive in
                                            // onNetFinished.
                                            if (group.isGroupOwner == 1) {
                                                deleteGroup(groupId);
                                            } else {
                                                exitGroup(groupId);
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                dialog.show();
                break;
        }
        return super.onEvent(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before data is read, so data is only used when
        // resultCode is RESULT_OK.
        if(Activity.RESULT_OK != resultCode){
            return;
        }
        switch (requestCode) {
            case UPDATE:
                final String groupName = data.getStringExtra("groupName");
                final String introduction = data.getStringExtra("introduction");
                // changeGroupName runs on a worker thread, and each UI update is posted back
                // through runOnUiThread. Only the name goes to the server; the introduction is
                // just shown in mDescription on success.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMGroupManager.getInstance().changeGroupName(groupId, groupName);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDescription.setText(introduction);
                                    showToast("修改成功");
                                }
                            });
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("修改失败");
                                }
                            });
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Queues task 987. The runner sends "getGroup" with the member and group ids and returns its
     * content. Any exception, including a null mApp.mUserInfo, is caught and leaves content null,
     * and onNetFinished then casts result.mContent to Group.
     */
    private void getGroupDetail(final String groupId) {

        this.addTask(987, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object content = null;
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    param.put("groupId", groupId);

                    content = mApp.getWebServiceController("demo").getContent("getGroup", -1, param, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
    }

    private void exitGroup(final String groupId) {
        // Sends "exitGroup" through commit with the same two parameters as the detail load. The
        // reply is read by code in onNetFinished under NET_REQ_EXIT.
        this.addTask(NET_REQ_EXIT, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object content = null;
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    param.put("groupId", groupId);

                    content = mApp.getWebServiceController("demo").commit("exitGroup", param, false, new IDataParser() {

                        @Override
                        public Object parse(String strHashCode, JsonNode jsonObject) {
                            // Hands back the raw JSON node; onNetFinished reads only result.code
                            // and never this content.
                            return jsonObject;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });

    }

    private void deleteGroup(final String groupId) {
        // Same request shape as exitGroup, but sends "deleteGroup", and its reply comes back under
        // NET_ERQ_DELETE_GROUP.
        this.addTask(NET_ERQ_DELETE_GROUP, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object content = null;
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    param.put("groupId", groupId);

                    content = mApp.getWebServiceController("demo").commit("deleteGroup", param, false, new IDataParser() {

                        @Override
                        public Object parse(String strHashCode, JsonNode jsonObject) {
                            return jsonObject;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });

    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {

            case NET_REQ_EXIT://退出我的圈子
                if (result.code == 0) {
                    showToast("您已退出群");
                    // The group is dropped from the cached list and result code 7 is set before
                    // finish, so the caller gets that code.
                    refreshGroups(groupId);
                    setResult(7);
                    finish();
                } else {
                    showToast("退出失败");
                }
                break;

            case NET_ERQ_DELETE_GROUP://退出并解散圈子
                if (result.code == 0) {
                    showToast("群已解散");
                    refreshGroups(groupId);
                    setResult(7);
                    finish();
                } else {
                    showToast("操作失败");
                }
                break;
            case 987: {
                if (result.code == 0) {
                    // A code-0 reply with null content leaves every view as it was, including the
                    // hidden or shown state of the exit button.
                    group = (Group) result.mContent;
                    if (group != null){
                        // Starts a background read of the group's block state so that the
                        // shielding box can match it.
                        updateGroup();
                        mAdapter.setData(group.members);
                        mAdapter.notifyDataSetChanged();
                        mDescription.setText(group.description);
                        // A reload replaces the item that the last load added.
                        getGDActionBar().removeItem(1);
                        if (group.isGroupOwner == 1) {//群主
                            getGDActionBar().addItem("", R.id.commit);
                            // Owners get the shielding row hidden and members get it shown; the
                            // invite row is hidden in both cases.
                            findViewById(R.id.shielding_message_container).setVisibility(View.GONE);
                            findViewById(R.id.member_inviter_container).setVisibility(View.GONE);
                            mExitBtn.setText("退出并删除群");
                        } else {//群成员
                            getGDActionBar().addItem("", R.id.commit);
                            findViewById(R.id.shielding_message_container).setVisibility(View.VISIBLE);
                            findViewById(R.id.member_inviter_container).setVisibility(View.GONE);
                            mExitBtn.setText("退出群");
                        }
                        // The exit button is shown only after a load has returned a group.
                        mExitBtn.setVisibility(View.VISIBLE);
                    }


                } else {
                    // The server's message is shown and the previous group value is kept.
                    showToast(result.msg);
                }
            }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the shielding box has a case. Checking it blocks the group's messages and
        // unchecking it unblocks them, each on a worker thread. group is read here, so this path
        // expects a loaded group.
        switch (buttonView.getId()) {

            case R.id.shielding_message_checkBox:
                if (isChecked) {
                    // Resetting the box to false from within this listener calls no listener
                    // again, so nothing is sent.
                    if(group.isGroupOwner==1) {//群主不能屏蔽群消息
                        showToast("群主不能屏蔽群消息");
                        mShieldingBox.setChecked(false);
                    }else{//群成员
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Success shows nothing; on failure only a toast appears and
                                    // the box stays checked.
                                    EMGroupManager.getInstance().blockGroupMessage(groupId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("屏蔽消息失败");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }


                } else {
                    // 设置群消息提醒
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMGroupManager.getInstance().unblockGroupMessage(groupId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("操作失败");
                                    }
                                });
                            }
                        }
                    }).start();
                }

                break;

            default:
                break;
        }
    }


    /**
     * 从服务器获取群信息并更新本地
     */
    protected void updateGroup() {
        // getGroupFromServer and createOrUpdateLocalGroup run on a worker thread, and only the
        // checkbox change is posted to the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //从环信获取群信息
                    final EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
                    //保存最新的群信息到本地
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null group from the server leaves the checkbox as it is. The
                            // listener is off while the box shows the server's state, so that
                            // sends no block or unblock.
                            if (returnGroup != null) {
                                mShieldingBox.setOnCheckedChangeListener(null);
                                if(returnGroup.getMsgBlocked()){
                                    mShieldingBox.setChecked(true);

                                }else{
                                    mShieldingBox.setChecked(false);
                                }
                                mShieldingBox.setOnCheckedChangeListener(GroupDetailActivity.this);
                            }
                        }
                    });

                } catch (Exception e) {
                    // On any failure the posted runnable is empty, so the checkbox keeps whatever
                    // state it had.
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });

                }
            }
        }).start();
    }


    /**
     * Removes the first cached group whose groupId matches and then stops, so index shifting after
     * the remove does not matter. A null user info or group list makes this a no-op. groupId must
     * be non-null because equals is called on it.
     */
    private void refreshGroups(String groupId) {
        if (mApp.mUserInfo != null && mApp.mUserInfo.groups != null) {
            for (int i = 0; i < mApp.mUserInfo.groups.size(); i++) {
                if (groupId.equals(mApp.mUserInfo.groups.get(i).groupId)) {
                    mApp.mUserInfo.groups.remove(i);
                    break;
                }
            }
        }

    }

    /**
     * Each callback posts to the UI thread, then finishes the screen only when the callback's
     * group id matches the id this screen shows.
     */
    class GroupListener extends GroupReomveListener {

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The parameter shadows the field, so the field is named through
                    // GroupDetailActivity.this; with a plain groupId the check would compare the
                    // id with itself.
                    if (GroupDetailActivity.this.groupId.equals(groupId)) {
                        finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 群被解散
                    if (GroupDetailActivity.this.groupId.equals(groupId)) {
                        finish();
                    }
                }
            });
        }

    }


}
