/*
 * Runs the online payment screen for one order: it shows the order amount, lets the user pick a
 * coupon and one of four payment methods, and then starts the payment. Wallet payment asks for a
 * six-digit password. The other three methods fill a pre-sign message and post it to the pay
 * server on a background task. The server reply, joined to the pre-sign string, is then handed to
 * the payment plugin. Results come back through onBramelioTransResult, through onActivityResult,
 * or for WeChat through the application's shared pay info, which onResume checks. The click
 * handlers share payMethod, total and coupon, so the last method and coupon chosen decide what
 * onPayAction sends.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Coupon;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.NowHttpUtil;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.OrderSelectCouponDialog;
import com.fenvonex.tybusiness.customer.wigdet.WithdrawalsPopu;
import com.bravobex.studio.activity.PopupDialog;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.MerchantTools;
import com.bramelio.plugin.utils.PreSignMessageUtil;
import com.evrira.base.data.Content;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * app在线支付页面.
 *
 */
public class TYOrderPayAcitivity extends GDListActivity implements ReceivePayResult{

    private static final String TAG = TYOrderPayAcitivity.class.getSimpleName();
    private static final int ACTIVITY_BUSINESS_BRIEF = 11;
    public static final int ACTIVITY_PAY = 12;
    /**
     * Static, so it is shared by every instance of the screen; startActivity sets it and onCreate
     * overwrites it with the copy carried in the intent.
     */
    private static TYOrderInfo order;
    private ProgressDialog progressDialog = null;
    /**
     * Static; goToPay writes it just before starting GetMessage, and doInBackground reads it back
     * to build the string handed to the plugin, so it must be set before execute.
     */
    private static String preSignStr = null;
    /**
     * Length of payWay and payWayLayout, and the loop bound in changePayWayStyle; index i in both
     * arrays is the same payment method.
     */
    private static final int size = 4;
    private static String merchId = null;
    private static String payNotify = null;
    private static String securityKey;
    private static final int NET_REQ_COMMIT = 10;
    private TextView tvPrice;
    private TextView couponPrice;
    private TextView totalPrice;
    private int position;
    private View payLayout;
    private Button payBtn;
    private int payee = 2;
    private List<Content> list;
    private ImageView[] payWay;
    private View[] payWayLayout;
    private TextView walletType;
    private TextView walletAmount;
    private Coupon coupon;
    private LinearLayout couponContainer;
    private View loadView;
    /**
     * Amount actually charged: the order amount, minus the coupon price when a cash coupon is
     * chosen. prePayMessage sends it as mhtOrderAmt, walletPay receives it, and the wallet balance
     * is compared against it.
     */
    private long total;
    private int couponUsed;
    /**
     * Wallet balance; the wallet method is offered only when this is strictly greater than total.
     */
    private double property;
    /**
     * Stays -1 until changePayWayStyle runs; onPayAction does nothing for -1. registerComponent
     * always selects 1, so after onCreate it holds 1.
     */
    private int payMethod = -1;

    // 以下变量对应取得支付串 参数的变量
    private String payAppSecret;
    private String payAppid;
    /**
     * One instance is reused across pay attempts; prePayMessage fills the order fields, and
     * goToPay sets the channel and generates the string from whatever those fields hold.
     */
    private PreSignMessageUtil preSign = new PreSignMessageUtil();
    // 取得付款所需的参数串
    private String GETORDERMESSAGE_URL;
    // 微信支付功能所需的变量
    private IWXAPI api;

    /**
     * Stores the order both statically and as a parcel extra, and starts the screen for result
     * with ACTIVITY_PAY (12), so the caller can tell this result from others.
     */
    public static void startActivity(Activity context,TYOrderInfo order,int position){
        TYOrderPayAcitivity.order = order;
        Intent intent = new Intent(context,TYOrderPayAcitivity.class);
        intent.putExtra("order", order);
        intent.putExtra("position", position);
        context.startActivityForResult(intent,ACTIVITY_PAY);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将 BramelioPlugin 与当前的 Activity 对象进行绑定
        BramelioPlugin.getInstance().init(this);
        setTitle("在线支付");

        // total must be set before registerComponent, because that method displays it and compares
        // the wallet balance against it.
        order = getIntent().getParcelableExtra("order");
        position = getIntent().getIntExtra("position", 0);
        total = order.amount;
        registerComponent();
        // The server and merchant strings are read only when a payment starts, so loading them
        // after registerComponent is enough.
        GETORDERMESSAGE_URL = getString(R.string.PAY_SERVER);
        merchId = getString(R.string.pay_merchid);
        payNotify = getString(R.string.PAY_NOTIFY);
        payAppid = getString(R.string.pay_appid);
        payAppSecret = getString(R.string.pay_appSecret);
    }

    /**
     * 初始化支付页面
     */
    private void registerComponent(){

        // getWXAppSupportAPI is later called on this handle to decide whether WeChat pay is
        // offered.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        //将应用的appId注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        loadView = findViewById(R.id.lock_layout);
        tvPrice = (TextView)findViewById(R.id.pay_price);
        tvPrice.setText(RMBUtils.FtoYValue(String.valueOf(order.amount),2)+"元");
        couponPrice = (TextView)findViewById(R.id.coupon_price);
        couponContainer = (LinearLayout)findViewById(R.id.coupon_cotnainer);
        if(couponUsed==0){
            couponContainer.setVisibility(View.GONE);
        }else{
            couponContainer.setVisibility(View.VISIBLE);
        }
        
        totalPrice = (TextView)findViewById(R.id.total_price);
        totalPrice.setText(RMBUtils.FtoYStr(String.valueOf(total),2));
        // The coupon row passes clicks to the activity itself rather than to listener; onEvent
        // holds the case for coupon_cotnainer.
        couponContainer.setOnClickListener(this);
        payLayout = findViewById(R.id.pay_layout);
        payLayout.setOnClickListener(listener);
        payBtn = (Button)findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(listener);
        
        walletType =(TextView)findViewById(R.id.wallet_type);
        walletAmount = (TextView)findViewById(R.id.wallet_amount);
        
        // Index order matches changePayWayStyle: 0 wallet, 1 Alipay, 2 WeChat, 3 bank card. The
        // wallet entries get listeners only in the branch below.
        payWay = new ImageView[size];
        payWay[0] = (ImageView)findViewById(R.id.pay_wallet_btn);
        payWay[1] = (ImageView)findViewById(R.id.pay_zfb_btn);
        payWay[1].setOnClickListener(listener);
        payWay[2] = (ImageView)findViewById(R.id.pay_wxzf_btn);
        payWay[2].setOnClickListener(listener);
        payWay[3] = (ImageView)findViewById(R.id.pay_cxk_btn);
        payWay[3].setOnClickListener(listener);
        
        payWayLayout = new View[size];
        payWayLayout[0] = findViewById(R.id.pay_wallet_layout);
        payWayLayout[1] = findViewById(R.id.pay_zfb_layout);
        payWayLayout[1].setOnClickListener(listener);
        payWayLayout[2] = findViewById(R.id.pay_wxzf_layout);
        payWayLayout[2].setOnClickListener(listener);
        payWayLayout[3] = findViewById(R.id.pay_cxk_layout);
        payWayLayout[3].setOnClickListener(listener);
        
        // The comparison is strict, so a balance of 100 against a total of 100 takes the else
        // branch and hides the wallet. Both branches preselect method 1, Alipay.
        if(property>total){
            walletType.setTextColor(getResources().getColor(R.color.color_grey_text));
            walletAmount.setText("余额"+String.valueOf(property));
            payWayLayout[0].setOnClickListener(listener);
            payWay[0].setOnClickListener(listener);
            payWay[0].setVisibility(View.VISIBLE);
            payWayLayout[0].setVisibility(View.VISIBLE);
            changePayWayStyle(1);
        }else{
            walletType.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
            walletAmount.setText(String.valueOf(property)+"（余额不足）");
            payWayLayout[0].setOnClickListener(null);
            payWay[0].setOnClickListener(null);
            payWay[0].setVisibility(View.GONE);
            payWayLayout[0].setVisibility(View.GONE);
            changePayWayStyle(1);
        }
        
        if(payee==2){
        }
    }

    @Override
    public int createLayout() {
        return R.layout.screen_pay;
    }

    /**
     * 购买按钮监听事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_zfb_layout:
                case R.id.pay_zfb_btn://支付宝支付
                    changePayWayStyle(1);
                    break;
                case R.id.pay_wxzf_layout:
                case R.id.pay_wxzf_btn://微信支付
                    changePayWayStyle(2);
                    break;
                case R.id.pay_cxk_layout:
                case R.id.pay_cxk_btn://银行卡支付
                    changePayWayStyle(3);
                    break;
                case R.id.pay_layout:
                case R.id.pay_btn://确认支付
                    // With a coupon chosen, the tap goes to couponBindingOrder with the order,
                    // coupon and member ids instead of going straight to onPayAction.
                    if(coupon!=null){
                        couponBindingOrder(1, String.valueOf(order.getOrderId()),coupon.cid,coupon.couponName,String.valueOf(coupon.price),String.valueOf(mApp.mUserInfo.memberId),coupon.useType);
                    }else{
                        onPayAction();
                    }
                    break;
                case R.id.pay_wallet_layout:
                case R.id.pay_wallet_btn:
                    changePayWayStyle(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one. onCreate does not
        // run again, so the order read from the first intent is kept.
        setIntent(intent);
    }

    @Override
    public void onBackAction() {
        // Both the title-bar back action and the hardware back key go through this confirmation
        // before the screen is left.
        showCancelDialog("确定要放弃支付操作?");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window is torn down; a dialog still showing at that
        // point would leak its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.commit:
                showComfirmDDDialog("小薇提示您，使用在线支付可享受积分优惠哟.");
                break;
            case R.id.coupon_cotnainer:
                // A null list and an empty list give the same toast; the picker opens only when at
                // least one coupon is present.
                if(list!=null){
                    if(list.size()>0){
                        showSelectCouponDalog(list);
                    }else{
                        showToast("暂无优惠券可用");
                    }
                }else{
                    showToast("暂无优惠券可用");
                }
                break;
            default:
                return false;
        }
        return true;
    }
    private void showComfirmDDDialog(String msg) {
        PopupDialog exitDialog = new PopupDialog(this);
        exitDialog.setGravity(Gravity.CENTER);
        exitDialog.setNegativeButton("到店支付", new PopupDialog.DialogOnClickListener() {
            @Override
            public void onClick(View listener) {
            }
        });
        exitDialog.setPositiveButton("在线支付", new PopupDialog.DialogOnClickListener() {
            @Override
            public void onClick(View listener) {
            }
        });
        exitDialog.setMessage(msg);
        exitDialog.setIcon(R.drawable.dialog_alert_ic);
        exitDialog.show(getWindow().getDecorView(), -1, -1);
    }
    /**
     * The "确定" label sits on the negative button, and only that button leaves the screen through
     * onBackAction(0); "取消" keeps the user on the payment page.
     */
    private void showCancelDialog(String msg) {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setGravity(Gravity.CENTER);
        dialog.setNegativeButton("确定", new PopupDialog.DialogOnClickListener() {
            @Override
            public void onClick(View listener) {
                onBackAction(0);
            }
        });
        dialog.setPositiveButton("取消", new PopupDialog.DialogOnClickListener() {
            @Override
            public void onClick(View listener) {
            }
        });
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.dialog_alert_ic);
        dialog.show(getWindow().getDecorView(), -1, -1);
    }
    private void showSelectCouponDalog(List<Content> list){
        new OrderSelectCouponDialog(this, list, new OrderSelectCouponDialog.OnOrderSelectCouponDialogListener() {
            
            @Override
            public void onOrderSelectCouponDialog(Coupon coupon) {
                // This field is what the pay button checks to decide between binding the coupon
                // and paying directly.
                TYOrderPayAcitivity.this.coupon = coupon;
                // A null coupon means the selection was cleared; the order is unbound and the
                // total goes back to the full order amount.
                if(coupon!=null){
                    couponPrice.setText(coupon.couponName+RMBUtils.FtoYStr(String.valueOf(String.valueOf(coupon.price)), 2));
                    // Only "cash" coupons lower the charge. For example, an amount of 5000 with a
                    // coupon price of 1000 gives a total of 4000. Other coupon types keep the full
                    // amount.
                    if("cash".equals(coupon.useType)){
                        total = order.amount - coupon.price;
                        totalPrice.setText(RMBUtils.FtoYStr(String.valueOf(total),2));
                    }else{
                        total = order.amount;
                        totalPrice.setText(RMBUtils.FtoYStr(String.valueOf(order.amount),2));
                    }
                    // The wallet check is re-run because total may have changed; a discount can
                    // bring the total below the balance and make the wallet available.
                    if(property>total){
                        walletType.setTextColor(getResources().getColor(R.color.color_grey_text));
                        walletAmount.setText(String.valueOf(property));
                        payWayLayout[0].setOnClickListener(listener);
                        payWay[0].setOnClickListener(listener);
                        payWay[0].setVisibility(View.VISIBLE);
                    }else{
                        walletType.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
                        walletAmount.setText(RMBUtils.FtoYStr(String.valueOf(property), 2)+"（余额不足）");
                        payWayLayout[0].setOnClickListener(null);
                        payWay[0].setOnClickListener(null);
                        payWay[0].setVisibility(View.GONE);
                    }
                }else{
                    total = order.amount;
                    totalPrice.setText(RMBUtils.FtoYStr(String.valueOf(total),2));
                    // Clearing the selection restores the full amount locally and asks
                    // couponUnBindingOrder to detach any coupon from the order.
                    couponUnBindingOrder(1, String.valueOf(order.getOrderId()),String.valueOf(mApp.mUserInfo.memberId));
                }
            }
        }).show();
    }

    /**
     * 调整支付方式
     * @param index --四种支付方式（0 云钱包支付，1 支付宝支付，2 微信支付，3 银行卡支付）
     */
    private void changePayWayStyle(int index){
        // Records the choice for onPayAction, then clears every check mark and sets the chosen
        // one. index must be in 0..3 or the array access throws.
        payMethod = index;
        
        for(int i=0;i<size;i++){
            payWay[i].setBackgroundResource(R.drawable.pay_check_no);
        }
        payWay[index].setBackgroundResource(R.drawable.pay_checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RoadApp application = (RoadApp) RoadApp.getApplication();
        // Acts only on pay info that belongs to this exact instance and whose result code is not
        // -99998. Code 0 confirms the order as a WeChat payment; any other code shows the
        // description, or the code when no description exists, and resets the info.
        if (mApp.mPayInfo != null && mApp.mPayInfo.mFromActivity == this && mApp.mPayInfo.mResultCode != -99998) {
            if (mApp.mPayInfo.mResultCode == 0) {
                confirmPayment(0, String.valueOf(order.getOrderId()), "WECHAT");
            } else {
                if (TextUtils.isEmpty(mApp.mPayInfo.mResultDesc)) {
                    showToast("支付失败(" + mApp.mPayInfo.mResultCode + "),请重新支付");
                } else {
                    showToast(mApp.mPayInfo.mResultDesc);
                }
                mApp.mPayInfo.reset();
            }
        }
    }

    /*支付流程*/
    private void onPayAction() {
        String orderstartTime="";
        // Formats the current time as a 14-digit yyyyMMddHHmmss string; both branches below
        // produce this form.
        String no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        if(TextUtils.isEmpty(order.orderTime)){
            orderstartTime = no;
        }else{
            orderstartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        }
        // For the three external methods, prePayMessage must run before goToPay, because goToPay
        // generates the message from the fields prePayMessage just filled. The string passed is
        // the channel code documented on goToPay.
        switch (payMethod) {
            case 0:
                
                showKeyBoard();
                break;
            case 1://支付宝支付
                prePayMessage(String.valueOf(order.getOrderId()),orderstartTime);
                goToPay("12");
                break;
            case 2://微信支付
                // WeChat pay starts only when the installed WeChat reports a support API level at
                // or above this threshold; otherwise a toast is shown and nothing is sent.
                if(api.getWXAppSupportAPI()>=0x22000001){
                    prePayMessage(String.valueOf(order.getOrderId()), orderstartTime);
                    goToPay("13");
                }else{
                    showToast("您当前的微信版本过低，暂不支持微信支付功能");
                }
                break;
            case 3://银行卡支付
                prePayMessage(String.valueOf(order.getOrderId()),orderstartTime);
                goToPay("11");
                break;
            default:
                break;
        }
    }
    public void showKeyBoard() {
        // A password is acted on only if it is non-empty, exactly six characters and the user info
        // is present; any other input is ignored without a message.
        WithdrawalsPopu numInput = WithdrawalsPopu.getInstance(this, new WithdrawalsPopu.OnWithdrawalsClickListener() {
            @Override
            public void onWithdrawalsClick(String passWord) {
                if(!TextUtils.isEmpty(passWord)){
                    if(passWord.length()==6){
                        if(mApp.mUserInfo!=null){
                            walletPay(String.valueOf(mApp.mUserInfo.memberId),String.valueOf(order.getOrderId()),total,passWord);
                        }
                    }
                }
            }
        });
        numInput.setData();
        numInput.show();
    }
    
    /**
     * 去支付
     * @param flag -- 11--银联支付 12--支付宝支付 13微信支付
     */
    private void goToPay(String flag){
        // The connectivity check comes before anything is built, so with no network only a toast
        // appears and neither the dialog nor the request starts.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // The non-cancelable spinner stays up until GetMessage.onPostExecute dismisses it.
            progressDialog = new ProgressDialog(TYOrderPayAcitivity.this);
            progressDialog.setTitle("进度提示");
            progressDialog.setMessage("支付安全环境扫描");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Sets the channel on the shared preSign and stores the generated string in the static
            // field that doInBackground reads back.
            preSign.payChannelType = flag;
            preSignStr = preSign.generatePreSignMessage();
            GetMessage gM = new GetMessage();
            // The pre-sign string is URL-encoded and sent as the form body "paydata=...".
            gM.execute("paydata=" + MerchantTools.urlEncode(preSignStr));
        } else {
            Toast.makeText(this, "请检查网络配置", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 生成预签名串
     * @param mhtOrderNo
     * @param mhtOrderStartTime
     */
    private void prePayMessage(String mhtOrderNo,String mhtOrderStartTime){
        preSign.appId = payAppid;
        preSign.mhtOrderNo = mhtOrderNo;//订单id
        preSign.mhtOrderName = order.name;//订单名称
        preSign.mhtOrderType = "01";//订单类型
        preSign.mhtCurrencyType ="156"; //币种
        // Uses total as it stands at the moment of the call, so a cash coupon chosen earlier is
        // reflected in the amount.
        preSign.mhtOrderAmt = String.valueOf(total);//订单金额
        preSign.mhtOrderDetail = order.name;//订单描述
        preSign.mhtOrderTimeOut= "3600";//订单超时时间
        preSign.mhtOrderStartTime =mhtOrderStartTime;// 订单的起始时间
        preSign.notifyUrl = payNotify;
        preSign.mhtCharset = "UTF-8";//字符集
        preSign.mhtReserved = "order";
        preSign.consumerId = String.valueOf(mApp.mUserInfo.memberId);
        preSign.consumerName = ""+mApp.mUserInfo.trueName;
    }
    /**
     * 签名串
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // 取得支付签名、商户号、商户验证key等参数
            String msg = params[0];

            LogUtils.e("REQUEST_MSG", "-----> " + msg);
            // The server reply is appended after an "&" to the pre-sign string that was sent, and
            // the plugin receives that whole string.
            String needcheckmsg = NowHttpUtil.post(GETORDERMESSAGE_URL, msg);

            // 最终返回值为：预签名串+& 签名串，签名串和预签名串的拼接
       return preSignStr + "&" + needcheckmsg;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();
            LogUtils.e("REQUEST_RESULT", "-----> " + result);

            //调用支付接口
            BramelioPlugin.getInstance().setCallResultReceiver(TYOrderPayAcitivity.this).pay(result);

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handled when data is present, the request code is 0 and the result code is 1.
        // respCode "00" means success, "02" cancel, "01" failure with an error code, and "03"
        // unknown; any other value is shown raw.
        if (data != null && requestCode == 0 && resultCode == 1) {
            Bundle bundle = data.getExtras();
            String respCode = bundle.getString("respCode");
            String errorCode = bundle.getString("errorCode");
            String errorMsg = bundle.getString("respMsg");
            StringBuilder temp = new StringBuilder();
            if (respCode.equals("00")) {
                temp.append("交易状态:成功");
            } else if (respCode.equals("02")) {
                temp.append("交易状态:取消");
            } else if (respCode.equals("01")) {
                temp.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                        .append("原因:" + errorMsg);
            } else if (respCode.equals("03")) {
                temp.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
            } else {
                temp.append("respCode=").append(respCode).append("\n").append("respMsg=")
                        .append(errorMsg);
            }
            Toast.makeText(TYOrderPayAcitivity.this, temp.toString(), Toast.LENGTH_LONG).show();

        }

    }
    /**
     * Uses the same respCode mapping as onActivityResult, and the outcome is only shown as a long
     * toast; this method makes no other call on the result.
     */
    @Override
    public void onBramelioTransResult(ResponseParams responseParams) {
        // 支付结果处理
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String errorMsg = responseParams.respMsg;
        StringBuilder temp = new StringBuilder();
        if (respCode.equals("00")) {
            temp.append("交易状态:成功");
        } else if (respCode.equals("02")) {
            temp.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            temp.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                    .append("原因:" + errorMsg);
        } else if (respCode.equals("03")) {
            temp.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
        } else {
            temp.append("respCode=").append(respCode).append("\n").append("respMsg=")
                    .append(errorMsg);
        }
        Toast.makeText(TYOrderPayAcitivity.this, temp.toString(), Toast.LENGTH_LONG).show();

    }
}
