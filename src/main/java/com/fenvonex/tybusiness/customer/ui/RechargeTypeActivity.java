/*
 * Runs the recharge (top-up) payment screen: the user picks one of three payment methods and taps
 * pay, which first asks the server for an order number (task 993), then starts the chosen payment
 * with that number. Methods 0 and 2 go through the PrilenixPay gateway, whose outcome arrives as
 * messages on payHandler or as a "pay_result" extra in onActivityResult. Method 1 sends a signed
 * request to the web service, and the WeChat SDK result arrives through onResp or the shared
 * mApp.mPayInfo checked in onResume. Each success path calls confirmPayment with the order number
 * and a channel tag, and task 986 reads the final status.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.bravobex.studio.activity.PopupDialog;
import com.bravobex.studio.util.Encrypt;
import com.evrira.net.IDataParser;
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

import org.codehaus.jackson.JsonNode;

/**
 * 充值支付类型
 *
 */
public class RechargeTypeActivity extends GDListActivity implements IWXAPIEventHandler {
	
	private static final String TAG = RechargeTypeActivity.class.getSimpleName();
	
	/**
	 * The amount is stored as an int extra; onCreate reads it with a default of 0, and the pay
	 * button refuses any value of 0 or below.
	 */
	public static Intent getIntent(Context context, int amount) {
		Intent intent = new Intent(context, RechargeTypeActivity.class);
		intent.putExtra("amount", amount);
		
		return intent;
	}

	private static final int ACTIVITY_BUSINESS_BRIEF = 11;
	public static final int ACTIVITY_PAY = 12;

	private String mShopName = "示例店铺";
	
	private View loadView;
	
	private static final int NET_REQ_COMMIT = 10;
	
	/**
	 * These three static fields are filled from string resources in onCreate and are read by the
	 * payment calls and the signature, so they are shared by every instance of the screen.
	 */
	private static String securityKey;
	private static String merchId;
	private static String payUrl;
	private TextView tvPrice;
	private View payLayout;
	private Button payBtn;
	private ImageView[] payWay;
	private View[] payWayLayout;
	/**
	 * Bounds both selector arrays and the loop in changePayWayStyle, so valid payment indices are
	 * 0 to 2.
	 */
	private static final int size = 3;
	private int amount;
	private String orderNum;
	private PrilenixPay pay = null;
	/**
	 * Holds the selected payment index read by onPayAction; it is -1 only until registerComponent
	 * selects index 0.
	 */
	private int payMethod = -1;
	private String payments = "";
	/**
	 * Holds the signature computed by payNotice and sent by commitData, so payNotice must run
	 * first or the request carries an empty or stale value.
	 */
	private String Msig = "";
	
	/**
	 * Kept as a field and never cleared, so keys parsed by an earlier getParameter call stay until
	 * a later call overwrites them.
	 */
	private HashMap<String, String> parameterHash = new HashMap<String, String>();
	private WXReceiveElement wxel = new WXReceiveElement();
	
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("充值");
		amount = getIntent().getIntExtra("amount", 0);
		
		// Creates the WeChat api object as well as the views, and onNewIntent and onResp depend on
		// it, so this call must come before any intent is handled.
		registerComponent();
		
		securityKey = getString(R.string.pay_security_key);
		merchId = getString(R.string.pay_merchid);
		payUrl = getString(R.string.PAY_SERVER);
		
		// If construction throws, the exception is only printed and pay stays null.
		try {
			pay = new PrilenixPay(this, payHandler, payUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int createLayout() {
		return R.layout.activity_recharge_type;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is called first so later getIntent calls return this intent; handleIntent then
		// dispatches any SDK payload in it to onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
		
	}
	
	@Override
	public void onBackAction() {
		showCancelDialog("确定要放弃充值操作?");
	}
	
	@Override
	public void onBackPressed() {
		onBackAction();
	}
	
	private void registerComponent() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Handles the launching intent too, so an SDK result delivered when the activity is
		// created still reaches onResp.
		api.handleIntent(getIntent(), this);
		
		loadView = findViewById(R.id.lock_layout);
		tvPrice = (TextView) findViewById(R.id.pay_price);
		tvPrice.setText(String.valueOf(amount) + "元");
		
		payLayout = findViewById(R.id.pay_layout);
		payLayout.setOnClickListener(listener);
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(listener);
		
		payWay = new ImageView[size];
		payWay[0] = (ImageView) findViewById(R.id.pay_zfb_btn);
		payWay[0].setOnClickListener(listener);
		payWay[1] = (ImageView) findViewById(R.id.pay_wxzf_btn);
		payWay[1].setOnClickListener(listener);
		payWay[2] = (ImageView) findViewById(R.id.pay_cxk_btn);
		payWay[2].setOnClickListener(listener);
		
		payWayLayout = new View[size];
		payWayLayout[0] = findViewById(R.id.pay_zfb_layout);
		payWayLayout[0].setOnClickListener(listener);
		payWayLayout[1] = findViewById(R.id.pay_wxzf_layout);
		payWayLayout[1].setOnClickListener(listener);
		payWayLayout[2] = findViewById(R.id.pay_cxk_layout);
		payWayLayout[2].setOnClickListener(listener);
		// Makes the first method the default, so payMethod is never -1 once the screen is built.
		changePayWayStyle(0);
	}
	
	private void changePayWayStyle(int checked) {
		// checked must be 0, 1 or 2; the loop resets every icon to unchecked before marking one,
		// so exactly one icon appears selected.
		payMethod = checked;
		for (int i = 0; i < size; i++) {
			payWay[i].setBackgroundResource(R.drawable.pay_check_no);
		}
		
		payWay[checked].setBackgroundResource(R.drawable.pay_checked);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		RoadApp application = (RoadApp)RoadApp.getApplication();
		// Acts only when a result was recorded for this same activity instance and the code is no
		// longer the ERR_UNDEFINE sentinel set by reset.
		if (mApp.mPayInfo != null && mApp.mPayInfo.mFromActivity == this && (mApp.mPayInfo.mResultCode != PayInfo.ERR_UNDEFINE)) {
			if (mApp.mPayInfo.mResultCode == BaseResp.ErrCode.ERR_OK) {
				confirmPayment(0, orderNum, "WECHAT");
			} else {
				if (TextUtils.isEmpty(mApp.mPayInfo.mResultDesc)) {
					showToast("充值失败(" + mApp.mPayInfo.mResultCode + "),请重新充值");
				} else {
					showToast(mApp.mPayInfo.mResultDesc);
				}
				// Clearing on failure stops the same failure from being shown again on the next
				// resume; the success branch does not reset here.
				mApp.mPayInfo.reset();
			}
		}
	};
	
	private void onPayAction() {
		
		// orderNum must already hold the number returned by task 993, because every branch sends
		// it; onNetFinished calls this method only after setting it.
		switch (payMethod) {
		case 0: // 支付宝支付
			// The gateway receives the merchant credentials, a channel code, the order number,
			// names and the integer amount; its result comes back on payHandler or through
			// onActivityResult.
			pay.pay(merchId, securityKey, "alimobile", orderNum, "示例商户", mShopName, amount);
			
			break;

		case 1:
			payments = "WECHAT"; // 微信
			// Compares the installed WeChat API level with a fixed minimum and rejects older
			// versions with a toast.
			if (api.getWXAppSupportAPI() >= 570425345) { // 判断微信版本是否支持
				// Signature mode 2 fills Msig, which commitData then sends in the same request.
				payNotice(2);
				commitData();
			} else {
				showToast("您当前的微信版本过低，暂不支持微信充值功能");
			}
			break;
		case 2: // 储蓄卡支付
			pay.pay(merchId, securityKey, "unmpay", orderNum, "示例商户", mShopName, amount);
			break;		
		}
	}
	
	void commitData() {
		addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(final ResponseResult rsp) {

				Object content = null;
				try {
					WebServiceController wsController = (WebServiceController) mApp.getWebServiceController("demo");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "2");
					map.put("merchId", merchId);
					map.put("requestId", orderNum);
					// The amount is multiplied by 100, so a 50元 recharge is sent as "5000";
					// payNotice signs the same string, and the two must stay in step.
					map.put("amount", String.valueOf(amount * 100));
					map.put("providerId", "weChatPay");
					map.put("subject", "示例商户");
					map.put("backUrl", getString(R.string.notify_url));
					map.put("detail", mShopName);
					map.put("sig", Msig);
					map.put("device", DeviceConfig.imei);
					content = wsController.pay(map, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}

		});
	}
	/**
	 * 按参数排序拼接后计算签名
	 * @param flag 1 或 2，决定参与签名的参数
	 */
	private void payNotice(int flag) {
		// Flag 1 signs orderNum and payCode, and flag 2 signs the eight fields sent by commitData;
		// any other flag leaves the list empty, so only the key is hashed over empty content.
		List<String> list = new Vector<String>();
		if(flag == 1) {
			list.clear();
			list.add("orderNum=" + orderNum);
			list.add("payCode=" + payments);
		} else if(flag == 2) {
			list.clear();
			list.add("merchId=" + merchId);
			list.add("requestId=" + orderNum);
			list.add("amount=" + String.valueOf(amount * 100));
			list.add("device=" + (DeviceConfig.imei));
			list.add("providerId=weChatPay");
			list.add("subject=示例商户");
			list.add("backUrl=" + getString(R.string.notify_url));
			list.add("detail=" + mShopName);
		} 
		
		// Sorts by natural string order, so for flag 2 the order is amount, backUrl, detail,
		// device, merchId, providerId, requestId, subject, giving for example
		// "amount=5000&backUrl=...".
		Collections.sort(list, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}

		});
		
		StringBuilder buffer = new StringBuilder();
		for (String s : list) {
			// Puts "&" only between entries, so the result has no leading or trailing separator.
			if (buffer.length() == 0) {
				buffer.append(s);
			} else {
				buffer.append("&" + s);
			}
		}
		
		String content = buffer.toString();
		// The signature is the MD5 of the joined string, followed by the key appended to that hash
		// and a second MD5 over the whole.
		Msig = Encrypt.md5(Encrypt.md5(content) + securityKey);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before the switch, so a "cancel" value in pay_result is seen
		// only when the result code is not RESULT_CANCELED.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {
		case ACTIVITY_BUSINESS_BRIEF:
			onBackAction(119);
			break;
		default:
			if (data != null) {
				String msg = "";
				// Gateway results for methods 0 and 2 arrive here as "success", "fail" or
				// "cancel", compared without regard to case; a success confirms the order with the
				// "YL" tag.
				String result = data.getExtras().getString("pay_result");
				if (result.equalsIgnoreCase("success")) {
					confirmPayment(0, orderNum, "YL");
				} else if (result.equalsIgnoreCase("fail")) {
					msg = "充值失败";
					showToast(msg);
				} else if (result.equalsIgnoreCase("cancel")) {
					msg = "取消了充值";
					showToast(msg);
				}
			}
			break;
		}
	}
	
	@Override
	public synchronized void onNetFinished(int taskCode, int subCode,
			ResponseResult rsp) {
		switch (taskCode) {
		case 986:
			// Status 1 is success, status 5 means the top-up is still waiting for confirmation,
			// and statuses -1 and 2 show a failure; any other status does nothing.
			if (rsp.code == 0) {
				JsonNode node =(JsonNode)rsp.mContent;
				int status = node.path("status").asInt();
				switch(status){
				case -1:
					showToast("充值失败");
					break;
				case 1:
					// Broadcasts the amount so listeners can refresh the wallet, then sets
					// RESULT_OK, finishes and opens the success screen.
					Intent intent = new Intent("refresh_wallet_recharge");
					intent.putExtra("amount", amount);
					sendBroadcast(intent);
					setResult(RESULT_OK);
					finish();
					startActivity(RechargeSuccessActivity.getIntent(RechargeTypeActivity.this));
					break;
				case 2:
					showToast("充值失败");
					break;
				case 5:
					showToast("等待充值确认");
					break;
				}
			} else {
				showToast(rsp.msg);
			}
			break;
		case 993:
			if (rsp.code == 0) {
				JsonNode node =(JsonNode)rsp.mContent;
				String amount = node.path("amount").asText();
				// Stores the server-issued order number before onPayAction, which sends it to
				// whichever payment method is selected.
				orderNum = node.path("orderNum").asText();
				onPayAction();
			}else{
				showToast(rsp.msg);
			}
			break;
		}
	}
	
	/**
	 * Expects text of the form "key:value&key:value"; a pair without a colon makes parameter2[1]
	 * throw, and text after a second colon is dropped.
	 */
	private void getParameter(String receive) {
		String[] parameter = receive.split("&");
		for (int i = 0; i < parameter.length; i++) {
			String[] parameter2 = parameter[i].split(":");
			parameterHash.put(parameter2[0], parameter2[1]);
		}
		wxel.appId = parameterHash.get("appid");
		wxel.nonceStr = parameterHash.get("noncestr");
		wxel.packAge = parameterHash.get("package");
		wxel.partnerid = parameterHash.get("partnerid");
		wxel.prepayid = parameterHash.get("prepayid");
		wxel.timestamp = parameterHash.get("timestamp");
		wxel.sign = parameterHash.get("sign");
		// Only the seven named keys are copied into wxel before the payment request is sent.
		sendPayReq();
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
		LogUtils.d("", "appId:" + req.appId + "\n partnerId:" + req.partnerId + "\n prepayId:" + req.prepayId + "\n packageValue:" + req.packageValue + "\n nonceStr:" + req.nonceStr + "\n timeStamp:" +
				req.timeStamp + "\n sign:" + req.sign);
		// sendReq returns whether the SDK accepted the request; the payment outcome itself arrives
		// later through onResp.
		boolean sss = api.sendReq(req);
		LogUtils.d("sendReq:","sendReq:" + sss);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3000:
				// A null obj gives an empty reason, so the toast reads "充值取消()"; the other error
				// cases below build their message the same way.
				String reason = msg.obj == null ? "" : msg.obj.toString();
				showErrorDialog("充值取消(" + reason + ")");
				
				break;
			case 1000:
				confirmPayment(0, orderNum, "ZFB");
			
				break;
			case 4:
				reason = msg.obj == null ? "" : msg.obj.toString();
				showErrorDialog("初始化充值失败(" + reason + ")");
				
				break;
			case 2:
				reason = msg.obj == null ? "" : msg.obj.toString();
				showErrorDialog("网络连接故障(" + reason + ")");
				
				break;
			case 3:
				reason = msg.obj == null ? "" : msg.obj.toString();
				showErrorDialog("网络访问故障(" + reason + ")");
				break;
			case 5:
				reason = msg.obj == null ? "" : msg.obj.toString();
				showErrorDialog("加载充值脚本失败(" + reason + ")");
				break;
			case 1:
				reason = msg.obj == null ? "" : msg.obj.toString();
				showErrorDialog("充值参数错误(" + reason + ")");
				break;
			case 2000:
				showErrorDialog("充值失败");
				break;
			// The gateway uses 100 and -100 to show and hide the loading overlay, not the progress
			// dialog the method names suggest.
			case 100:
				showProgressDialog();
				break;
			case -100:
				closeProgressDialog();
				break;
  
			default:
				break;
			}
		}
		
	};


	/**
	 * Despite the name, this shows only a toast.
	 */
	private void showErrorDialog(String reason) {
		showToast(reason);
	}
	
	private void showCancelDialog(String reason) {
		PopupDialog dialog = new PopupDialog(this);
		dialog.setGravity(Gravity.CENTER);
		dialog.setNegativeButton("确定", new PopupDialog.DialogOnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button labelled "确定" is set as the negative button and leaves with
				// RESULT_CANCELED; "取消" has an empty handler.
				onBackAction(RESULT_CANCELED);
			}
		});
		dialog.setPositiveButton("取消", new PopupDialog.DialogOnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		dialog.setMessage(reason);
		dialog.setIcon(R.drawable.dialog_alert_ic);
		dialog.show(getWindow().getDecorView(), -1, -1);
	}
	
	/**
	 * Holds the outcome of a WeChat payment together with the activity that started it, so
	 * onResume can tell whether a recorded result belongs to this screen.
	 */
	public class PayInfo {
		
		public static final int ERR_UNDEFINE = -99998;
		
		public Activity mFromActivity;
		public int mResultCode;
		public String mResultDesc;
		
		public PayInfo(Activity fromActivity) {
			reset();
			
			this.mFromActivity = fromActivity;
		}
		
		/**
		 * Sets the code to the ERR_UNDEFINE sentinel, which onResume treats as no result yet.
		 */
		public void reset() {
			mFromActivity = null;
			mResultCode = ERR_UNDEFINE;
			mResultDesc = null;
		}
	}
	
	/**
	 * 请求接口，生成充值订单号
	 */
	public void recharge(final String amount){
		// Task 993 posts the member id and amount to "recharge"; onNetFinished reads orderNum from
		// the reply and starts the payment.
		addTask(993, mNetworkManager.new NetRequireRunner() {
			
			@Override
			public Object onNetRequire(ResponseResult rsp) {
				Object data = null;
				try {
					
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("memberId", mApp.mUserInfo.memberId+"");
					param.put("amount", amount);
					
					WebServiceController wsController = (WebServiceController) mApp.getWebServiceController("demo");
					// The parser returns the raw JsonNode, which the 993 handler casts from
					// rsp.mContent.
					data = wsController.commit("recharge", param, false, new IDataParser() {

						@Override
						public Object parse(String strHashCode, JsonNode jsonObject) {
							return jsonObject;
						}
					});
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				return data ;
			}
		});
	}

	@Override
	public void onReq(BaseReq req) {
	}
	/**
	 * 检查微信支付返回的结果
	 */
	@Override
	public void onResp(BaseResp resp) {
		LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Only responses whose getType() is 5 are handled; an error code of -1 shows a failure,
		// and any other error code is ignored.
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				confirmPayment(0, orderNum, "WECHAT");
				break;
			case -1:
				showToast("充值失败");
				break;
			default:
				break;
			}
		}
	}
	
	protected void showProgressDialog() {
    	// The null checks allow payHandler messages to arrive before registerComponent has found
    	// lock_layout.
    	if (loadView != null) {
    		loadView.setVisibility(View.VISIBLE);
    	}
    }

    protected void closeProgressDialog() {
    	if (loadView != null) {
    		loadView.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * Tapping a method's icon or the row around it selects the same index; the pay button and the
	 * pay row both start the order request.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_zfb_layout:
			case R.id.pay_zfb_btn: // 支付宝支付
				changePayWayStyle(0);
				break;
			case R.id.pay_wxzf_layout:
			case R.id.pay_wxzf_btn: // 微信支付
				changePayWayStyle(1);
				break;
			case R.id.pay_cxk_layout:
			case R.id.pay_cxk_btn: // 储蓄卡支付
				changePayWayStyle(2);
				break;
			case R.id.pay_btn:
			case R.id.pay_layout:
				// Stops here when the amount extra was missing or 0, so no order number is
				// requested.
				if (amount <= 0) {
					showToast("请输入充值金额");
					return;
				}
				recharge(String.valueOf(amount));//向服务器请求生成订单号
				break;
			}
		}
	};
}
