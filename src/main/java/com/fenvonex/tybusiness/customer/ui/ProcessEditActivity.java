/*
 * Lets a logged-in member compose and submit an activity: an apply deadline and a start time
 * picked in dialogs, a venue, invited friends, one of three cost types and a description. onCreate
 * reads an optional preset venue or mentor from the intent and sets default times, then either
 * builds the form or sends the user to login first. List rows and type views both feed onEvent,
 * which opens time dialogs or chooser activities. Their results return through onActivityResult,
 * which updates the fields and rebuilds the list with updateList. Commit packs the fields into a
 * map sent on a background task, and onNetFinished handles the reply.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.fenvonex.tybusiness.customer.wigdet.TimePickWithDurationDialog;
import com.bravobex.studio.util.DateUtil;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessEditActivity extends GDActivity implements ImageSwitcher.onEventListener,
        AdapterView.OnItemClickListener {

    /**
     * Request code for the login screen launched from onCreate; a successful result runs
     * setUpForUser.
     */
    private static final int ACITIVITY_LOGIN = 26;
    /**
     * Request codes for the venue chooser (BUSINESS) and the friend chooser (MENTOR), matched in
     * onActivityResult.
     */
    private static final int BUSINESS = 10;
    private static final int MENTOR = 11;
    /**
     * Task ids passed to addTask; onNetFinished and onShowProgress tell the submit, upload and
     * photo-delete replies apart by these values.
     */
    private static final int NET_REQ_COMMIT = 1;
    private static final int NET_REQ_UPLOAD = 0;
    private static final int NET_REQ_DEL_PHOTO = 20;

    /**
     * Index 0 to 2 of the selected cost type, in the order the type views are added to mTypeView;
     * it is sent to the server plus one.
     */
    private int mPartyType;
    /**
     * Member id followed by the current milliseconds, so memberId 42 at millis 1000 gives
     * "421000"; it tags both the submitted activity and uploaded photos.
     */
    String mPartyCode;
    /**
     * Ids returned by the friend chooser; it stays null until that chooser returns, and the list
     * then shows a count of 0.
     */
    private List<Integer> mPartyPeople;
    private Calendar mPartyTime;
    private Calendar mApplyCloseTime;
    /**
     * Filled by setUpForUser with exactly three views, which updateType indexes 0 to 2.
     */
    private List<TextView> mTypeView = new ArrayList<TextView>(3);
    private EditText mDesc;

    private MenuAdapter mAdapter;
    private ListView mList;

    /**
     * Extra keys shared by the two static startActivity helpers and onCreate; INTENT_ID carries a
     * shop id or a member id depending on INTENT_TYPE.
     */
    private static String INTENT_TYPE = "type111";
    private static String INTENT_ID = "shopId";
    private static String INTENT_NAME = "shopName";
    private int mShopId;
    private String mShopName;
    private int mMentorId;
    private String mMentorName;
    /**
     * 0 when opened plainly, 1 when opened with a preset shop, 2 when opened with a preset mentor;
     * it decides what the venue row does.
     */
    private int mChooseType;
    private Calendar mCurrentPlayTime;
    private Calendar mCurrentApplyTime;
    private PickPhotoTypeDialog mPickPhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_process_edit);
        getGDActionBar().setTitle("发活动");
        getGDActionBar().addItem("提交", R.id.commit);
        // Only types 1 and 2 carry an id and name; with type 0 the shop id stays 0, which
        // commitData treats as no shop.
        mChooseType = getIntent().getIntExtra(INTENT_TYPE, 0);
        if (mChooseType == 1) {
            mShopId = getIntent().getIntExtra(INTENT_ID, -1);
            mShopName = getIntent().getStringExtra(INTENT_NAME);
        } else if (mChooseType == 2) {
            mMentorId = getIntent().getIntExtra(INTENT_ID, -1);
            mMentorName = getIntent().getStringExtra(INTENT_NAME);
        }
        // The deadline defaults to one hour before the start, so the untouched defaults pass the
        // time-order check in commitData.
        mPartyTime = Calendar.getInstance();
        mPartyTime.add(Calendar.HOUR, 3);
        mApplyCloseTime = Calendar.getInstance();
        mApplyCloseTime.add(Calendar.HOUR, 2);
        // Without a login, mDesc stays null and the type views and list are not set up until a
        // successful login result, which also creates the party code.
        if (mApp.isLogined()) {
            setUpForUser();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, ACITIVITY_LOGIN);
        }
    }

    /**
     * Sets up the party code, the description and the type views and list, once a user is logged
     * in: at creation, or on a successful login result.
     */
    private void setUpForUser() {
        // A new party code is created each time the form is set up, so it is fixed for this screen
        // once login is known.
        mPartyCode = createPartyCode();
        mDesc = (EditText) findViewById(R.id.desc);
        // Restores a description saved by onDestroy or cleared by a successful submit.
        if (!TextUtils.isEmpty(Config.getInstance().getText())) {
            mDesc.setText(Config.getInstance().getText());
        }
        TextView t = (TextView) findViewById(R.id.type_aa);
        t.setOnClickListener(this);
        mTypeView.add(t);
        t = (TextView) findViewById(R.id.type_man_aa);
        t.setOnClickListener(this);
        mTypeView.add(t);
        t = (TextView) findViewById(R.id.type_my);
        t.setOnClickListener(this);
        mTypeView.add(t);
        // Selects the first cost type by default, then builds the list rows.
        updateType(0);
        updateList();
    }

    /**
     * Rebuilds the whole adapter from the current fields on every call rather than changing rows
     * in place. Each Item carries a string resource id that onItemClick passes to onEvent as the
     * event id. Empty Category entries act as section breaks. A null time shows a prompt instead
     * of a formatted value.
     */
    void updateList() {
        List<Object> params = new ArrayList<Object>();
        // add category
        params.add(new Category(""));
        String propertyValue;
        if (mApplyCloseTime == null) {
            propertyValue = "选择时间";
        } else {
            propertyValue = formatDate(mApplyCloseTime);
        }
        params.add(new Item(R.string.choose_apply_close_time, 0, propertyValue));
        if (mPartyTime == null) {
            propertyValue = "选择时间";
        } else {
            propertyValue = formatDate(mPartyTime);
        }
        params.add(new Item(R.string.choose_process_time, 0, propertyValue));
        params.add(new Item(R.string.choose_process_business, 0,
                TextUtils.isEmpty(mShopName) ? "选择场所" : mShopName));
        params.add(new Category(""));
        // With three chosen friends this row reads "(3)位朋友".
        propertyValue = String.format("(%d)位朋友", mPartyPeople == null ? 0 : mPartyPeople.size());
        params.add(new Item(R.string.choose_process_people, 0, propertyValue));

        mList = (ListView) findViewById(R.id.list);
        mAdapter = new MenuAdapter(ProcessEditActivity.this, params);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    /**
     * Marks only the view at index choosed as selected and stores that index, so the three type
     * views act like one radio group.
     */
    void updateType(int choosed) {
        mPartyType = choosed;
        for (int i = 0; i < 3; ++i) {
            mTypeView.get(i).setSelected(i == choosed);
        }
    }

    /**
     * Formats as month and day without padding, then a 24-hour time with two-digit hour and
     * minute; a new formatter is built on each call.
     */
    String formatDate(Calendar c) {
        SimpleDateFormat format = new SimpleDateFormat("M月d日 HH:mm");
        return format.format(c.getTime());
    }

    /**
     * Rejects a start time earlier than the deadline and an empty description with a toast, and
     * sends nothing in those cases. Otherwise it queues a background task that builds the request
     * map, where the description fills both title and description. The venue name from the caller
     * goes in as address.
     */
    void commitData(final String partyCode, final int partyType, final Calendar startTime, final Calendar deadlineTime, final int shopId, final String adress, final String title) {
        if (startTime.compareTo(deadlineTime) < 0) {
            showToast("活动报名截止之间必须在活动开始时间的后面！");
        } else if (TextUtils.isEmpty(title)) {
            showToast("请输入您的描述");
        } else {
            addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
                @Override
                public Object onNetRequire(ResponseResult sessionResult) {
                    Object result = null;
                    try {
                        WebServiceController host = (WebServiceController) mApp.getWebServiceController("demo");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("partyCode", partyCode);
                        // The cost index 0 to 2 becomes "1" to "3".
                        map.put("consumType", String.valueOf(partyType + 1));
                        String sstartTime = DateUtil.toDateAndTimeStr(startTime);
                        map.put("partyStartTime", sstartTime);
                        String sdeadline = DateUtil.toDateAndTimeStr(deadlineTime);
                        map.put("deadlineStr", sdeadline);
                        map.put("title", title);
                        // The shop id is left out when it is 0 or the -1 fallback from the intent.
                        if (shopId > 0) {
                            map.put("shopId", String.valueOf(shopId));
                        }
                        if (!TextUtils.isEmpty(adress)) {
                            map.put("address", adress);
                        }
                        if (!TextUtils.isEmpty(title)) {
                            map.put("description", title);
                        }
                        map.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                        try {
                            // Joins ids with commas and trims the last one, so [3, 7] becomes
                            // "3,7". With no chooser result the list is null, and with an empty
                            // list setLength gets -1. Either exception is swallowed and the
                            // friends key is left out.
                            Iterator<Integer> itr = mPartyPeople.iterator();
                            StringBuffer friendIds = new StringBuffer();
                            while (itr.hasNext()) {
                                Integer i = itr.next();
                                friendIds.append(String.valueOf(i));
                                friendIds.append(",");
                            }
                            friendIds.setLength(friendIds.length() - 1);
                            map.put("friends", friendIds.toString());
                        } catch (Exception e) {
                        }
                        map.put("cityId", String.valueOf(mApp.mCity.areaId));
                        // Any exception while building or sending makes the task return null.
                        result = host.commit("ProcessEdit", map, false, null);
                        return result;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            });
        }
    }

    String createPartyCode() {
        return String.valueOf(mApp.mUserInfo.memberId) + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Ids are either string resource ids from list rows or view and action ids. Every handled case
     * returns true, and the rest go to the superclass.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.string.choose_apply_close_time:
                TimePickWithDurationDialog dlgAppo2 = new TimePickWithDurationDialog(ProcessEditActivity.this,
                        mApplyCloseTime.getTime(), 0);
                dlgAppo2.show();
                dlgAppo2.setTitle("选择时间");
                dlgAppo2.setOnCommitListener(new TimePickWithDurationDialog.OnCommitListener() {

                    @Override
                    public void onCommit(DialogInterface dialog, Calendar endTime, int type) {
                        mCurrentApplyTime = Calendar.getInstance();
                        endTime.compareTo(mCurrentApplyTime);
                        if (endTime.compareTo(mCurrentApplyTime) < 0) {
                            showToast("报名截止时间太早，请向后调整！");
                            return;
                        }
                        mApplyCloseTime = endTime;
                        dialog.dismiss();
                        updateList();
                    }
                });
                return true;
            case R.string.choose_process_business:
                // With a preset shop (type 1) the venue row does nothing. Type 0 lists venues in
                // general, and type 2 lists the preset mentor's venues.
                if (mChooseType == 0) {
                    Intent intent = new Intent(ProcessEditActivity.this, BusinessListActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("type", 5);
                    startActivityForResult(intent, BUSINESS);
                } else if (mChooseType == 2) {
                    Intent intent = new Intent(ProcessEditActivity.this, BusinessListActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("memberId", mMentorId);
                    startActivityForResult(intent, BUSINESS);
                }
                return true;
            case R.string.choose_process_mentor:
                // A mentor can only be picked once a shop is known, since the chooser is filtered
                // by businessId.
                if (mShopId <= 0) {
                    showToast("请先选择场所");
                    return true;
                }
                if (mChooseType <= 1) {
                    Intent intent = new Intent(ProcessEditActivity.this, ContactChooseListActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("businessId", mShopId);
                    startActivityForResult(intent, NET_REQ_COMMIT);
                }
                return true;
            case R.string.choose_process_people:
                // Opens the contact chooser in mode 2 for the member's own contacts; its ids come
                // back under the MENTOR request code.
                Intent intent = new Intent(ProcessEditActivity.this, ContactChooseListActivity.class);
                intent.putExtra("mode", 2);
                intent.putExtra("type", 1);
                intent.putExtra("memberId", mApp.mUserInfo.memberId);
                startActivityForResult(intent, MENTOR);
                return true;
            case R.string.choose_process_time:
                TimePickWithDurationDialog dlgAppo = new TimePickWithDurationDialog(ProcessEditActivity.this,
                        mPartyTime.getTime(), 0);
                dlgAppo.show();
                dlgAppo.setTitle("选择时间");
                dlgAppo.setOnCommitListener(new TimePickWithDurationDialog.OnCommitListener() {

                    @Override
                    public void onCommit(DialogInterface dialog, Calendar endTime, int type) {
                        mCurrentPlayTime = Calendar.getInstance();
                        if (endTime.compareTo(mCurrentPlayTime) < 0) {
                            showToast("活动开始时间太早，请向后调整！");
                            return;
                        }
                        mPartyTime = endTime;
                        dialog.dismiss();
                        updateList();
                    }
                });
                return true;
            case R.id.commit:
                // Without user info, login is started with R.id.commit as request code, and
                // onActivityResult then calls onEvent(R.id.commit) again to retry the submit.
                if (mApp.mUserInfo == null) {
                    startActivityForResult(LoginActivity.class, R.id.commit);
                    return true;
                }
                commitData(mPartyCode, mPartyType, mPartyTime, mApplyCloseTime, mShopId, mShopName, mDesc.getText().toString());
                return true;
            case R.id.type_aa:
                updateType(0);
                return true;
            case R.id.type_my:
                updateType(2);
                return true;
            case R.id.type_man_aa:
                updateType(1);
                return true;
        }
        return super.onEvent(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result is ignored entirely, including a cancelled login, which leaves the
        // form unbuilt.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ACITIVITY_LOGIN:
                    setUpForUser();
                    return;
                case BUSINESS:
                    // The choosers return parallel lists of ids and names, and only the first
                    // entry of each is used.
                    mShopId = data.getIntegerArrayListExtra("RESULT_ID").get(0);
                    mShopName = data.getStringArrayListExtra("RESULT_NAME").get(0);
                    updateList();
                    return;
                case R.string.choose_process_mentor:
                    try {
                        mMentorId = data.getIntegerArrayListExtra("RESULT_ID").get(0);
                        mMentorName = data.getStringArrayListExtra("RESULT_NAME").get(0);
                    } catch (Exception e) {
                        mMentorId = 0;
                    }
                    updateList();
                    return;
                case R.id.commit:
                    onEvent(requestCode);
                    return;
                // Result of the crop request from startPhotoZoom, whose bitmap is read from the
                // extras.
                case 9987:
                    updateImage(data);
                    return;
                case MENTOR:
                    mPartyPeople = data.getIntegerArrayListExtra("RESULT_ID");
                    updateList();
                    return;
                default:
                    // Request codes not matched above go to onActivityResultInner.
                    onActivityResultInner(requestCode, resultCode, data);
                    return;
            }
        }
    }

    /**
     * Asks a crop activity for a square 160 by 160 image returned inline under the "data" extra,
     * which updateImage(Intent) reads.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);// 输出图片大小
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9987);// 启动调用
    }

    /**
     * Any decode or upload exception is printed and the image is dropped.
     */
    private void updateImage(Uri uri) {
        try {
            Bitmap bitmap = ImageHelper.decodeBitmap(getContentResolver(), uri, 500 * 1024);
            updateImage(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateImage(Bitmap bitmap) {
        // Uploads under the current party code, so photos are tied to the activity that will be
        // submitted.
        updateImage(0, 1, mPartyCode, bitmap);
    }

    private void updateImage(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        // A missing extras bundle means no image, and nothing is uploaded.
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            updateImage(photo);
        }
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult sessionResult) {
        if (taskId == NET_REQ_COMMIT) {
            if (sessionResult.code == 0) {
                showToast("提交成功，谢谢！");
                // Clears the field, then saves the now empty text so the next form starts blank,
                // and the broadcast asks listening screens to reload.
                mDesc.setText("");
                Config.getInstance().saveText(mDesc.getText().toString().trim());
                goHome(1);
                sendBroadcast(new Intent("refresh_dynamic_list"));
            } else {
                showToast(sessionResult.msg);
            }
        }
        if (taskId == NET_REQ_UPLOAD) {
            // A successful upload is silent; only failures show the server message.
            if (sessionResult.code != 0) {
                showToast(sessionResult.msg);
            }
        }
    }

    @Override
    public boolean onAdd(View v) {
        // The photo type dialog is created once and reused, and is not shown again while it is
        // open.
        if (mPickPhotoDialog == null) {
            mPickPhotoDialog = new PickPhotoTypeDialog(this);
        }
        if (!mPickPhotoDialog.isShowing()) {
            mPickPhotoDialog.show();
            mPickPhotoDialog.setTitle("拍照");
        }
        return true;
    }

    @Override
    public boolean onClicked(View v, int pos) {
        return false;
    }

    @Override
    public boolean onLongClicked(View v, int pos, final String url) {
        // Deletes the photo on the server in the background and returns false without waiting for
        // the reply.
        addTask(NET_REQ_DEL_PHOTO, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult sessionResult) {
                Object result = null;
                try {
                    RoadApp app = (RoadApp) RoadApp.getApplication();
                    WebServiceController host = (WebServiceController) RoadApp.getApplication().getWebServiceController(
                            "demo");
                    HashMap<String, String> map = new HashMap<String, String>();
                    String path = url;
                    // A URL starting with the app photo path is sent as the part after that
                    // prefix; any other URL is sent unchanged.
                    if (url.startsWith(mApp.mPhotoPath)) {
                        path = url.substring(mApp.mPhotoPath.length());
                    }
                    map.put("imgUrl", path);
                    return host.commit("delphtoto", map, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the tapped row into its Item id, so a row tap runs the same branch in onEvent as
        // the matching event.
        Item item = (Item) mAdapter.getItem(position);
        onEvent(item.mId);
    }

    /**
     * Opens the editor with a preset shop (type 1); a null business does nothing.
     */
    public static void startActivity(Activity activity, Business business) {
        if (business == null) {
            return;
        }
        Intent intent = new Intent(activity, ProcessEditActivity.class);
        intent.putExtra(INTENT_TYPE, 1);
        intent.putExtra(INTENT_ID, business.shopId);
        intent.putExtra(INTENT_NAME, business.name);
        activity.startActivity(intent);
    }

    /**
     * Opens the editor with a preset mentor (type 2), using the contact's member id and nickname;
     * a null contact does nothing.
     */
    public static void startActivity(Activity activity, Contact contact) {
        if (contact == null) {
            return;
        }
        Intent intent = new Intent(activity, ProcessEditActivity.class);
        intent.putExtra(INTENT_TYPE, 2);
        intent.putExtra(INTENT_ID, contact.memberId);
        intent.putExtra(INTENT_NAME, contact.nickName);
        activity.startActivity(intent);
    }

    @Override
    public void onShowProgress(int type) {
        super.onShowProgress(type);
        // Only the submit progress dialog is made impossible to dismiss, by back press or by an
        // outside touch, while the request runs.
        switch (type) {
            case NET_REQ_COMMIT:
                mNetworkManager.getProcessBar().setCancelable(false);
                mNetworkManager.getProcessBar().setCanceledOnTouchOutside(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // the description view only exists once the user was logged in
        if (mDesc != null) {
            Config.getInstance().saveText(mDesc.getText().toString());
        }
        super.onDestroy();
    }
}
