/*
 * Runs the payment screen for a set meal. onCreate reads the meal, mentor and shop extras written
 * by getIntent, fills the summary views and builds the gateway object. The user then picks one of
 * four pay ways: 0 wallet, 1 and 3 through PrilenixPay, 2 through the WeChat SDK. For WeChat,
 * payNotice signs the fields, commitData posts them, onNetFinished and getParameter parse the
 * reply, and sendPayReq hands a PayReq to the SDK, whose result comes back through onResp or the
 * shared mApp.mPayInfo checked in onResume. Gateway outcomes arrive on payHandler or in
 * onActivityResult, and each success path calls confirmPayment with orderNum and a channel tag.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.WXReceiveElement;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.WithdrawalsPopu;
import com.bravobex.studio.activity.PopupDialog;
import com.bravobex.studio.util.Encrypt;
import com.evrira.util.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.prilenix.android.paygate.PrilenixPay;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.JsonNode;

/**
 * 类描述:添加套餐支付界面
 */
public class SetMealPayActivity extends GDListActivity implements IWXAPIEventHandler{

    private static final String TAG = SetMealPayActivity.class.getSimpleName();

    /**
     * Public request code for callers that start this screen for a result; reminderDalog sets
     * RESULT_OK before finishing on a confirmed success.
     */
    public static final int ACTIVITY_PAY = 12;

    private PrilenixPay pay = null;
    /**
     * Task id passed to addTask in commitData and matched again in onNetFinished to route the
     * WeChat order reply.
     */
    private static final int NET_REQ_COMMIT = 10;
    /**
     * Number of pay ways; it sizes both payWay and payWayLayout, and every index given to
     * changePayWayStyle must lie in 0..3.
     */
    private static final int size = 4;
    /**
     * Static and filled in onCreate from string resources, so every instance of this screen shares
     * these gateway settings; payNotice appends securityKey before the outer MD5.
     */
    private static String securityKey;
    private static String payUrl;
    private static String merchId;
    private ImageView[] payWay;
    private View[] payWayLayout;
    /**
     * Selected pay way index read by onPayAction; it stays -1 only until registerComponent calls
     * changePayWayStyle(0), and -1 falls into the default case and does nothing.
     */
    private int payMethod = -1;
    private View payLayout;
    private Button payBtn;
    private TextView walletType;
    private TextView walletAmount;
    private IWXAPI api;

    private String orderId;
    private String payments = "";
    //微信签名
    private String Msig = "";

    private View loadView;

    private String setMealId;
    private String mentorId;
    private String mentorName;
    private String setMealName;
    private String reallyPrice;
    private int position;
    private int total;
    private String orderNum;
    private String shopName;
    private double property;
    private int amount;

    /**
     * Kept as a field, so keys parsed by getParameter pile up across replies and a later reply
     * overwrites only the keys it repeats.
     */
    private HashMap<String, String> parameterHash=new HashMap<>();
    /**
     * Filled from parameterHash by getParameter and copied field by field into the PayReq by
     * sendPayReq.
     */
    private WXReceiveElement wxel = new WXReceiveElement();

    private TextView setMealPrice;
    private TextView setMealAddress;
    private TextView setMealMember;
    private TextView setMealNameText;
    private static final int ACTIVITY_BUSINESS_BRIEF = 11;

    /**
     * The extra keys here must match the ones onCreate reads; note the shop name is stored under
     * "shopsName" while its parameter is shopsName. position defaults to 0 on the reading side
     * when missing.
     */
    public static Intent getIntent(Activity context, String mentorId, String mentorName, String setMealId, String setMealName,
                                   String shopsName, String reallyPrice, int position) {
        Intent intent = new Intent(context, SetMealPayActivity.class);
        intent.putExtra("mentorId", mentorId);
        intent.putExtra("mentorName", mentorName);
        intent.putExtra("setMealId", setMealId);
        intent.putExtra("setMealName", setMealName);
        intent.putExtra("reallyPrice", reallyPrice);
        intent.putExtra("shopsName", shopsName);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线支付");
        // The extras are read before registerComponent because it writes them straight into the
        // summary TextViews.
        mentorId = getIntent().getStringExtra("mentorId");
        mentorName = getIntent().getStringExtra("mentorName");
        setMealId = getIntent().getStringExtra("setMealId");
        setMealName = getIntent().getStringExtra("setMealName");
        reallyPrice = getIntent().getStringExtra("reallyPrice");
        shopName = getIntent().getStringExtra("shopsName");
        position = getIntent().getIntExtra("position", 0);
        // Runs before the pay keys below are loaded and also creates api, which onNewIntent relies
        // on later.
        registerComponent();
        securityKey = getString(R.string.pay_security_key);
        merchId = getString(R.string.pay_merchid);
        payUrl = getString(R.string.PAY_SERVER);

        try {
            // If construction throws, the stack trace is printed and pay stays null; pay ways 1
            // and 3 call pay.pay directly.
            pay = new PrilenixPay(SetMealPayActivity.this, payHandler, payUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int createLayout() {
        return R.layout.activity_set_meal_pay;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new intent; handleIntent then lets the
        // WeChat SDK dispatch any result in it to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onBackAction() {
        // Back never leaves directly: it asks for confirmation, and only the dialog's 确定 button
        // calls onBackAction(0).
        showCancelDialog("确定要放弃支付操作?");
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public synchronized boolean onEvent(int event) {
        boolean done = true;
        switch (event) {
            case R.id.commit:
                showComfirmDDDialog("小薇提示您，使用在线支付可享受积分优惠哟.");
                break;
            default:
                done = false;
                break;
        }
        return done;
    }

    /**
     * Function: 注册控件
     *
     */
    private void registerComponent() {
        // The API object is registered and handed the launch intent here, so a WeChat result
        // delivered with the first intent reaches onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);

        loadView = findViewById(R.id.lock_layout);
        setMealPrice = (TextView) findViewById(R.id.set_meal_price);
        setMealAddress = (TextView) findViewById(R.id.set_meal_address);
        setMealMember = (TextView) findViewById(R.id.set_meal_member);
        setMealNameText = (TextView) findViewById(R.id.set_meal_name);
        setMealPrice.setText(reallyPrice);
        setMealAddress.setText(shopName);
        setMealMember.setText(mentorName);
        setMealNameText.setText(setMealName);
        payLayout = findViewById(R.id.pay_layout);
        payLayout.setOnClickListener(listener);
        payBtn = (Button) findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(listener);
        walletType = (TextView) findViewById(R.id.wallet_type);
        walletAmount = (TextView) findViewById(R.id.wallet_amount);
        payWay = new ImageView[size];
        payWay[0] = (ImageView) findViewById(R.id.pay_wallet_btn);
        payWay[1] = (ImageView) findViewById(R.id.pay_zfb_btn);
        payWay[1].setOnClickListener(listener);
        payWay[2] = (ImageView) findViewById(R.id.pay_wxzf_btn);
        payWay[2].setOnClickListener(listener);
        payWay[3] = (ImageView) findViewById(R.id.pay_cxk_btn);
        payWay[3].setOnClickListener(listener);
        payWayLayout = new View[size];
        payWayLayout[0] = findViewById(R.id.pay_wallet_layout);
        payWayLayout[1] = findViewById(R.id.pay_zfb_layout);
        payWayLayout[1].setOnClickListener(listener);
        payWayLayout[2] = findViewById(R.id.pay_wxzf_layout);
        payWayLayout[2].setOnClickListener(listener);
        payWayLayout[3] = findViewById(R.id.pay_cxk_layout);
        payWayLayout[3].setOnClickListener(listener);
        // The wallet row is clickable only when property is strictly greater than total; an equal
        // balance takes the else branch and shows the insufficient-balance text with the check
        // image hidden.
        if(property>total){
            walletType.setTextColor(getResources().getColor(R.color.color_grey_text));
            walletAmount.setText("余额"+String.valueOf(property));
            payWayLayout[0].setOnClickListener(listener);
            payWay[0].setOnClickListener(listener);
            payWay[0].setVisibility(View.VISIBLE);
        }else{
            walletType.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
            walletAmount.setText(String.valueOf(property)+"（余额不足）");
            payWayLayout[0].setOnClickListener(null);
            payWay[0].setOnClickListener(null);
            payWay[0].setVisibility(View.GONE);
        }
        // The wallet row stays visible in both branches, and changePayWayStyle(0) below sets
        // payMethod to 0 whichever branch ran.
        payWayLayout[0].setVisibility(View.VISIBLE);
        /**
         * 默认使用余额支付
         */
        changePayWayStyle(0);
    }

    /**
     * Function: 改变支付方式样式
     *
     * @param index
     */
    private void changePayWayStyle(int index) {
        // Every image is reset to the unchecked drawable before the chosen one is marked, so
        // exactly one way looks selected; an index outside 0..3 throws
        // ArrayIndexOutOfBoundsException after payMethod is already set.
        payMethod = index;
        for (int i = 0; i < size; i++) {
            payWay[i].setBackgroundResource(R.drawable.pay_check_no);
        }
        payWay[index].setBackgroundResource(R.drawable.pay_checked);
    }

    @Override
    protected void onResume() {

        super.onResume();
        RoadApp application = (RoadApp) RoadApp.getApplication();
        // mPayInfo is shared through the application; it is handled only when it was set by this
        // instance and its code is no longer the -99998 pending marker that onNetFinished writes
        // before sendPayReq.
        if ((mApp.mPayInfo != null)  && (mApp.mPayInfo.mFromActivity == this) && (mApp.mPayInfo.mResultCode!= -99998)) {
            // A code of 0 confirms the WeChat order. Any other code shows mResultDesc, or a
            // generic message carrying the code when the description is empty, and then resets the
            // info so the same result is not shown again on the next resume.
            if (mApp.mPayInfo.mResultCode == 0) {
                confirmPayment(0,orderNum,"WECHAT");
            } else {
                if (TextUtils.isEmpty(mApp.mPayInfo.mResultDesc)) {
                    showToast("支付失败(" + mApp.mPayInfo.mResultCode +"),请重新支付");
                } else {
                    showToast(mApp.mPayInfo.mResultDesc);
                }
                mApp.mPayInfo.reset();
            }

        }
    }

    private View.OnClickListener listener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The layout row and its image share one case for each pay way, so a tap on either
            // selects the same index; the pay row and the pay button both start payment.
            switch (v.getId()){
                case R.id.pay_wallet_layout:
                case R.id.pay_wallet_btn:
                    changePayWayStyle(0);
                    break;
                case R.id.pay_zfb_layout:
                case R.id.pay_zfb_btn:
                    changePayWayStyle(1);
                    break;
                case R.id.pay_wxzf_layout:
                case R.id.pay_wxzf_btn:
                    changePayWayStyle(2);
                    break;
                case R.id.pay_cxk_layout:
                case R.id.pay_cxk_btn:
                    changePayWayStyle(3);
                    break;
                case R.id.pay_layout:
                case R.id.pay_btn:
                    onPayAction();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Function: 进行支付
     *
     */
    private void onPayAction() {
        // Ways 1 and 3 go through the gateway object with payHandler as the callback and differ
        // only by channel code; way 0 asks for the six-digit wallet password instead.
        switch (payMethod) {
            case 0:
                showKeyBoard();
                break;
            case 1:
                pay.pay(merchId, securityKey, "alimobile", orderNum,
                        "示例商户", shopName, total);
                break;
            case 2:
                payments = "WECHAT";
                // 微信客户端需支持支付接口
                if(api.getWXAppSupportAPI() >= 570425345)
                {
                    // payNotice(2) must come before commitData because it fills Msig, which the
                    // request parameters read.
                    payNotice(2);
                    commitData();
                }else{
                    showToast("您当前的微信版本过低，暂不支持微信支付功能");
                }
                break;
            case 3:
                pay.pay(merchId, securityKey, "unmpay", orderNum,
                        "示例商户", shopName, total);
                break;
            default:
                break;
        }

    }


    //微信支付
    void commitData() {
        // The runner executes the request through the network manager, and its return value comes
        // back to onNetFinished under NET_REQ_COMMIT; any exception is printed and the runner
        // returns null.
        addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult obj) {
                Object res = null;
                try {
                    WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String,String> parameter = new HashMap<String,String>();
                    parameter.put("type", "2");//2-微信支付
                    parameter.put("merchId", merchId);
                    parameter.put("requestId", orderNum);
                    // The amount is sent in hundredths, so a total of 25 becomes "2500"; payNotice
                    // signs the same total * 100 value.
                    parameter.put("amount", String.valueOf(total * 100));
                    parameter.put("providerId", "weChatPay");
                    parameter.put("subject", "示例商户");
                    parameter.put("backUrl", getString(R.string.notify_url));
                    parameter.put("detail", shopName);
                    parameter.put("sig", Msig);
                    parameter.put("device", DeviceConfig.imei);
                    res = wsc.pay(parameter, null);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return res;
            }
        });
    }

    /**
     * Builds "key=value" entries for the given pay type, sorts them, joins them with '&', and
     * stores md5(md5(joined) + securityKey) in Msig. Type 1 signs orderNum and payCode. Type 2
     * signs the WeChat order fields. Any other type signs an empty string.
     */
    private void payNotice(int payType){
        List<String> list = new Vector<String>();
        if(payType==1){
            list.clear();
            list.add("orderNum=" + orderNum);
            list.add("payCode=" + payments);
        }else if(payType==2){
            list.clear();
            list.add("merchId=" + merchId);
            list.add("requestId=" + orderNum);
            list.add("amount=" + total * 100);
            list.add("device=" + DeviceConfig.imei);
            // These entries match the commitData parameters except type and sig, which are left
            // out of the signed string.
            list.add("providerId=weChatPay");//微信支付使用
            list.add("subject=" + "示例商户");
            list.add("backUrl=" + getString(R.string.notify_url));
            list.add("detail=" + shopName);
        }

        // 接口参数ascii排序
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            // The first entry is added bare and each later one gets a leading '&', so two entries
            // give "amount=2500&backUrl=..." with no trailing separator.
            if (sb.length() == 0) {
                sb.append(str);
            } else {
                sb.append("&" + str);
            }
        }
        String res = sb.toString();
        Msig = Encrypt.md5(Encrypt.md5(res) + securityKey);
    }

    /**
     * 支付请求返回码
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 100 and -100 show and hide loadView, 1000 confirms with the "ZFB" tag, and the
            // remaining codes toast a message; for 3000 and 1 to 5, msg.obj is appended in
            // parentheses, or "()" when it is null.
            switch (msg.what) {
                case 100:
                    showProgressDialog();
                    break;
                case 1000:
                    confirmPayment(0,orderNum,"ZFB");
                    break;
                case 2000:
                    showErrorDialog("支付失败");
                    break;
                case 3000:
                    showErrorDialog("支付取消("
                            + (msg.obj == null ? "" : msg.obj.toString()) + ")");
                    break;
                case 1:
                    showErrorDialog("支付参数错误("
                            + (msg.obj == null ? "" : msg.obj.toString()) + ")");
                    break;
                case 2:
                    showErrorDialog("网络连接故障("
                            + (msg.obj == null ? "" : msg.obj.toString()) + ")");
                    break;
                case 3:
                    showErrorDialog("网络访问故障("
                            + (msg.obj == null ? "" : msg.obj.toString()) + ")");
                    break;
                case 4:
                    showErrorDialog("初始化支付失败("
                            + (msg.obj == null ? "" : msg.obj.toString()) + ")");
                    break;
                case 5:
                    showErrorDialog("加载支付脚本失败("
                            + (msg.obj == null ? "" : msg.obj.toString()) + ")");
                    break;
                case -100:
                    closeProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void showComfirmDDDialog(String msg) {
        PopupDialog exitDialog = new PopupDialog(this);
        exitDialog.setGravity(Gravity.CENTER);
        exitDialog.setNegativeButton("到店支付", new PopupDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        exitDialog.setPositiveButton("在线支付", new PopupDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        exitDialog.setMessage(msg);
        exitDialog.setIcon(R.drawable.dialog_alert_ic);
        exitDialog.show(getWindow().getDecorView(), -1, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns at once, so the "cancel" branch below runs only when the
        // launched screen reports cancel with a non-cancelled result code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {

            case ACTIVITY_BUSINESS_BRIEF:
                // Any other non-cancelled result code falls through to the default case.
                onBackAction(119);
                break;
            default:
                if (data != null) {
                    // Assumes data carries extras with a "pay_result" string; the value is
                    // compared case-insensitively, so "SUCCESS" also confirms with the "YL" tag.
                    String payResult = data.getExtras().getString("pay_result");
                    if (payResult.equalsIgnoreCase("success")) {
                        confirmPayment(0, orderNum, "YL");
                    } else if (payResult.equalsIgnoreCase("fail")) {
                        reminderDalog("支付失败！", false, position, "", false);
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        String msg = "用户取消了支付";
                        showToast(msg);
                    }
                }
                break;
        }
    }

    @Override
    public synchronized void onNetFinished(int id, int subId, ResponseResult obj) {

        switch (id) {
            case NET_REQ_COMMIT:
                // Each reply is checked for a code of 0 before its content is used; a non-zero
                // code toasts and returns without changing any state.
                if (0 != obj.code) {
                    showToast("支付失败，请重新支付");
                    return;
                }
                if (mApp.mPayInfo == null) {
                    mApp.mPayInfo = new RoadApp.PayInfo(this);
                }
                mApp.mPayInfo.mFromActivity = this;
                // -99998 marks the WeChat payment as pending so onResume ignores mPayInfo until a
                // real result code is stored in it.
                mApp.mPayInfo.mResultCode = -99998;
                // The content is cast to a String of '&'-separated "key:value" pairs; getParameter
                // ends by sending the PayReq.
                getParameter((String) obj.mContent);

                break;
            case 986:
                if (0 != obj.code) {
                    showToast(obj.msg);
                    return;
                }
                JsonNode json = (JsonNode) obj.mContent;
                // path("status").asInt() yields 0 when the field is missing, and 0 matches no
                // case, so no dialog appears; -1 and 2 both report failure.
                int status = json.path("status").asInt();
                switch (status) {
                    case -1:
                        reminderDalog("支付失败", false, position, "2", false);
                        break;
                    case 1:
                        reminderDalog("支付成功", true, position, "1", false);
                        break;
                    case 2:
                        reminderDalog("支付失败", false, position, "2", false);
                        break;
                    case 5:
                        reminderDalog("等待支付确认", false, position, "5", false);
                        break;
                    default:
                        break;
                }
                break;
            case 899:
                if (0 != obj.code) {
                    showToast("支付失败，请重新支付");
                    return;
                }
                // The shown balance is recomputed locally as property minus total, e.g. 120.0 and
                // 30 show "90.0".
                walletAmount.setText(String.valueOf(property-total));

                reminderDalog("支付成功", true, position, "1", false);
                break;

        }
    }

    /**
     * 解析返回参数
     */
    private void getParameter(String receive){
        // Each '&' piece must contain a ':'; a piece without one throws
        // ArrayIndexOutOfBoundsException. For a piece with several colons, only the text between
        // the first and second colon is kept. For example "a:1&b:2" stores a→1 and b→2.
        String[] res = receive.split("&");
        for (int i=0;i<res.length;i++){
            String[] key = res[i].split(":");
            parameterHash.put(key[0],key[1]);
        }
        // Keys are looked up in lowercase exactly as written, so a missing or differently cased
        // key leaves that field null in the PayReq.
        wxel.appId= parameterHash.get("appid");
        wxel.nonceStr= parameterHash.get("noncestr");
        wxel.packAge= parameterHash.get("package");
        wxel.partnerid= parameterHash.get("partnerid");
        wxel.prepayid= parameterHash.get("prepayid");
        wxel.timestamp= parameterHash.get("timestamp");
        wxel.sign= parameterHash.get("sign");

          sendPayReq();

    }

    /**
     * Joins the pairs in list order as "name=value" with '&' between them and returns the SHA-1 of
     * that text, e.g. [(a,1),(b,2)] hashes "a=1&b=2". The list must hold at least one pair, since
     * the final get(i) runs even when the loop does not.
     */
    private String genSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 0; i < params.size() - 1; i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append(params.get(i).getName());
        sb.append('=');
        sb.append(params.get(i).getValue());

        String sha1 = StringUtils.sha1(sb.toString());
        LogUtils.d(TAG,"genSign, sha1 = " + sha1);
        return sha1;
    }

    private void sendPayReq() {
        PayReq req = new PayReq();
        req.appId = wxel.appId;
        req.partnerId = wxel.partnerid;
        req.prepayId = wxel.prepayid;
        req.packageValue = wxel.packAge;
        req.nonceStr = wxel.nonceStr;
        req.timeStamp = wxel.timestamp;
        req.sign = wxel.sign;


        LogUtils.d("","appId:" +  req.appId  + "\n partnerId:" + req.partnerId + "\n prepayId:" + req.prepayId
                + "\n packageValue:" +  req.packageValue + "\n nonceStr:" +  req.nonceStr + "\n timeStamp:" +  req.timeStamp
                + "\n sign:" + req.sign );
        // The returned boolean only says whether the request was handed to the client and is just
        // logged; the payment outcome comes later through onResp.
        boolean res = api.sendReq(req);
        LogUtils.d("sendReq:","sendReq:" + res);
    }

    private void showErrorDialog(String msg) {
        showToast(msg);
    }

    private void showSuccessDialog(String msg) {

        PopupDialog errorDialog = new PopupDialog(SetMealPayActivity.this);
        errorDialog.setGravity(Gravity.CENTER);
        errorDialog.setNegativeButton("确定", new PopupDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes through onBackAction(-1), while the cancel dialog uses 0.
                onBackAction(-1);
            }
        });
        errorDialog.setMessage(msg);
        errorDialog.setIcon(R.drawable.dialog_succ_ic);
        errorDialog.show(getWindow().getDecorView(), -1, -1);
    }

    private void showCancelDialog(String msg) {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setGravity(Gravity.CENTER);
        dialog.setNegativeButton("确定", new PopupDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this button leaves the screen; the 取消 button's handler is empty.
                onBackAction(0);
            }
        });
        dialog.setPositiveButton("取消", new PopupDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.dialog_alert_ic);
        dialog.show(getWindow().getDecorView(), -1, -1);
    }

    // show流程条
    protected void showProgressDialog() {
        // loadView may be null if the layout has no lock_layout view, hence the checks; payHandler
        // calls these for codes 100 and -100.
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }
    }

    // 关闭流程条
    protected void closeProgressDialog() {
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d(TAG,"onPayFinish, errCode = " + baseResp.errCode);

        // 5: 微信支付回调
        if(baseResp.getType() == 5) {

            switch(baseResp.errCode){
                case 0:
                    confirmPayment(0,orderNum, "WECHAT");
                    break;
                case -1:
                    reminderDalog("支付失败！", false, position, "",false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the OK button on a success dialog (isOk true) opens the reservation detail for orderId,
     * sets RESULT_OK and finishes; failure and pending dialogs just close.
     */
    private void reminderDalog(String message, final boolean isOk, final int position, String status, boolean isClose) {
        new ReminderDialog(SetMealPayActivity.this, message,"确定", "", isClose
                , new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View view) {
                switch (view.getId()){
                    case R.id.dialog_ok:
                        if(isOk){
                            startActivity(OrderOfReserveInfoActivity.getIntent(SetMealPayActivity.this,orderId));
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;

                }
            }
        }).show();
    }

    public void showKeyBoard() {
        WithdrawalsPopu numInput = WithdrawalsPopu.getInstance(this, new WithdrawalsPopu.OnWithdrawalsClickListener(){
            @Override
            public void onWithdrawalsClick(String pass){
                // The wallet payment starts only for a non-empty password of exactly six
                // characters and a logged-in user; otherwise the tap is ignored without a message.
                if (!TextUtils.isEmpty(pass) && pass.length() == 6 && mApp.mUserInfo != null) {
                    walletSetMealPay(setMealId, mentorId, String.valueOf(mApp.mUserInfo.memberId), pass);

                }
            }
        });
        numInput.setData();
        numInput.show();
    }

}
