/*
 * Order-confirmation screen for one product. onCreate reads the product, guide and unit price from
 * the launching Intent and fills the form, where the user sets the party count (1 to 99) and picks
 * a travel time later than now. The +/- buttons change order_num and rewrite the count field, and
 * that field's TextWatcher re-enables the buttons and recomputes the total. commitOrder sends a
 * user who is not logged in to LoginActivity and resumes through onActivityResult; otherwise it
 * validates the form and queues the tyOrder request under NET_REQ_COMMIT, and onNetFinished opens
 * the payment screen with the returned order. Back, by key or title bar, asks for confirmation
 * before finishing.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.TimePickWithDurationDialog;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class OrderEditActivity extends GDActivity {

    private static final int ORDER_INFO = 2;
    private static final int NET_REQ_COMMIT = 1;
    private static final int ACITIVITY_LOGIN = 26;
    private EditText et_order_num;
    private EditText et_contact_name;
    private EditText et_contact_mobile;
    private TextView tv_order_subject;
    private TextView tv_time_container;
    private TextView tv_order_guider;
    private TextView tv_order_price;
    private Button btn_num_sub;
    private Button btn_num_add;
    private Button btn_order_commit;
    private long productId;
    private String productName;
    private long guiderId;
    private String guiderName;
    private float price;

    private OrderOfReserve order;
    /**
     * Starts as the creation time plus two hours (see onCreate) and is the time the picker dialog
     * opens at; it is replaced only by a picked time later than now.
     */
    private Calendar mPartyTime = Calendar.getInstance();
    /**
     * Party count, kept between 1 and 99 only through the clickable state of the +/- buttons,
     * which afterTextChanged updates after every change.
     */
    private int order_num = 1;
    private float totalPrice;

    /**
     * Builds the launch Intent; onCreate reads back the same extra keys, so the names must match
     * on both sides. price is the unit price, later multiplied by order_num.
     */
    public static Intent getIntent(Context context, long productId, String productName, long guiderId, String guiderName, float price) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        intent.putExtra("guiderId", guiderId);
        intent.putExtra("guiderName", guiderName);
        intent.putExtra("price", price);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarView();
        setActionBarContentView(R.layout.vg_order_edit);
        // Missing extras fall back to -1 for the ids and 0 for the price, which gives a total of
        // 0.
        productId = getIntent().getLongExtra("productId", -1);
        productName = getIntent().getStringExtra("productName");
        guiderId = getIntent().getLongExtra("guiderId", -1);
        guiderName = getIntent().getStringExtra("guiderName");
        price = getIntent().getFloatExtra("price", 0);
        mPartyTime.add(Calendar.HOUR, 2);
        // initView must run after setActionBarContentView, because findViewById searches that
        // layout, and before initData, which writes into the views initView stores.
        initView();
        initData();
    }

    private void setActionBarView() {

        View view = getGDActionBar().setTitleView(R.layout.back_title_view);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_back.setText("   ");
        Drawable drawable = getResources().getDrawable(R.drawable.title_back);
        // setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws with the bounds as given; the blank label leaves only the arrow visible.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_back.setCompoundDrawables(drawable, null, null, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("确认订单");
    }

    private void initView() {
        et_order_num = (EditText) findViewById(R.id.et_order_num);
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        et_contact_mobile = (EditText) findViewById(R.id.et_contact_mobile);
        tv_order_subject = (TextView) findViewById(R.id.tv_order_subject);
        tv_time_container = (TextView) findViewById(R.id.tv_time_container);
        tv_order_guider = (TextView) findViewById(R.id.tv_order_guider);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        btn_num_sub = (Button) findViewById(R.id.btn_num_sub);
        btn_num_add = (Button) findViewById(R.id.btn_num_add);
        btn_order_commit = (Button) findViewById(R.id.btn_order_commit);

        // The activity itself is the click listener; onEvent switches on these same view ids.
        tv_time_container.setOnClickListener(this);
        btn_num_sub.setOnClickListener(this);
        btn_num_add.setOnClickListener(this);
        btn_order_commit.setOnClickListener(this);

        // order_num starts at 1, so the minus button starts disabled; afterTextChanged keeps it in
        // step afterwards.
        btn_num_sub.setClickable(false);

        et_order_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The parsed value is discarded and only gates the update: text that is not a
                    // whole number throws, is caught below and leaves buttons and price unchanged,
                    // while the values used come from order_num.
                    Integer.parseInt(s.toString());
                    if (order_num > 1) {
                        btn_num_sub.setBackgroundResource(R.drawable.btn_sub_blue);
                        btn_num_sub.setClickable(true);
                    } else {
                        btn_num_sub.setBackgroundResource(R.drawable.btn_sub_grey);
                        btn_num_sub.setClickable(false);
                    }
                    // Example: pressing + at 98 makes order_num 99, so + is greyed and made
                    // unclickable while - stays enabled.
                    if (order_num < 99) {
                        btn_num_add.setBackgroundResource(R.drawable.btn_add_blue);
                        btn_num_add.setClickable(true);
                    } else {
                        btn_num_add.setBackgroundResource(R.drawable.btn_add_grey);
                        btn_num_add.setClickable(false);
                    }
                    // Total is unit price times count, e.g. 12.5 x 3 = 37.5, passed as text to
                    // RMBUtils.FtoYValue with 2 as its second argument.
                    totalPrice = price * order_num;
                    tv_order_price.setText(RMBUtils.FtoYValue(String.valueOf(totalPrice), 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        tv_order_subject.setText(productName + "");
        tv_order_guider.setText(guiderName + "");
        // order_num is still 1 here, so the total equals the unit price.
        totalPrice = price * 1;
        tv_order_price.setText(RMBUtils.FtoYValue(String.valueOf(totalPrice), 2) + "");
        // Contact fields are prefilled only for a logged-in user; without one, commitOrder sends
        // the user to log in before anything is checked.
        if (mApp.mUserInfo != null) {
            et_contact_name.setText(mApp.mUserInfo.nickName + "");
            et_contact_mobile.setText(mApp.mUserInfo.mobile + "");
        }
    }

    String formatDate(Calendar calendar) {
        // 24-hour clock at minute precision, e.g. 14:05 rather than 2:05 PM; this label text is
        // what commitOrder later sends as travelTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(calendar.getTime());
    }

    String createPartyCode() {
        return String.valueOf(mApp.mUserInfo.memberId) + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public synchronized boolean onEvent(int id) {
        // The count and commit cases break and reach super.onEvent; the time case returns true and
        // bypasses it.
        switch (id) {
            case R.id.btn_num_sub:
                // Bounds come from the buttons' clickable state, and setText fires
                // afterTextChanged, which refreshes both buttons and the total.
                order_num--;
                et_order_num.setText(String.valueOf(order_num));
                break;
            case R.id.btn_num_add:
                order_num++;
                et_order_num.setText(String.valueOf(order_num));
                break;
            case R.id.tv_time_container: {
                // The dialog opens at the current mPartyTime; the duration it reports is not used
                // in onCommit.
                TimePickWithDurationDialog dialog = new TimePickWithDurationDialog(this, mPartyTime.getTime(),0);
                dialog.show();
                dialog.setTitle("选择时间");
                dialog.setOnCommitListener(new TimePickWithDurationDialog.OnCommitListener() {
                    @Override
                    public void onCommit(DialogInterface dialog, Calendar consumeTime,int duration) {
                        Calendar calendar = Calendar.getInstance();
                        // Only a time strictly after now is kept; an equal or earlier one leaves
                        // mPartyTime and the label unchanged, and the dialog is dismissed either
                        // way.
                        if (consumeTime.compareTo(calendar) > 0) {
                            mPartyTime = consumeTime;
                            tv_time_container.setText(formatDate(mPartyTime));
                        } else {
                            showToast("出行时间不能小于当前时间");
                        }
                        dialog.dismiss();
                    }
                });


            }
            return true;
            // R.id.commit arrives here from onActivityResult after login and takes the same path
            // as the commit button.
            case R.id.commit:
            case R.id.btn_order_commit:
                commitOrder();
                break;
        }

        return super.onEvent(id);
    }

    private void commitOrder() {
        // Without a logged-in user nothing is validated or sent; the form is checked when
        // onEvent(R.id.commit) runs again after login.
        if (mApp.mUserInfo == null) {
            // R.id.commit is the request code (startActivityForResult keeps its low 12 bits);
            // onActivityResult passes it back into onEvent when login is not cancelled.
            startActivityForResult(LoginActivity.class, R.id.commit);
        } else {
            // The travel time sent is the label text, which the code here sets only in the
            // picker's onCommit; a label still equal to the prompt string is rejected.
            final String starTime = tv_time_container.getText().toString();
            if ("请选择出行时间".equals(starTime)) {
                showToast("请选择出行时间");
                return;
            }
            // Name and mobile are trimmed, so whitespace-only input counts as empty; the mobile
            // number's format is not checked.
            final String contactName = et_contact_name.getText().toString().trim();
            if (TextUtils.isEmpty(contactName)) {
                showToast("请输入联系人姓名");
                return;
            }
            final String contactMobile = et_contact_mobile.getText().toString().trim();
            if (TextUtils.isEmpty(contactMobile)) {
                showToast("请输入联系人电话");
                return;
            }
            createOrderSync(starTime, contactName, contactMobile);
        }
    }

    private void createOrderSync(final String starTime, final String contactName, final String contactMobile) {
        // addTask registers the runner under NET_REQ_COMMIT, the id that onShowProgress and
        // onNetFinished match on.
        addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                // The form values are captured as final parameters, while order_num is read only
                // when createOrder runs.
                return createOrder(starTime, contactName, contactMobile);
            }
        });
    }

    private Object createOrder(String starTime, String contactName, String contactMobile) {
        Object result = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            // All values go as strings; userId needs mApp.mUserInfo, which commitOrder checked
            // before queuing.
            params.put("userId", String.valueOf(mApp.mUserInfo.memberId));
            params.put("productId", String.valueOf(productId));
            params.put("productCount", String.valueOf(order_num));
            params.put("travelTime", starTime);
            params.put("userName", contactName);
            params.put("userMobile", contactMobile);

            // The parser maps the response's "order" node to a TYOrderInfo, or returns null when
            // that node is absent; any exception while building or sending the request is printed
            // and createOrder returns null.
            result = mApp.getWebServiceController("demo").getContent("tyOrder", -1, params, false, new IDataParser() {
                @Override
                public Object parse(String strHashCode, JsonNode jsonObject) {
                    TYOrderInfo info = null;
                    if (jsonObject.has("order")) {
                        JsonNode childNode = jsonObject.path("order");
                        info = new TYOrderInfo();
                        info.assign(childNode);
                    }
                    return info;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, including backing out of login, is ignored, so no order is
        // submitted.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Masked with 0xfff to match the truncated request code described in commitOrder.
                case R.id.commit & 0xfff:
                    onEvent(R.id.commit);
                    break;

                default:
                    if (onActivityResultInner(requestCode, resultCode, data)) {
                        return;
                    }
                    break;
            }
        }

    }

    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 9987);
    }


    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        if (taskId == NET_REQ_COMMIT) {
            // Code 0 means success: the content is cast to TYOrderInfo and handed to the payment
            // screen with 0 as the last argument, and this activity is not finished.
            if (result.code == 0) {
                showToast("提交成功，谢谢！");
                TYOrderInfo orderInfo = (TYOrderInfo) result.mContent;
                TYOrderPayAcitivity.startActivity(OrderEditActivity.this,orderInfo,0);
            } else {
                // On failure the server's message is shown and the form stays for another attempt.
                showToast(result.msg);
            }
        }
    }

    @Override
    public void onShowProgress(int taskId) {
        super.onShowProgress(taskId);
        switch (taskId) {
            case NET_REQ_COMMIT:
                // While the order is being submitted the progress dialog cannot be dismissed by
                // back or an outside touch, so the user waits for onNetFinished.
                mNetworkManager.getProcessBar().setCancelable(false);
                mNetworkManager.getProcessBar().setCanceledOnTouchOutside(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is consumed to show the confirmation; other
        // keys and repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            reminderDalog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void reminderDalog() {
        // Only the OK button (dialog_ok) finishes the activity; any other view, or a null view,
        // does nothing here.
        ReminderDialog reminderDialog = new ReminderDialog(OrderEditActivity.this, "真的要取消订单吗？", "确定", "取消", true, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View view) {
                if (view != null) {
                    switch (view.getId()) {
                        case R.id.dialog_ok:
                            OrderEditActivity.this.finish();
                            break;
                    }

                }
            }
        });
        reminderDialog.show();
    }

    @Override
    protected void onBackAction() {
        reminderDalog();
    }

}
