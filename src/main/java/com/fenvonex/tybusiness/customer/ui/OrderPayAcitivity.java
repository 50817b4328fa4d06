/*
 * Drives the online payment screen for a reserved order: it shows the order amount, lets the user
 * pick a coupon and one of four payment methods (wallet, the pay object's "alimobile" and "unmpay"
 * channels, or WeChat), then starts the matching payment and turns each outcome into a
 * confirmation call or a dialog. Data enters through the intent that startActivity builds;
 * onCreate copies it into fields, then registerComponent wires the views and picks a default
 * method. onCreate ends by requesting the wallet token, and the 994 result stores the token before
 * the coupon list is loaded through refreshData. Payment results come back along several routes:
 * payHandler messages, onActivityResult, onResp from the WeChat SDK, onResume through the shared
 * mApp.mPayInfo, and numbered task results in onNetFinished.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Coupon;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.WXReceiveElement;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.OrderSelectCouponDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.WithdrawalsPopu;
import com.bravobex.studio.activity.PopupDialog;
import com.bravobex.studio.util.Encrypt;
import com.evrira.base.data.Content;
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

public class OrderPayAcitivity extends GDListActivity implements IWXAPIEventHandler {
	private static final String TAG = OrderPayAcitivity.class.getSimpleName();
	/**
	 * Task id for the request that fetches WeChat payment parameters; onNetFinished picks out its
	 * result by this id.
	 */
	private static final int NET_REQ_COMMIT = 10;
	/**
	 * Number of payment-method rows; indexes 0 to 3 of payWay and payWayLayout are the wallet,
	 * zfb, wxzf and cxk views, and payMethod holds one of these indexes.
	 */
	private static final int size = 4;
	private static final int ACTIVITY_BUSINESS_BRIEF = 11;
	/**
	 * Request code under which startActivity launches this screen, so the caller can match the
	 * RESULT_OK set after a successful payment.
	 */
	public static final int ACTIVITY_PAY = 12;
	private Button payBtn;
	private View payLayout;
	private PrilenixPay pay = null;
	/**
	 * Stays -1 only until registerComponent calls changePayWayStyle, which sets it to 0 or 1.
	 */
	private int payMethod = -1;
	/**
	 * Payment code that payNotice type 1 signs; the WeChat branch of onPayAction sets it to
	 * "WECHAT".
	 */
	private String payments = "";
	/**
	 * These three are static but are reloaded from string resources on every onCreate.
	 */
	private static String securityKey;
	private static String merchId;
	private static String payUrl;
	private TextView totalPrice;
	private String mShopName;
	private String ConsumDate;
	private String ConsumTime;
	private IWXAPI api;
	/**
	 * Filled by getParameter; as a field it keeps keys from an earlier response, and a repeated
	 * key is overwritten.
	 */
	private HashMap<String, String> parameterHash = new HashMap<String, String>();
	private WXReceiveElement wxel = new WXReceiveElement();
	private TextView walletType;
	private TextView walletAmount;
	private ImageView[] payWay;
	private View[] payWayLayout;
	/**
	 * amount is the order price from the intent, total is what gets charged, and propert is the
	 * wallet balance, which is compared with total to decide whether the wallet can be used.
	 */
	private double total;
	private double amount;
	private double propert;
	private String pay_appid;
	private View loadView;
	private String orderId;
	private String orderNum;
	private String mShopId;
	private TextView tvPrice;
	private TextView tvShopName;
	private TextView tvConsumDate;
	private TextView tvConsumTime;
	private TextView tvOrderNum;
	private int couponUsed;
	private LinearLayout couponContainer;
	private List<Content> list;
	private TextView couponPrice;
	private Coupon coupon;
	/**
	 * Only the value 2 shows the wallet row.
	 */
	private int payee;

	/**
	 * Packs the order into extras and starts this screen for a result under ACTIVITY_PAY. The shop
	 * type picks the coupon category: "41" gives "ktv", "42" "bar" and "43" "chamber"; an empty
	 * type stays 0 and, like any other number, gives "all".
	 */
	public static void startActivity(Activity context, OrderOfReserve data, int position) {
		Intent intent = new Intent(context, OrderPayAcitivity.class);
		intent.putExtra("orderId", data.orderId);
		intent.putExtra("ordernum", data.orderNum);
		intent.putExtra("amount", data.actuallyPaid);
		intent.putExtra("shopid", String.valueOf(data.shop.shopId));
		intent.putExtra("shopname", data.shop.shopsName);
		intent.putExtra("consumTime", data.startTime);
		intent.putExtra("couponUsed", data.mentor.couponUsed);
		intent.putExtra("payee", data.payee);
		intent.putExtra("property", data.property);
		intent.putExtra("position", position);

		int shopType = 0;
		if (!TextUtils.isEmpty(data.shop.shopType)) {
			shopType = Integer.parseInt(data.shop.shopType);
		}
		switch(shopType){
		case 41:
			intent.putExtra("couponType", "ktv");
			break;
		case 42:
			intent.putExtra("couponType", "bar");
			break;
		case 43:
			intent.putExtra("couponType", "chamber");
			break;
		default: 
			intent.putExtra("couponType", "all");
			break;
		}

		context.startActivityForResult(intent, ACTIVITY_PAY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线支付");
		mShopId = getIntent().getStringExtra("shopid");
		mShopName = getIntent().getStringExtra("shopname");
		ConsumDate = getIntent().getStringExtra("consumDate");
		ConsumTime = getIntent().getStringExtra("consumTime");
		couponUsed = getIntent().getIntExtra("couponUsed", 0);
		payee = getIntent().getIntExtra("payee", 0);
		getIntent().getIntExtra("goodstype", 1);
		orderId = getIntent().getStringExtra("orderId");
		orderNum = getIntent().getStringExtra("ordernum");

		amount = getIntent().getDoubleExtra("amount", 0);
		// what is paid: the amount, less a cash coupon once one is chosen
		total = amount;
		propert = getIntent().getDoubleExtra("property", 0);
		position = getIntent().getIntExtra("position", 0);
		couponType = getIntent().getStringExtra("couponType");
		// Must run after the extras are read, because it prints amount and total and uses propert
		// and payee to decide whether the wallet row is shown and which method is selected first.
		registerComponent();
		securityKey = getString(R.string.pay_security_key);
		merchId = getString(R.string.pay_merchid);
		payUrl = getString(R.string.PAY_SERVER);
		pay_appid = getString(R.string.pay_appid);
		// A failure to build the pay object is only printed, and startup continues.
		try {
			pay = new PrilenixPay(this, payHandler, payUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The 994 branch of onNetFinished stores a wallet token and only then calls
		// refreshDataAsync, because refreshData builds its request token from it.
		getWalletToken(1000);
	}

	@Override
	public int createLayout() {
		return R.layout.screen_pay;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Hands the new intent to the WeChat API so that a payment response delivered to this
		// activity reaches onResp.
		api.handleIntent(intent, this);
	}

	@Override
	public void onBackAction() {
		// Back does not leave at once; it asks first, and only the confirm button in
		// showCancelDialog calls onBackAction(0).
		showCancelDialog("确定要放弃支付操作?");
	}

	@Override
	public void onBackPressed() {
		onBackAction();
	}

	/**
	 * Returns true when the id was handled here and false otherwise. The coupon row opens the
	 * picker only when the list stored by onNetFinished is non-null and non-empty; before that
	 * list arrives a tap just shows the no-coupon toast.
	 */
	@Override
	public synchronized boolean onEvent(int actionId) {
		switch (actionId) {
		case R.id.commit:
			showComfirmDDDialog("小薇提示您，使用在线支付可享受积分优惠哟.");
			break;

		case R.id.coupon_cotnainer:// 优惠券
			if (list != null) {
				if (list.size() > 0) {
					showSelectCouponDalog(list);
				} else {
					showToast("暂无优惠券可用");
					return true;
				}
			} else {
				showToast("暂无优惠券可用");
				return true;
			}
			break;

		default:
			return false;
		}

		return true;
	}

	private void registerComponent() {
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		// Also processes the intent that started the activity, in case it already carries an SDK
		// response.
		api.handleIntent(getIntent(), this);
		loadView = findViewById(R.id.lock_layout);

		tvPrice = (TextView) findViewById(R.id.pay_price);
		tvPrice.setText(String.valueOf(amount) + "元");
		couponPrice = (TextView) findViewById(R.id.coupon_price);
		couponContainer = (LinearLayout) findViewById(R.id.coupon_cotnainer);

		if ("0".equals(couponUsed)) {
			couponContainer.setVisibility(View.VISIBLE);
		} else {
			couponContainer.setVisibility(View.VISIBLE);
		}

		totalPrice = (TextView) findViewById(R.id.total_price);
		totalPrice.setText(String.valueOf(total) + "元");

		couponContainer.setOnClickListener(this);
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

		// The wallet is usable only when the balance covers the total; for example amount 50.0
		// with balance 30.0 hides the wallet check mark and removes its click listeners.
		if (propert >= total) {
			walletType.setTextColor(getResources().getColor(R.color.color_grey_text));
			walletAmount.setText("余额" + String.valueOf(propert));
			payWayLayout[0].setOnClickListener(listener);
			payWay[0].setOnClickListener(listener);
			payWay[0].setVisibility(View.VISIBLE);
		} else {
			walletType.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
			walletAmount.setText(String.valueOf(propert) + "（余额不足）");
			payWayLayout[0].setOnClickListener(null);
			payWay[0].setOnClickListener(null);
			payWay[0].setVisibility(View.GONE);
		}

		// With payee 2 the wallet row is shown and preselected when affordable, otherwise index 1
		// is preselected; any other payee hides the row and preselects index 1.
		if (payee == 2) {
			payWayLayout[0].setVisibility(View.VISIBLE);
			changePayWayStyle(propert >= total ? 0 : 1);
		} else {
			payWayLayout[0].setVisibility(View.GONE);
			changePayWayStyle(1);
		}
	}

	/**
	 * Records the choice, resets every row to unchecked, then checks only the chosen one. payway
	 * must lie between 0 and 3, or the array access throws.
	 */
	private void changePayWayStyle(int payway) {
		payMethod = payway;
		for (int i = 0; i < size; i++) {
			payWay[i].setBackgroundResource(R.drawable.pay_check_no);
		}
		payWay[payway].setBackgroundResource(R.drawable.pay_checked);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RoadApp app = (RoadApp) RoadApp.getApplication();
		// mPayInfo is shared through the application object and is handled here only when this
		// activity started the WeChat payment. -99998 is the pending value written in
		// onNetFinished before the request is sent, so while it is unchanged nothing happens.
		if (mApp.mPayInfo != null && mApp.mPayInfo.mFromActivity == this) {
			if (mApp.mPayInfo.mResultCode != -99998) {
				// Result 0 is confirmed under "WECHAT"; any other code shows its description, or
				// the code itself when the description is empty, and reset() then clears the
				// record.
				if (mApp.mPayInfo.mResultCode == 0) {
					confirmPayment(0, orderNum, "WECHAT");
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
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each row and its check image share one case per index. Wallet clicks arrive only
			// while the listener is attached, which registerComponent and the coupon picker allow
			// only when the balance covers the total.
			switch (v.getId()) {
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
				// With a coupon chosen, payment first goes through couponBindingOrder; the 997
				// success branch of onNetFinished is where onPayAction is then called. Without a
				// coupon, payment starts at once.
				if (coupon != null) {
					couponBindingOrder(1, orderNum, coupon.cid, coupon.couponName, String.valueOf(coupon.price),
							String.valueOf(mApp.mUserInfo.memberId), coupon.useType);
				} else {
					onPayAction();
				}

				break;
			}
		}

	};
	/**
	 * Passed to the pay object in onCreate. 100 and -100 show and hide the loading overlay, 1000
	 * is success and is confirmed with code "ZFB", and the other codes show a toast with msg.obj
	 * appended when present.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				showProgressDialog();
				break;
			case -100:
				closeProgressDialog();
				break;
			case 1000:// 支付成功
				confirmPayment(0, orderNum, "ZFB");
				break;
			case 1:
				showErrorDialog("支付参数错误(" + (msg.obj == null ? "" : msg.obj.toString()) + ")");
				break;
			case 2:
				showErrorDialog("网络连接故障(" + (msg.obj == null ? "" : msg.obj.toString()) + ")");
				break;
			case 3:
				showErrorDialog("网络访问故障(" + (msg.obj == null ? "" : msg.obj.toString()) + ")");
				break;
			case 4:
				showErrorDialog("初始化支付失败(" + (msg.obj == null ? "" : msg.obj.toString()) + ")");
				break;
			case 5:
				showErrorDialog("加载支付脚本失败(" + (msg.obj == null ? "" : msg.obj.toString()) + ")");
				break;
			case 2000:
				showErrorDialog("支付失败");
				break;
			case 3000:
				showErrorDialog("支付取消(" + (msg.obj == null ? "" : msg.obj.toString()) + ")");
				break;
			}
		}

	};

	/**
	 * Dispatches on payMethod. The wallet asks for the password first; the two pay-object channels
	 * send the merchant id, key, order number, shop name and total; WeChat needs the API level
	 * reported by the installed app to reach a fixed minimum, otherwise it only shows a toast.
	 */
	private void onPayAction() {
		switch (payMethod) {
		case 0:
			showKeyBoard();
			break;
		case 1:// 支付宝
			pay.pay(merchId, securityKey, "alimobile", orderNum, "示例商户", mShopName, total);
			break;
		case 2:// 微信
			payments = "WECHAT";
			int wxSdkVersion = api.getWXAppSupportAPI();
			if (wxSdkVersion >= 570425345) {

				// payNotice must run before commitData, because the request built there sends the
				// Msig it computes.
				payNotice(2);
				commitData();

			} else {
				showToast("您当前的微信版本过低，暂不支持微信支付功能");
			}
			break;
		case 3:// 银联
			pay.pay(merchId, securityKey, "unmpay", orderNum, "示例商户", mShopName, total);

			break;
		}
	}

	/**
	 * 向服务器请求微信支付参数
	 */
	void commitData() {
		// Runs as task NET_REQ_COMMIT; errors are printed and null is returned. The amount is
		// total times 100 as text, e.g. total 12.5 gives "1250.0". These fields match what
		// payNotice type 2 signs, so a change to one field has to be made in both places.
		addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
			public Object onNetRequire(ResponseResult preResult) {
				Object ret = null;
				try {
					WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("type", "2");
					paramsMap.put("merchId", merchId);
					paramsMap.put("requestId", orderNum);
					paramsMap.put("amount", String.valueOf(total * 100));
					paramsMap.put("providerId", "weChatPay");
					paramsMap.put("subject", "示例商户");
					paramsMap.put("backUrl", getString(R.string.notify_url));
					paramsMap.put("detail", mShopName);
					paramsMap.put("sig", Msig);
					paramsMap.put("device", DeviceConfig.imei);

					ret = wsc.pay(paramsMap, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}
		});

	}

	/**
	 * Signature for the WeChat parameter request, written by payNotice and read by commitData.
	 */
	private String Msig = "";

	/**
	 * 生成MD5 签名
	 * 
	 * @param type
	 */
	private void payNotice(int type) {
		// Builds key=value strings, sorts them by String.compareTo, joins them with '&', hashes
		// the result with MD5, then hashes that digest followed by securityKey again.
		String content = "";
		List<String> values = new Vector<String>();
		if (type == 1) {
			values.clear();
			values.add("orderNum=" + orderNum);
			values.add("payCode=" + payments);
		} else if (type == 2) {
			values.clear();
			// Type 2 signs the commitData fields except type and sig; after sorting their order is
			// amount, backUrl, detail, device, merchId, providerId, requestId, subject.
			values.add("merchId=" + merchId);
			values.add("requestId=" + orderNum);
			values.add("amount=" + total * 100);
			values.add("device=" + DeviceConfig.imei);
			values.add("providerId=" + "weChatPay");
			values.add("subject=" + "示例商户");
			values.add("backUrl=" + getString(R.string.notify_url));
			values.add("detail=" + mShopName);

		}

		// 排序
		Collections.sort(values, new Comparator<String>() {
			public int compare(String sl, String sr) {
				return sl.compareTo(sr);
			}
		});

		// 连接
		StringBuilder buffer = new StringBuilder();
		for (String item : values) {
			// No '&' goes before the first item, so two items give "a=1&b=2".
			if (buffer.length() == 0) {
				buffer.append(item);
			} else {
				buffer.append("&" + item);
			}
		}
		content = buffer.toString();

		String sig = Encrypt.md5(content);
		String msig = Encrypt.md5(sig + securityKey);// 计算签名
		this.Msig = msig;
	}

	private void showComfirmDDDialog(String context) {

		PopupDialog cf_dialog = new PopupDialog(this);
		cf_dialog.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		cf_dialog.setNegativeButton("到店支付", new PopupDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		cf_dialog.setPositiveButton("在线支付", new PopupDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		cf_dialog.setMessage(context);
		cf_dialog.setIcon(R.drawable.dialog_alert_ic);
		cf_dialog.show(getWindow().getDecorView(), -1, -1);
	}

	/**
	 * Cancelled results are ignored. The business-brief request ends with onBackAction(119); any
	 * other request code is read as a payment result from the "pay_result" extra, compared
	 * ignoring case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case ACTIVITY_BUSINESS_BRIEF:// 商圈/店家简介
				onBackAction(119);
				break;

			default:
				if (data != null) {
					/* 处理返回的支付结果 */
					String result = data.getExtras().getString("pay_result");

					if (result.equalsIgnoreCase("success")) { // 支付成功
						// "success" is confirmed under "YL", "fail" shows a failure dialog and
						// "cancel" a toast; other values show nothing.
						confirmPayment(0, orderNum, "YL");

					} else if (result.equalsIgnoreCase("fail")) { // 支付失败
						reminderDalog("支付失败！", false, position, "", false);
					} else if (result.equalsIgnoreCase("cancel")) { // 用户取消
						String msg = "用户取消了支付";
						showToast(msg);
					}
				}
				break;
			}
		}
	}

	/**
	 * Routes each finished task by its id; the numbered cases are compared with result.code, where
	 * 0 means success.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case 994:// 钱包令牌
			if (result.code == 0) {
				JsonNode node = (JsonNode) result.mContent;
				String walletToken = node.path("token").asText();

				// The token is stored only when user info exists, and the coupon refresh starts
				// only after it is stored.
				if (mApp.mUserInfo != null) {
					mApp.mUserInfo.walletToken = walletToken;
					refreshDataAsync(null, 0, Integer.MAX_VALUE);
				}
			}
			break;
		case NET_REQ_REFRESH_DATA:// 可用优惠券列表
			if (result.code == 0) {
				if (result.mContent != null) {
					// Kept for the coupon picker opened from onEvent; code 9 opens the token error
					// dialog instead.
					list = (List<Content>) result.mContent;
					if (list.size() > 0) {
						couponPrice.setText("用券更优惠哦");
					} else {
						couponPrice.setText("暂无优惠券可用");
					}
				} else {
					couponPrice.setText("暂无优惠券可用");
				}
			} else if (result.code == 9) {
				showTokenErrorDialog(this, result.msg);
			} else {
				showToast(result.msg);
			}
			break;
		case NET_REQ_COMMIT:// 微信支付参数
			if (result.code == 0) {
				// Marks a WeChat payment as pending before sending it: this activity becomes the
				// owner and -99998 the result, which onResume waits to see replaced. getParameter
				// then parses the response and sends the request.
				if (mApp.mPayInfo == null) {
					mApp.mPayInfo = new RoadApp.PayInfo(this);
				}
				mApp.mPayInfo.mFromActivity = this;
				mApp.mPayInfo.mResultCode = -99998;
				getParameter((String) result.mContent);
			} else {
				showToast("支付失败，请重新支付");
			}
			break;
		case 997:
			if (result.code == 0) {
				JsonNode node = (JsonNode) result.mContent;
				// onPayAction runs on any success, whatever the status; code -3 shows the server
				// message in a dialog.
				int status = node.path("status").asInt();
				onPayAction();
				switch (status) {
				case -2:
					break;
				case 0:
					break;
				default:
					break;
				}
			} else if (result.code == -3) {
				ReminderDialog dialog = new ReminderDialog(this, result.msg, "确定", "", false, null);
				dialog.show();
			} else {
				showToast(result.msg);
			}
			break;
		case 998:
			if (result.code == 0) {
				// Success shows the coupon prompt again and prints the undiscounted amount as the
				// total.
				JsonNode node = (JsonNode) result.mContent;
				couponPrice.setText("用券更优惠哦");
				totalPrice.setText(String.valueOf(amount) + "元");

				int status = node.path("status").asInt();
				switch (status) {
				case -2:
					break;
				case 0:
					break;
				default:
					break;
				}
			} else if (result.code == -3) {
				ReminderDialog dialog = new ReminderDialog(this, result.msg, "确定", "", false, null);
				dialog.show();
			} else {
				showToast(result.msg);
			}
			break;
		case 899:// 钱包支付
			if (result.code == 0) {
				// The remaining balance is shown as balance minus total, e.g. 80.0 and 50.0 give
				// "30.0"; the dialog's OK then opens the order detail.
				walletAmount.setText(String.valueOf(propert - total));
				reminderDalog("支付成功", true, position, "1", false);
			} else {
				showToast("支付失败，请重新支付");
			}
			break;
		case 986:// 支付状态
			if (result.code == 0) {
				JsonNode node = (JsonNode) result.mContent;
				// Status 1 is success; -1 and 2 are failure with status text "2"; 5 shows a
				// waiting dialog; 0 and unknown values show nothing.
				int status = node.path("status").asInt();
				switch (status) {
				case -1:
					reminderDalog("支付失败", false, position, "2", false);
					break;
				case 0:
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
			} else {
				showToast(result.msg);
			}
			break;
		}
	}

	/**
	 * Expects "key:value" pairs joined by '&', e.g. "appid:x&noncestr:y" maps appid to x; each
	 * pair needs a ':' or parameter2[1] throws. Seven keys are copied into wxel before the request
	 * is sent.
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

		sendPayReq();
	}

	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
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
		LogUtils.d(TAG, "genSign, sha1 = " + sha1);
		return sha1;
	}

	/**
	 * sendReq only reports whether the request was handed to WeChat, and here that is only logged;
	 * the payment outcome arrives later in onResp.
	 */
	private void sendPayReq() {
		PayReq req = new PayReq();
		req.appId = wxel.appId;
		req.partnerId = wxel.partnerid;
		req.prepayId = wxel.prepayid;
		req.packageValue = wxel.packAge;
		req.nonceStr = wxel.nonceStr;
		req.timeStamp = wxel.timestamp;
		req.sign = wxel.sign;

		LogUtils.d("",
				"appId:" + req.appId + "\n partnerId:" + req.partnerId + "\n prepayId:" + req.prepayId + "\n packageValue:"
						+ req.packageValue + "\n nonceStr:" + req.nonceStr + "\n timeStamp:" + req.timeStamp + "\n sign:"
						+ req.sign);
		boolean sss = api.sendReq(req);

		LogUtils.d("sendReq:", "sendReq:" + sss);
	}

	/**
	 * Errors are only toasted, not shown as a dialog.
	 */
	private void showErrorDialog(String context) {
		showToast(context);
	}

	private void showSuccessDialog(String context) {
		PopupDialog err_dialog = new PopupDialog(this);
		err_dialog.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		err_dialog.setNegativeButton("确定", new PopupDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				onBackAction(-1);
			}
		});
		err_dialog.setMessage(context);
		err_dialog.setIcon(R.drawable.dialog_succ_ic);
		err_dialog.show(getWindow().getDecorView(), -1, -1);
	}

	/**
	 * The negative button confirms leaving with onBackAction(0); the positive one does nothing.
	 */
	private void showCancelDialog(String context) {
		PopupDialog dialog = new PopupDialog(this);
		dialog.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		dialog.setNegativeButton("确定", new PopupDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				onBackAction(0);
			}
		});
		dialog.setPositiveButton("取消", new PopupDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setMessage(context);
		dialog.setIcon(R.drawable.dialog_alert_ic);
		dialog.show(getWindow().getDecorView(), -1, -1);
	}

	/**
	 * Both overlay helpers do nothing when lock_layout was not found.
	 */
	protected void showProgressDialog() {
		if (loadView != null) {
			loadView.setVisibility(View.VISIBLE);
		}
	}

	protected void closeProgressDialog() {
		if (loadView != null) {
			loadView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	/**
	 * errCode 0 is confirmed under "WECHAT" and -1 shows a failure dialog; any other code shows
	 * nothing.
	 */
	@Override
	public void onResp(BaseResp resp) {
		LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			switch (resp.errCode) {

			case 0:
				confirmPayment(0, orderNum, "WECHAT");
				break;
			case -1:
				reminderDalog("支付失败！", false, position, "", false);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Only a successful result makes OK leave the screen: it opens the order detail for orderId,
	 * sets RESULT_OK for the ACTIVITY_PAY caller and finishes.
	 */
	private void reminderDalog(String message, boolean state, int position, String payStatus, boolean visibility) {
		final boolean isOk = state;
		ReminderDialog dialog = new ReminderDialog(this, message, "确定", "", visibility,
				new ReminderDialog.OnReminderClickListener() {
					@Override
					public void onReminderClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok:
							if (isOk) {
								startActivity(OrderOfReserveInfoActivity.getIntent(OrderPayAcitivity.this,orderId));
								setResult(RESULT_OK);
								finish();
							}
							break;
						}
					}

				});
		dialog.show();

	}

	/**
	 * Builds the "couponCanUse" query: the token comes from the user code and the stored wallet
	 * token, and orderPrice is the undiscounted amount. Any exception is printed and null is
	 * returned.
	 */
	@Override
	public Object refreshData(String action, int seq, int pos) {
		Object ret = null;
		try {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
			paramsMap.put("wallte_key", "wallte_vallue");
			paramsMap.put("couponType", couponType);
			paramsMap.put("orderPrice", String.valueOf(amount));
			paramsMap.put("couponUsed", String.valueOf(couponUsed));
			WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
			ret = wsc.listContents("couponCanUse", seq, pos, paramsMap, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	  /**
	   * Wallet payment needs a 6-character password and loaded user info; any other input is
	   * ignored.
	   */
	  public void showKeyBoard() {
		  WithdrawalsPopu numInput = WithdrawalsPopu.getInstance(OrderPayAcitivity.this,
				  new WithdrawalsPopu.OnWithdrawalsClickListener() {
					@Override
					public void onWithdrawalsClick(String passWord) {
						if (!TextUtils.isEmpty(passWord) && passWord.length() == 6) {
							if (mApp.mUserInfo != null) {
								walletPay(String.valueOf(mApp.mUserInfo.memberId), orderId, total, passWord);
							}
						}
					}
				});
		  numInput.setData();
		  numInput.show();
	  }
	private String couponType;
	private int position;

	/**
	 * Each selection resets total to amount before applying, so coupons never stack. A "cash"
	 * coupon lowers total by its price, e.g. 50.0 minus 10.0 gives 40.0; other types keep the
	 * amount. Wallet availability is then recomputed, and a selected wallet falls back to index 1
	 * if the new total exceeds the balance.
	 */
	private void showSelectCouponDalog(List<Content> list) {
		OrderSelectCouponDialog dialog = new OrderSelectCouponDialog(this, list, new OrderSelectCouponDialog.OnOrderSelectCouponDialogListener() {
			@Override
			public void onOrderSelectCouponDialog(Coupon coupon) {
				OrderPayAcitivity.this.coupon = coupon;
				total = amount;
				if (coupon != null) {
					couponPrice.setText(coupon.couponName + String.valueOf(coupon.price) + "元");

					if ("cash".equals(coupon.useType)) {
						total = amount - coupon.price;

						totalPrice.setText(String.valueOf(total) + "元");
					} else {
						totalPrice.setText(String.valueOf(amount) + "元");
					}

					if (propert >= total) {
						walletType.setTextColor(getResources().getColor(R.color.color_grey_text));
						walletAmount.setText(String.valueOf(propert));
						payWayLayout[0].setOnClickListener(listener);
						payWay[0].setOnClickListener(listener);
						payWay[0].setVisibility(View.VISIBLE);
					} else {
						walletType.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
						walletAmount.setText(String.valueOf(propert) + "（余额不足）");
						payWayLayout[0].setOnClickListener(null);
						payWay[0].setOnClickListener(null);
						payWay[0].setVisibility(View.GONE);
						if (payMethod == 0) {
							changePayWayStyle(1);
						}
					}
				} else {
					// A null selection clears the coupon, shows the restored total and unbinds the
					// order's coupon.
					totalPrice.setText(String.valueOf(total) + "元");
					couponUnBindingOrder(1, orderNum, String.valueOf(mApp.mUserInfo.memberId));
				}
			}
		});
		dialog.show();
	}
}
