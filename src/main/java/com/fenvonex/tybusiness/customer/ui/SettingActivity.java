/*
 * Shows the settings menu as a list and sends each row tap, and the logout button's id, through
 * onEvent, which opens other screens, clears cached files, starts a version check, reaches
 * customer service or logs out. The menu is rebuilt on every resume, so the change-password row
 * follows the current login state. Server replies come back through onNetFinished by task id: a
 * version reply decides whether to upgrade, and a logout reply ends the session and returns to the
 * login screen. The static helpers empty app directories without removing the top directory.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.udesk.xmpp.UdeskMessageManager;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Version;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.fenvonex.tybusiness.customer.wigdet.VersionUpdateDialog;
import com.bravobex.studio.activity.PopupDialog;
import com.bravobex.studio.util.DeviceUtil;
import com.prilenix.biz.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 设置界面
 */
public class SettingActivity extends GDActivity implements OnItemClickListener,
        OnItemLongClickListener {

    /**
     * Replaced with a new adapter each time updateList runs, and used by the click handlers to
     * look up the tapped row.
     */
    private MenuAdapter mAdapter;

    private ListView mList;
    Button mLogoutBtn;

    /**
     * Task id for the logout request, which onNetFinished tells apart from the version-check task
     * 1000.
     */
    private static final int LOGOUT = 11111;

    /**
     * Held in a field so the click listener built in reminderDalog can dismiss the same dialog
     * after starting the install.
     */
    private VersionUpdateDialog dialog;

    /**
     * Request code for the change-password screen; onActivityResult closes this screen when that
     * request returns RESULT_OK.
     */
    private static final int CHANGE_PASSWOED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_my_setting);
        getGDActionBar().setTitle("设置");
        mLogoutBtn = (Button) findViewById(R.id.button_logout);
        // The activity is the listener here, and onEvent has a case for this button's id.
        mLogoutBtn.setOnClickListener(this);
        updateList();
    }

    @Override
    protected void onResume() {
        // Runs before the super call, so the list and button text already match the login state
        // when the screen comes back.
        updateList();
        if (mApp.mUserInfo != null) {
            mLogoutBtn.setText("注销登录");
        } else {
            mLogoutBtn.setText("请先登录");
        }

        super.onResume();
    }

    /**
     * Category entries act as blank section headers; each Item is built from a string-resource id,
     * the same ids that onEvent switches on.
     */
    void updateList() {
        List<Object> items = new ArrayList<Object>();
        items.add(new Category(""));
        // The change-password row is only added for a logged-in user, so its position and those
        // below it shift with the login state.
        if (mApp.isLogined()) {
            items.add(new Item(R.string.settting_change_pwd));
        }
        items.add(new Item(R.string.settting_feedback));
        items.add(new Item(R.string.contact_service));
        items.add(new Item(R.string.settting_about));
        items.add(new Category(""));
        // The version row shows a subtitle built from the installed version name and the
        // SCM_NUMBER string.
        items.add(new Item(R.string.settting_version, getString(
                R.string.settting_version_tip, DeviceUtil.getVersionName(this), getString(R.string.SCM_NUMBER))));
        items.add(new Item(R.string.settting_cleanup));
        // The list view and its listeners are set again on each rebuild; listeners set once would
        // be enough, but repeating them is harmless.
        mList = (ListView) findViewById(R.id.list);
        mAdapter = new MenuAdapter(this, items);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
    }

    /**
     * Returns true when the id matches a known action and false for any other id, so callers can
     * tell whether it was handled.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public synchronized boolean onEvent(int id) {
        boolean b = true;
        switch (id) {
            case R.string.settting_version:
                checkVersion(this, 1, DeviceUtil.getVersionCode(this));
                break;
            case R.string.settting_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.string.settting_city:
                Intent chooseCityIntent = new Intent(this, ChooseCityActivity.class);
                startActivity(chooseCityIntent);
                break;
            case R.string.settting_cleanup:
                // Only the external cache directory is emptied; the toast reports success even
                // when storage is not mounted and nothing was removed.
                cleanExternalCache(this);
                showToast("缓存清除成功");
                break;
            case R.string.settting_contact_us:
                WindowManager winManage = getWindowManager();
                Display winDisplay = winManage.getDefaultDisplay();
                int winHeight = winDisplay.getHeight();
                int winWeight = winDisplay.getWidth();
                PopupDialog dialog = new PopupDialog(this);
                dialog.setTitle("联系电话");
                TextView textView = new TextView(this);
                textView.setText(R.string.service_phone);
                textView.setTextSize(20);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                dialog.setContentView(textView);

                // The positive button places the call right away with ACTION_CALL rather than
                // opening the dialer, then closes this screen.
                dialog.setPositiveButton("确定", new PopupDialog.DialogOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intentphone = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + getString(R.string.service_phone)));
                        startActivity(intentphone);
                        finish();
                    }
                });
                dialog.setNegativeButton("取消", new PopupDialog.DialogOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.show(textView, winWeight, winHeight);
                break;
            case R.string.contact_service:
                contactService(this);
                break;
            case R.string.settting_change_pwd:
                startActivityForResult(ChangePasswordActivity.class, CHANGE_PASSWOED);
                break;
            case R.string.settting_feedback:
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            // With no user signed in, the button works as a login shortcut instead of a logout.
            case R.id.button_logout:
                if (mApp.mUserInfo == null) {
                    Intent loginintent = new Intent(this, LoginActivity.class);
                    startActivity(loginintent);
                    break;
                }
                // The server logout runs as a background task whose result returns to
                // onNetFinished under LOGOUT, while mApp.logout is called straight away without
                // waiting for that reply.
                addTask(LOGOUT, Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {
                    @Override
                    public Object onNetRequire(ResponseResult result) {
                        return mApp.getWebServiceController("").logout(
                                mApp.mUserInfo.userCode);
                    }
                });
                mApp.logout(null);
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's mId is the string-resource id it was built with in updateList, which is how
        // onEvent picks the action.
        Item item = (Item) mAdapter.getItem(position);
        onEvent(item.mId);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) mAdapter.getItem(position);
        boolean b = true;
        switch (item.mId) {
            case R.string.settting_version:
                mApp.updateAppForTesting();
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code is ignored, so cancelling the password change leaves this screen
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHANGE_PASSWOED:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 清除app文件目录
     */
    public static void cleanFiles(Context context) {
        // Empties the internal files directory but keeps the directory itself.
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除app缓存
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is only touched when storage is mounted; otherwise the call does
        // nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 按目录删除文件夹文件方法
     */
    private static void deleteFilesByDirectory(File directory) {
        // Deletes the contents, emptying each subdirectory first so that it can be removed too.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and that case stops the
            // walk without deleting anything.
            File[] items = directory.listFiles();
            if (items == null) {
                return;
            }
            for (File item : items) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                // Each child is deleted after any recursion into it, so a subdirectory is already
                // empty when delete is called; the top directory passed in is never deleted.
                item.delete();
            }
        }
    }

    /**
     * 清除sp内容
     */
    public static void cleanSharedPreference(Context context) {
        // Builds the shared-preferences path from the package name and empties it the same way.
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            // Task 1000 carries a Version in mContent; a null Version ends the check without any
            // message.
            case 1000:
                if (result.code == 0) {
                    Version version = (Version) result.mContent;
                    if (version != null) {
                        // Example: installed code 5 and server code 7 starts an upgrade, and a
                        // forceUpgrade of 0 passes true as isOrdinary; codes 7 and 7 show the
                        // up-to-date toast.
                        if (DeviceUtil.getVersionCode(this) < version.versionCode) {
                            update(this, version.forceUpgrade == 0 ? true : false);
                        } else {
                            showToast("已是最新版本");
                        }
                    }
                } else {
                    showToast(result.msg);
                }
                break;
            case LOGOUT:
                // A successful logout clears the user, turns off auto-login and saves the change,
                // then drops the customer-service notice binding and any third-party account
                // authorization before returning to the login screen.
                if (result.code == 0) {
                    mApp.mUserInfo = null;
                    Config.getInstance().setAutoLogin(false, null, null);
                    Config.getInstance().updateUserInfo();
                    try {
                        UdeskMessageManager.getInstance().event_OnNewMsgNotice
                                .unBind("OnNewMsgNotice");
                    } catch (Exception e) {
                    }
                    Platform platform = ShareSDK.getPlatform(Config
                            .getInstance().getThirdPartyLoginType());
                    if (platform != null) {
                        if (platform.isAuthValid()) { // 判断指定账号是否已经授权
                            platform.removeAccount();
                        }
                    }
                    // Clearing the login type after removing the account means the next login
                    // starts with no third-party platform selected.
                    Config.getInstance().setThirdPartyLoginType("");
                    // All other tracked activities are finished before the login screen starts, so
                    // Back cannot return to a logged-in screen.
                    RoadApp.finishActivity();
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    showToast("" + result.msg);
                }
                break;
        }
    }

    private void update(Context context, boolean isOrdinary) {
        // Hands the upgrade to the application object's updateApp with this activity as the
        // context.
        mApp.updateApp(this);
    }

    private void reminderDalog(final Context context, final UpdateResponse updateInfo,
            boolean isOrdinary) {
        // The dialog text is the update log from the update response, and isOrdinary is passed
        // through to the dialog.
        dialog = new VersionUpdateDialog(context, updateInfo.updateLog, isOrdinary,
                new VersionUpdateDialog.OnVersionUpdateClickListener() {
                    @Override
                    public void onVersionUpdateClick(View v) {
                        if (v != null) {
                            switch (v.getId()) {
                                case R.id.dialog_ok:
                                    // If the package is already downloaded it is installed and the
                                    // dialog closes; otherwise a download starts and the dialog
                                    // stays open.
                                    File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
                                    if (file != null) {
                                        UmengUpdateAgent.startInstall(context, file);
                                        dialog.dismiss();
                                    } else {
                                        UmengUpdateAgent.startDownload(context, updateInfo);
                                    }
                                    break;
                            }
                        }
                    }
                });
        dialog.show();
    }

}
