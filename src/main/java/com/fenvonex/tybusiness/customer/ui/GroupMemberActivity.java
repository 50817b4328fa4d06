/*
 * Shows a group's members and lets the user invite contacts or remove members, with each server
 * call run as a background task whose result returns to onNetFinished by task id. onCreate reads
 * the group id and role flags from the intent, passes them to GroupMemberAdapter, registers a
 * group listener and loads all members. The adapter calls removeMember and opens the contact
 * chooser, whose result flows through onActivityResult to commitFriend. Fields hold pending
 * removals and invited contacts between request and result, and the listener closes the screen if
 * the user is removed or the group is destroyed.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupReomveListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrira.base.data.Content;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * 群成员列表
 */
public class GroupMemberActivity extends GDListActivity {

    /**
     * Task id for removal requests; the member's flat index goes along as the subId so
     * onNetFinished can find the cell saved for that request.
     */
    private static final int NET_REQ_REMOVE_MEMBER = 100;
    private ImageWrapper mImageWrapper;
    private String groupId;
    private boolean isGroupOwner;
    private boolean isAllowInvites;
    /**
     * Request code for the contact chooser that the adapter starts; onActivityResult acts only on
     * this code.
     */
    public static final int ADD = 1;
    private PullToRefreshListView mListView;
    private GroupListener groupListener;
    /**
     * The cells whose removal is pending, set in removeMember under their member index, which is
     * sent as the task's subId.
     */
    private HashMap<Integer, Content> pendingRemovals = new HashMap<Integer, Content>();

    /**
     * Builds the launch intent; the three extras use the same keys onCreate reads, and both flags
     * fall back to false there when absent.
     */
    public static Intent getIntent(Context context, String groupId, boolean isGroupOwner,
                                   boolean isAllowInvites) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isGroupOwner", isGroupOwner);
        intent.putExtra("isAllowInvites", isAllowInvites);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGDActionBar().setTitle("群成员");
        groupId = getIntent().getStringExtra("groupId");
        isGroupOwner = getIntent().getBooleanExtra("isGroupOwner", false);
        isAllowInvites = getIntent().getBooleanExtra("isAllowInvites", false);
        mImageWrapper = new ImageWrapper(this);
        // The adapter gets the same flags and group id, which decide its button cells and the
        // group passed to the contact chooser.
        mAdapter = new GroupMemberAdapter(this, mImageWrapper, isGroupOwner, isAllowInvites, groupId);
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView.setAdapter(mAdapter);
        groupListener = new GroupListener();
        // Registered on the shared group manager here and removed in onDestroy, so the manager
        // does not keep calling into a finished activity.
        EMGroupManager.getInstance().addGroupChangeListener(groupListener);
        // Loads every member in one page: pageSize is Integer.MAX_VALUE, and refreshData passes
        // that bound to the server as well.
        refreshDataAsync(null, 0, Integer.MAX_VALUE);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_groups_member;
    }

    @Override
    protected void onDestroy() {
        EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        super.onDestroy();
    }

    @Override
    public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
        // Runs refreshData off the UI thread as task NET_REQ_REFRESH_DATA with subId 0; the result
        // arrives in onNetFinished.
        addTask(NET_REQ_REFRESH_DATA, 0, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult mLastResult) {
                return refreshData(type, pageNo, pageSize);
            }
        });
    }

    @Override
    public Object refreshData(String type, int pageNo, int pageSize) {
        Object response = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
            params.put("groupId", groupId);
            // Asks the "GroupMembers" list for this group on behalf of the signed-in member; any
            // exception is printed and null is returned instead of being thrown.
            final Object mResEntity = mApp.getWebServiceController("demo").listContents(
                    "GroupMembers", pageNo, Integer.MAX_VALUE, params, false, null);
            return mResEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult mLastResult) {
        switch (taskId) {
            case NET_REQ_REFRESH_DATA:
                // Only a zero code is handed to the base class; any other code shows the server's
                // message and leaves the list as it was.
                if (mLastResult.code == 0) {
                    super.onNetFinished(taskId, subId, mLastResult);
                } else {
                    showToast(mLastResult.msg);
                }
                break;
            case NET_REQ_REMOVE_MEMBER:
                // The saved cell is taken out before the code is checked, so a failed removal
                // drops its entry too and a later retry saves it again.
                Content removed = pendingRemovals.remove(subId);
                if (mLastResult.code == 0) {
                    // Removes the item saved by removeMember for this request, not one looked up
                    // again by member id.
                    if (removed != null) {
                        mAdapter.removeItem(removed);
                    }
                    showToast("删除成功");
                    // Broadcasts the "refresh_group_detail" action so any receiver registered for
                    // it can reload after the membership change.
                    sendBroadcast(new Intent("refresh_group_detail"));
                } else {
                    showToast("删除失败");
                }
                break;
            // Result of the invite task started by commitFriend; on success the contacts built in
            // onActivityResult are appended to the adapter without reloading from the server.
            case 984:
                if (mLastResult.code == 0) {
                    mAdapter.addItem(contacts);
                    showToast("添加成功");
                    sendBroadcast(new Intent("refresh_group_detail"));
                } else {
                    showToast("添加失败");
                }
                break;
        }
    }

    /**
     * Contacts from the last chooser result that were not yet members; filled by onActivityResult
     * and read when the invite task finishes, so clearing it in between would add nothing.
     */
    private List<Content> contacts = new ArrayList<Content>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD:
                    // The three result lists are read as parallel: index i of ids, names and logo
                    // URLs describes one contact.
                    contacts.clear();
                    List<Integer> ids = data
                            .getIntegerArrayListExtra("RESULT_ID");
                    List<String> name = data
                            .getStringArrayListExtra("RESULT_NAME");
                    List<String> logos = data
                            .getStringArrayListExtra("RESULT_URL");
                    // Picked ids already in the list are skipped. Example: picks 3, 7 and 9 with 7
                    // already a member give the string "3;9" and two new contacts.
                    List<Integer> list = getMemberIds(mAdapter.getData());
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < ids.size(); i++) {
                        if (!list.contains(ids.get(i))) {
                            if (buffer.length() > 0) {
                                buffer.append(";");
                            }
                            buffer.append(String.valueOf(ids.get(i)));
                            Contact contact = new Contact();
                            contact.memberId = ids.get(i);
                            contact.nickName = name.get(i);
                            contact.logoUrl = logos.get(i);
                            contacts.add(contact);
                        }
                    }
                    // If every pick was already a member, no request is sent.
                    if (!buffer.toString().isEmpty()) {
                        commitFriend(groupId, buffer.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void commitFriend(final String groupId, final String ids) {
        // Task id 984 is matched by the 984 case in onNetFinished.
        addTask(984, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult mLastResult) {
                Object response = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("groupId", groupId);
                    params.put("membersStr", ids);
                    // Sends the semicolon-separated ids to "inviteFriends"; the parser returns the
                    // raw JSON node unchanged.
                    final Object result = mApp.getWebServiceController("demo").commit(
                            "inviteFriends", params, false, new IDataParser() {
                                @Override
                                public Object parse(String strHashCode, final JsonNode jsonObject) {
                                    return jsonObject;
                                }
                            });
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
        });
    }

    /**
     * Saves the cell at position before the request so onNetFinished can remove that exact object
     * once the server agrees; position is the adapter's flat member index and is reused as the
     * task subId.
     */
    public void removeMember(final String memberId, final int position) {
        pendingRemovals.put(position, (Content) mAdapter.getItem(position));
        addTask(NET_REQ_REMOVE_MEMBER, position, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult mLastResult) {
                Object response = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // memberId is the member being removed, and ownerId is the signed-in user.
                    params.put("memberId", memberId);
                    params.put("groupId", GroupMemberActivity.this.groupId);
                    params.put("ownerId", String.valueOf(mApp.mUserInfo.memberId));
                    final Object result = mApp.getWebServiceController("demo").commit(
                            "removeMember", params, false, new IDataParser() {
                                @Override
                                public Object parse(String strHashCode, final JsonNode jsonObject) {
                                    return jsonObject;
                                }
                            });
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
        });

    }

    /**
     * Casts each entry to Contact, so the list must hold only Contact objects; the ids keep the
     * input order.
     */
    public List<Integer> getMemberIds(List<Content> contacts) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < contacts.size(); i++) {
            ids.add(((Contact) contacts.get(i)).memberId);
        }
        return ids;
    }

    /**
     * Finishes this screen when the chat service reports that the user was removed from the group
     * or that the group was destroyed; events for any other group id are ignored.
     */
    class GroupListener extends GroupReomveListener {

        @Override
        public void onUserRemoved(final String groupId, String groupName) {// 被踢
            // The callback is moved onto the UI thread before finish is called.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (GroupMemberActivity.this.groupId.equals(groupId)) {
                        finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {// 群被解散
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 群被解散，直接finish当前页面
                    if (GroupMemberActivity.this.groupId.equals(groupId)) {
                        finish();
                    }
                }

            });
        }
    }

}
