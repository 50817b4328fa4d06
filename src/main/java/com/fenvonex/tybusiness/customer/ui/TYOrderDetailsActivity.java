/*
 * Shows one travel order to the guider side and lets the guider act on it. The screen opens with
 * either a parcelled TYOrderInfo or an order id string, and queues task 987 from onCreate, and
 * again from onResume when confirmLogin passes. getOrderDetails sends the id and the current
 * member id to the orderDetails web call, and onNetFinished swaps in the returned order and calls
 * updateUI. updateUI fills the views, rebuilds the tourist rows and relabels up to three buttons
 * from TYOrderStatus text. OnClickedListener picks an action by button label, and both back paths
 * return the current order as the activity result.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.data.TYOrderStatus;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.TouristWidget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDAlertDialog;
import greendroid.util.Md5Util;
import greendroid.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TYOrderDetailsActivity extends GDActivity implements
		ActionBar.OnActionBarListener {

	private Button btnReject;
	private Button btnReceive;
	private Button btnCancle;
	private ImageWrapper mImageWrapper;
	private TextView tvProductName;
	private TextView tvContactName;
	private TextView tvTravelTime;
	private TextView tvTravelCount;
	private TextView tvTravelName;
	private TextView tvTravelMobile;
	private TextView tvOrderId;
	private TextView tvOrderTime;
	private TextView tvOrderPrice;
	private TextView tvRefoud;
	private TextView tvOederStatus;
	private ImageView ivLogo;
	private ImageView ivProductImage;
	private LinearLayout llProduct;
	private LinearLayout visitorList;
	private LinearLayout refoundLayout;
	private TYOrderInfo order;
	private String orderId;
	/**
	 * Target status chosen by the last button press; a successful task 995 result copies it into
	 * order.status. Starts at 0.
	 */
	private int status = 0;
	private ImageLoader imageLoader;
	/**
	 * Call-confirmation builder, created on the first phone request and reused afterwards, so its
	 * title and dialed number stay those of that first request.
	 */
	private GDAlertDialog.Builder dialog;

	public static Intent getIntent(Context context, String orderId,
			boolean isNew) {
		Intent intent = new Intent(context, TYOrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		return intent;
	}

	/**
	 * onCreate uses only this order's orderId for the fetch; the parcelled object stays in the
	 * order field until the response replaces it, so an early back press returns it as passed.
	 */
	public static void startActivity(Activity context, TYOrderInfo order) {
		Intent intent = new Intent(context, TYOrderDetailsActivity.class);
		intent.putExtra("order", order);
		context.startActivity(intent);
	}

	public static void startActivity(Activity context, long orderId) {
		Intent intent = new Intent(context, TYOrderDetailsActivity.class);
		// onCreate reads the id back as a String extra
		intent.putExtra("orderId", String.valueOf(orderId));
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setTitle("订单详情");

    	getGDActionBar().setOnActionBarListener(this);
    	
    	setActionBarContentView(R.layout.ty_activity_order_details);

		RoadApp.addActivity(this);
		
    	order = (TYOrderInfo) getIntent().getParcelableExtra("order");

    	// Views must be bound before any fetch result can reach updateUI.
    	initView();

    	// A parcelled order takes precedence over a plain id extra; for example, an order with
    	// orderId 42 gives the string "42".
    	if(order != null){
			orderId = String.valueOf(order.orderId);
		}else{
			orderId = getIntent().getStringExtra("orderId");
    	}
    	getOrderDetailsAsync();
    }

	private void initView() {
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		ivProductImage = (ImageView) findViewById(R.id.iv_product_image);
		llProduct = (LinearLayout) findViewById(R.id.ll_product);
		tvOederStatus = (TextView) findViewById(R.id.tv_order_status);
		tvProductName = (TextView) findViewById(R.id.tv_product_name);
		tvContactName = (TextView) findViewById(R.id.tv_contact_name);
		tvTravelTime = (TextView) findViewById(R.id.tv_travel_time);
		tvTravelCount = (TextView) findViewById(R.id.tv_travel_count);
		tvTravelName = (TextView) findViewById(R.id.tv_travel_name);
		tvTravelMobile = (TextView) findViewById(R.id.tv_travel_mobile);
		tvOrderId = (TextView) findViewById(R.id.tv_order_id);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		btnReject = (Button) findViewById(R.id.btn_reject);
		btnReceive = (Button) findViewById(R.id.btn_receive);
		btnCancle = (Button) findViewById(R.id.btn_cancle);
		visitorList = (LinearLayout) findViewById(R.id.visitor_list);
		refoundLayout = (LinearLayout) findViewById(R.id.refound_layout);
		tvRefoud = (TextView) findViewById(R.id.tv_order_refound);

		// One listener serves all three buttons and tells them apart by their current label, not
		// by view id.
		OnClickedListener clicklistener = new OnClickedListener(this);
		btnReject.setOnClickListener(clicklistener);
		btnReceive.setOnClickListener(clicklistener);
		btnCancle.setOnClickListener(clicklistener);

		// 头像处理
		mImageWrapper = new ImageWrapper(this);
		// Options shared by avatar and product images: busslogo shows while loading, for an empty
		// URI and on failure; images are cached in memory and on disc and fade in over 1000 ms.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(this)
		.showStubImage(R.drawable.busslogo)
		.showImageForEmptyUri(R.drawable.busslogo)
		.showImageOnFail(R.drawable.busslogo).cacheInMemory()
		.cacheOnDisc().displayer(new FadeInBitmapDisplayer(this, 1000))//渐现
		.build();
	}
    
	/**
	 * Handles taps on the product row and the avatar; each needs a passing confirmLogin and an
	 * order with a member, and the id is then passed on to the superclass.
	 */
	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.ll_product:
			if (confirmLogin(id) && order != null && order.member != null){
				Member member = order.member;
				// The product page gets the member's userCode both raw and hashed with Md5Util.
				TYProductDetailsActivity.startActivity(this, order.productId,
						Md5Util.md5(member.userCode), member.member_id,
						member.userCode, member.nick_name, member.logo_url,
						member.mobile);
			}
			break;
		case R.id.iv_logo:
			if (confirmLogin(id) && order != null && order.member != null) {
				Intent intent = new Intent(this, TYPersonInfoActivity.class);
				intent.putExtra("memberId", String.valueOf(order.member.member_id));
				startActivity(intent);
			}
			break;
		}
		return super.onEvent(id);
	}

	/**
	 * Needs a non-null order. Views that a branch below does not touch keep their previous
	 * content, so each call builds on the last drawn state.
	 */
	private void updateUI() {
		Member member = order.member;
		if(member != null){
			tvContactName.setText(member.nick_name);
			if (!TextUtils.isEmpty(member.logo_url)) {
				mImageWrapper.displayImage(member.logo_url, ivLogo, mImageWrapper.mCircleImageOptions, null);
			}else{
				ivLogo.setImageResource(R.drawable.ic_avatar);
			}
		}
		
		// The product image uses the same circular options as the avatar and falls back to
		// ic_avatar when url is empty.
		if (!TextUtils.isEmpty(order.url)) {
			mImageWrapper.displayImage(order.url, ivProductImage, mImageWrapper.mCircleImageOptions, null);
		}else{
			ivProductImage.setImageResource(R.drawable.ic_avatar);
		}
		tvProductName.setText(order.name);
		tvTravelTime.setText(order.travelTime);
		tvTravelCount.setText(order.productCount + "");
		tvTravelName.setText(order.userName);
		tvTravelMobile.setText(order.userMobile);
		tvOrderId.setText(String.valueOf(order.orderId));
		tvOrderTime.setText(order.submitTime);
		// amount is passed as a string to RMBUtils.FtoYValue with 2 as its second argument, and
		// the result is prefixed with the yuan sign.
		tvOrderPrice.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(order.amount), 2));

		// The refund row is made visible only here, and only for a positive refundAmount.
		if(order.refundAmount > 0) {
			tvRefoud.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(order.refundAmount), 2));
			refoundLayout.setVisibility(View.VISIBLE);
		}

		// 状态更新
		String[] text = TYOrderStatus.getStatusText(order.getStatus());
		if (text != null && text.length > 3) {
			btnReject.setText(text[0]);
			btnReceive.setText(text[1]);
			btnCancle.setText(text[2]);
			tvOederStatus.setText(text[3]);
			btnReject.setVisibility(View.VISIBLE);
			btnReceive.setVisibility(View.VISIBLE);
			btnCancle.setVisibility(View.VISIBLE);
		} else if (text != null && text.length == 3) {
			btnReject.setText(text[0]);
			btnReceive.setText(text[1]);
			btnCancle.setVisibility(View.GONE);
			tvOederStatus.setText(text[2]);
			btnReject.setVisibility(View.VISIBLE);
			btnReceive.setVisibility(View.VISIBLE);
		} else if (text != null && text.length == 2) {
			btnReject.setText(text[0]);
			btnReceive.setVisibility(View.GONE);
			btnCancle.setVisibility(View.GONE);
			tvOederStatus.setText(text[1]);
			btnReject.setVisibility(View.VISIBLE);
		} else {
			btnReject.setVisibility(View.GONE);
			btnReceive.setVisibility(View.GONE);
		}

		initVisitor();
	}

	/**
	 * Clears and rebuilds the tourist rows so repeated refreshes do not stack duplicates; with a
	 * null list the old rows remain.
	 */
	private void initVisitor() {
		if (order.tourists != null) {
			visitorList.removeAllViews();
			for (int j = 0; j < order.tourists.size(); j++) {
				TouristWidget touristWidget = new TouristWidget(this);
				// Focus is turned off so the name and ID fields act as read-only display.
				touristWidget.etCardId.setFocusable(false);
				touristWidget.etUserName.setFocusable(false);
				touristWidget.setUserName(order.tourists.get(j).userName);
				touristWidget.setCardId(order.tourists.get(j).cardId);
				visitorList.addView(touristWidget);
			}
		}
	}

	/**
	 * -1 is the home item and -2 the back item; the back item returns the order like
	 * onBackPressed. Other positions go to onHandleActionBarItemClick and, in debug builds, are
	 * logged when unhandled.
	 */
	@Override
	public void onActionBarItemClicked(int position) {
		switch (position) {
		// home item
		case -1:
			goHome();
			break;

		// back item
		case -2:
			Intent data = new Intent();
			data.putExtra("order", order);
			setResult(Activity.RESULT_OK, data);
			finish();
			break;

		default:
			if (!onHandleActionBarItemClick(getGDActionBar().getItem(position), position)) {
				if (ModuleConfig.getInstance().isDebuggable())
					LogUtils.w("LOG", "Click on item at position " + position
							+ " dropped down to the floor");
			}
			break;
		}
	}

	/**
	 * Puts the current order, including any status changed on this screen, into RESULT_OK data so
	 * the caller can refresh its copy.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("order", order);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Queues getOrderDetails under task id 987; its result arrives in onNetFinished under the same
	 * id.
	 */
	private void getOrderDetailsAsync() {
		addTask(987, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult param) {
				return getOrderDetails();
			}
		});

	}

	/**
	 * Called from the task queued by getOrderDetailsAsync. Sends isGuider=1, orderId and the
	 * logged-in member id to the orderDetails call of the demo controller; any exception is
	 * printed and null is returned.
	 */
	private Object getOrderDetails() {
		Object result = null;
		try {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("isGuider", "1");
			param.put("orderId", String.valueOf(orderId));
            param.put("userId", String.valueOf(mApp.mUserInfo.memberId));
			result = mApp.getWebServiceController("demo").getContent("orderDetails", -1L, param,
					false, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Refetches on every resume once confirmLogin(121) passes, so changes made on other screens
	 * appear; on first launch this runs right after the fetch queued in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (confirmLogin(121)) {
			getOrderDetailsAsync();
		}
	}

	/**
	 * Dispatch by task id: 987 replaces the whole order, while 990 and 995 only change its status
	 * and redraw.
	 */
	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case 987:
			// A non-zero code or null content leaves the previous order and views in place without
			// any message.
			if (result.code == 0) {
				order = (TYOrderInfo) result.mContent;
				if (order != null) {
					updateUI();
				}
			}
			break;

		case 990:
			if (result.code == 0) {
				// Task 990 success sets status 6; a failure shows the server message.
				order.status = 6;
				updateUI();
			} else {
				showToast(result.msg);
			}
			break;

		case 995:
			if (result.code == 0) {
				// Applies the status stored by onClick before the request went out; for example,
				// pressing the accept button stores 3, so success redraws with the labels for
				// status 3.
				order.status = status;
				updateUI();
			} else {
				showToast(result.msg + "");
			}
			break;
		}
	}

	class OnClickedListener implements View.OnClickListener {

		Activity context;

		public OnClickedListener(Activity context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {

			Button btn = (Button) v;

			String text = btn.getText().toString();

			// Labels come from TYOrderStatus.getStatusText, so a label changed there must be
			// matched here; an unmatched label does nothing. Each status-changing case stores its
			// target status in the field before starting its request.
			switch (text) {

			case "立即支付":
				if (order == null)
					return;
				break;

			case "取消订单":
				// Cancellation goes through a confirmation dialog before any update is sent.
				status = 7;
				cancleOrder(1, order, 7);
				break;

			case "联系用户":
				contactGuider(order);
				break;

			case "确认接单":
				status = 3;
				updateOrder(1, order, String.valueOf(mApp.mUserInfo.memberId),
						1, 3, "导游确认接单");
				break;

			case "确认出游":
				status = 4;
				updateOrder(2, order, String.valueOf(mApp.mUserInfo.memberId),
						1, 4, "导游确认出游");
				break;

			case "确认退款":
				status = 7;
				confirmDrawBackDialog(TYOrderDetailsActivity.this, 1, order, 6);
				break;
			}
		}
	}

	/**
	 * Does nothing for a null order. Otherwise offers online chat, a phone call and cancel in an
	 * ActionSheet whose item ids are string resource ids, reported back as the clicked position.
	 */
	private void contactGuider(TYOrderInfo order) {
		if(order != null){
			final Member member = order.member;
		List<Object> items = new ArrayList<Object>();

		final ActionSheet as = ActionSheet.getInstance(this);
		items.add(new Item(R.string.ask_online, "在线咨询"));
		items.add(new Item(R.string.ask_call, "电话咨询"));
		// The empty Category separates the cancel item from the two contact options.
		items.add(new Category(""));
		items.add(new Item(R.string.cancle, "取消"));

		as.setItems(items);

		as.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int position, String extras) {
				switch (position) {
				case R.string.ask_online:
					// Online chat needs a login and a non-empty userCode; chat receives the code
					// both hashed and raw.
					if (confirmLogin(11)) {
						String userCode = null;
						if (!TextUtils.isEmpty(member.getUserCode())) {
							userCode = member.getUserCode();
							chat(Md5Util.md5(userCode), userCode,
									member.getMember_id(), member.getNick_name(),
									member.getLogo_url(), true);
						} else {
							showToast("当前用户正忙，请稍后联系");
						}
					}
					break;

				case R.string.ask_call:
					// The mobile number is preferred, with userCode as the fallback; if both are
					// empty the busy toast is shown instead.
					String number;
					if (!TextUtils.isEmpty(member.getMobile())) {
						number = member.getMobile();
					} else {
						number = member.userCode;
					}
					if (!TextUtils.isEmpty(number)) {
						if (dialog == null) {
							dialog = new GDAlertDialog.Builder(
									TYOrderDetailsActivity.this);
							dialog.setTitle("呼叫 " + number);
							dialog.setTitleOnly(true);
							dialog.setPositiveButton("呼叫",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// ACTION_CALL dials directly instead of opening the
											// dialer, which requires the CALL_PHONE permission.
											Intent intent = new Intent(Intent.ACTION_CALL);
											Uri data = Uri.parse("tel:" + number);
											intent.setData(data);
											startActivity(intent);
											dialog.dismiss();
										}
									});
							dialog.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
						}
						android.app.Dialog callDialog = dialog.create();
						// Not cancelable, so it closes only through its two buttons.
						callDialog.setCancelable(false);
						callDialog.show();
					} else {
						showToast("当前用户正忙，请稍后联系");
					}
					break;
				default:
					break;
				}
				// The sheet is dismissed after every choice, including cancel and unhandled ids.
				as.dismiss();
			}
		});

		as.show();
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param id
	 * @param order
	 * @param status
	 */
	private void cancleOrder(final int id, final TYOrderInfo order, final int status) {
		// Only the OK button acts: it sends the update with the given id and status and a
		// guider-cancel reason.
		ReminderDialog dialog = new ReminderDialog(this, "取消这个订单？", "确定", "取消",
				false, new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok:
							updateOrder(id, order,
									String.valueOf(mApp.mUserInfo.memberId), 1, status, "导游取消订单");
							break;

						default:
							break;
						}
					}
				});

		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with RoadApp.addActivity in onCreate.
		RoadApp.removeActivity(this);
	}
}
