/*
 * Shows one product's detail page in a WebView and fetches the same product as data to drive its
 * edit, list/delist, delete and share controls. The static launchers put a productId into the
 * extras, and onCreate turns it into the page url. Each onResume that passes confirmLogin starts
 * the fetch (task 987) and reloads the page. onNetFinished stores the result in product, and
 * updateView sets the controls from product.status. Button clicks arrive in onEvent and do nothing
 * useful until product is set. Status changes run as task UPDATE_PRODUCT_STATUS, and when one
 * succeeds it triggers another fetch.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.bravobex.studio.util.ShareUtil;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class TYProductDetailsActivity extends GDActivity{
	/**
	 * Of these extras, onCreate reads only productId; the rest travel in the Intent with "from"
	 * set to "TYOrder".
	 */
	public static void startActivity(Activity context, long productId, String huanxinId, long memberId, String userCode, String nickName, String logoUrl, String mobile){
		Intent i = new Intent(context, TYProductDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("from", "TYOrder");
		mBundle.putLong("productId", productId);
		mBundle.putString("huanxinId", huanxinId);
		mBundle.putLong("memberId", memberId);
		mBundle.putString("userCode", userCode);
		mBundle.putString("nickName", nickName);
		mBundle.putString("logoUrl", logoUrl);
		mBundle.putString("mobile", mobile);
		i.putExtras(mBundle);
		context.startActivity(i);
	}
	/**
	 * Same as the launcher above, plus a "url" extra.
	 */
	public static void startActivity(Activity context, long productId, String huanxinId, long memberId, String userCode, String nickName, String logoUrl, String mobile, String url){
		Intent i = new Intent(context, TYProductDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("from", "TYOrder");
		mBundle.putLong("productId", productId);
		mBundle.putString("huanxinId", huanxinId);
		mBundle.putLong("memberId", memberId);
		mBundle.putString("userCode", userCode);
		mBundle.putString("nickName", nickName);
		mBundle.putString("logoUrl", logoUrl);
		mBundle.putString("mobile", mobile);
		mBundle.putString("url", url);
		i.putExtras(mBundle);
		context.startActivity(i);
	}

	/**
	 * product must be non-null, because its productId is read to fill the "productId" extra.
	 */
	public static void startActivity(Activity context, Product product, String type){
		Intent i = new Intent(context, TYProductDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("product", product);
		mBundle.putLong("productId", product.productId);
		mBundle.putString("type", "goods");
		i.putExtras(mBundle);
		context.startActivity(i);
	}

	/**
	 * Builds the Intent without starting it. If productId is null or not numeric, parseLong
	 * throws, the catch keeps id at 0, and the screen then builds its url with productId=0.
	 */
	public static Intent getIntent(Context context, String productId) {
		Intent i = new Intent(context, TYProductDetailsActivity.class);
		Bundle mBundle = new Bundle();
		long id = 0;
		try{
			id = Long.parseLong(productId);
		}catch(Exception e){
			e.printStackTrace();
		}
		mBundle.putLong("productId", id);
		i.putExtras(mBundle);
		return i;
	}

	//-----------------------------------------------

	private static final int UPDATE_PRODUCT_STATUS = 124;

	private String mobile = "";


	private String from;

	/**
	 * Stays null until task 987 returns a Product; until then every button in onEvent only shows a
	 * "please wait" toast.
	 */
	private Product product;

	private EmptyView emptyView;
	private WebView wv_buiness_details;

	private LinearLayout llContainerBtn;
	private Button btnEdit;
	private Button btnChangeStatus;
	private Button btnDelete;
	private TextView tvRejectReson;
	private TextView tvDeleted;
	private View view1, view2;
	private ActionBarItem actionBarItem;

	/**
	 * Read from the extras in onCreate, defaulting to 0; used for fetches whenever product is not
	 * yet known.
	 */
	private long productId;

	/**
	 * Built once in onCreate and then extended by loadUrl. For basePath "B" and productId 42, it
	 * starts as B?productId=42 and becomes B?productId=42&isBiz=1 after the first load.
	 */
	private String url;

	private String basePath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarContentView(R.layout.ty_activity_buiness_details);
		RoadApp.addActivity(this);
		setTitle("详情");

		basePath = getResources().getString(R.string.product_detail_url);

		initViews();

		Intent intent = getIntent();
		// Read after initViews so the views exist before any later callback touches them; the page
		// itself is not loaded here but in onResume.
		productId = intent.getExtras().getLong("productId", 0);

		url = basePath+"?productId="+productId;

	}

	/**
	 * Queues network task 987. Its parser wraps the "product" node in a ResponseResult with code
	 * 0; if that node is missing, it returns code -10001 with an error message. If assign throws,
	 * the partly filled Product is still returned with code 0.
	 */
	private void refreshDetail(final String id){
		addTask(987, mNetworkManager.new NetRequireRunner(){
			@Override
			public Object onNetRequire(ResponseResult req) {
				Object result = null;
				try {
					HashMap<String, String> condition = new HashMap<String, String>();
					condition.put("productId", id);
					condition.put("isBiz", String.valueOf(1));
					// If mUserInfo is null, this throws; the outer catch then leaves result null.
					condition.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					result = mApp.getWebServiceController("demo")
							.getContent("getProductById", -1, condition, false, new IDataParser() {
								@Override
								public Object parse(String strHashCode, JsonNode jsonObject) {
									ResponseResult MyIntroductionInfo = new ResponseResult();
									if (jsonObject.has("product")) {
										Product product = new Product();
										try {
											product.assign(jsonObject.path("product"));
										} catch (Exception e) {
											e.printStackTrace();
										}

										MyIntroductionInfo.code = 0;
										MyIntroductionInfo.msg = "成功";
										MyIntroductionInfo.mContent = product;
									} else {
										MyIntroductionInfo.code = -10001;
										MyIntroductionInfo.msg = "网络不给力，站在楼顶对着太阳试试！";
									}
									return MyIntroductionInfo;
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});
	}

	private void initViews(){
		emptyView = new EmptyView(this);
		emptyView.setEmptyView(3);

		wv_buiness_details = (WebView) findViewById(R.id.wv_buiness_details);


		llContainerBtn = (LinearLayout) findViewById(R.id.ll_container_btn);
		btnEdit = (Button) findViewById(R.id.btn_edit);
		btnChangeStatus = (Button) findViewById(R.id.btn_change_status);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		tvRejectReson = (TextView) findViewById(R.id.tv_reject_reson);
		tvDeleted = (TextView) findViewById(R.id.tv_deleted);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		// The activity is the click listener for these buttons, and onEvent switches on these same
		// button ids.
		btnEdit.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnChangeStatus.setOnClickListener(this);
	}

	/**
	 * Shared by the WebViewClient and the WebChromeClient. It is reset just before each loadUrl
	 * and read in onPageFinished.
	 */
	private boolean loadError = false;
	/**
	 * Request code for the edit screen. onActivityResult refreshes on this code whatever the
	 * resultCode.
	 */
	private final int UPDATE_PRODUCT = 1001;

	private void loadUrl(){
		// The isBiz parameter is appended only once, because url is a field and loadUrl runs on
		// every resume; a url without "?" gets nothing appended.
		if(!TextUtils.isEmpty(url)&&url.contains("?")){
			if(!url.contains("isBiz")){
				url += "&isBiz=1";
			}
		}

		// 获取WebSettings
		WebSettings webSettings = wv_buiness_details.getSettings();

		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		// 设置允许访问文件数据
		webSettings.setAllowFileAccess(true);

		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


		// Returning true keeps the WebView from following any link itself. Only links containing
		// product_evaluation open, in TYWebViewNewActivity; all other links are dropped.
		wv_buiness_details.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法使页面内加载不调用系统浏览器
				//根据url做页面跳转-修改评价
				if (!TextUtils.isEmpty(url) && url.contains("product_evaluation")){
					startActivity(TYWebViewNewActivity.getIntent(TYProductDetailsActivity.this, url, "", false));
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Disables the WebView while it loads; it is enabled again in onPageFinished only
				// if no error was flagged.
				emptyView.setEmptyView(3);
				wv_buiness_details.setEnabled(false);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!loadError) {
					wv_buiness_details.setEnabled(true);
				}else{
					// When an error was flagged, the WebView stays disabled and the empty view
					// shows the "page lost" message.
					emptyView.setEmptyView(2, "您找的页面暂时走丢了...");
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only sets the flag; the error state is shown later, in onPageFinished.
				loadError = true;
			}
		});

		wv_buiness_details.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Also treats a page whose title contains "error" (any case) as failed, so an
				// error page that loads successfully is still caught.
				if (!TextUtils.isEmpty(title)
						&& title.toLowerCase().contains("error")) {
					loadError = true;
				}
			}
		});

		// Cleared before loadUrl so that the callbacks of this load start from a clean state.
		loadError = false;
		wv_buiness_details.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refetches the product and reloads the page, so coming back from the edit or
		// share screen shows the current state.
		if(confirmLogin(211)){
			refreshDetail(String.valueOf(productId));
			loadUrl();
		}
	}


	@Override
	synchronized public boolean onEvent(int event) {
		if(confirmLogin(event)){
			switch (event) {
			case R.id.btn_delete:
				if (product != null) {
					showDeleteDialog("删除后您将不会再看到此商品！\n确定要删除吗？","确定","取消");
				} else {
					showToast("请稍后，正在初始化数据");
				}
				break;
			case R.id.btn_edit:
				if (product != null) {
					Intent intent = new Intent(this, TYUpdateProductActivity.class);
					intent.putExtra("product", product);
					startActivityForResult(intent, UPDATE_PRODUCT);
				} else {
					showToast("请稍后，正在初始化数据");
				}

				break;
			case R.id.btn_change_status:
				if (product != null) {
					// The request is chosen from the label that updateView set. A product with
					// status 1 shows "下架", so a click sends status 2; a product with status 2
					// shows "上架", so a click sends 1.
					String status = btnChangeStatus.getText().toString().trim();
					if ("上架".equals(status)) {
						updateProductStatusAsync(1);
					} else if ("下架".equals(status)) {
						updateProductStatusAsync(2);
					}
				} else {
					showToast("请稍后，正在初始化数据");
				}

				break;
			case R.id.btn_share:
				if (product != null) {
					// Sharing proceeds only for status 1. Statuses 2, 3 and 5 show why it is
					// blocked, and any other status does nothing.
					switch (product.status){
					case 1:
						OnekeyShare oks = new OnekeyShare();

						// These static ShareUtil fields are filled in before TYShareActivity is
						// started.
						ShareUtil.Share_Title = "雷风旅行精品推荐-" + product.name;
						ShareUtil.Share_Summary = "" + product.name;
						ShareUtil.Share_Logo_Url = getString(R.string.IMAGE_HOST) + product.zhuTuUrl;
						ShareUtil.Share_TargetUrl = ""+product.shareUrl;
						startActivity(TYShareActivity.class);
						break;
					case 2:
						showAlertDialog("为保证您的分享效果，请先将商品上架", "确定", "");
						break;
					case 3:
						showAlertDialog("商品正在审核中，通过审核并上架出售后才可分享", "确定", "");
						break;
					case 5:
						showAlertDialog("商品未通过审核，通过审核并上架出售后才可分享", "确定", "");
						break;
					}
				} else {
					showToast("请稍后，正在初始化数据");
				}
				break;
			default:
				break;
			}
		}
		return super.onEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult response) {
		switch (taskId) {
		case UPDATE_PRODUCT_STATUS:
			// On success, the screen refetches using product.productId, or productId when product
			// is still null. If neither is known (productId 0), no toast and no refetch follow.
			if (response.code == 0) {
				if (product != null) {
					showToast("操作成功");
					refreshDetail(String.valueOf(product.productId));
				} else {
					if (productId > 0) {
						showToast("操作成功");
						refreshDetail(String.valueOf(productId));
					}
				}

			} else {
				showToast(""+ response.msg);
			}
			break;
		case 987:
			// A failed call or a result that is not a Product hides the button row and the reject
			// reason.
			if (response.code == 0 && response.mContent != null) {
				if (response.mContent instanceof Product) {
					product = (Product) response.mContent;
					updateView();
				} else {
					llContainerBtn.setVisibility(View.GONE);
					tvRejectReson.setVisibility(View.GONE);
				}
			} else {
				llContainerBtn.setVisibility(View.GONE);
				tvRejectReson.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Called after each successful fetch. Status 4 shows the deleted label and returns early, so
	 * it neither adds the share item nor shows the button row.
	 */
	private void updateView() {
		if (product != null) {
			switch (product.status) {
			case 1:
				btnChangeStatus.setText("下架");
				btnChangeStatus.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				tvRejectReson.setVisibility(View.GONE);
				break;
			case 2:
				btnChangeStatus.setText("上架");
				btnChangeStatus.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				tvRejectReson.setVisibility(View.GONE);
				break;
			case 3:
				btnChangeStatus.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				tvRejectReson.setVisibility(View.GONE);
				break;
			case 4:
				btnChangeStatus.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				tvRejectReson.setVisibility(View.GONE);
				tvDeleted.setVisibility(View.VISIBLE);
				return;
			case 5:
				btnChangeStatus.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				tvRejectReson.setText("审核失败原因："+product.rejectReason);
				tvRejectReson.setVisibility(View.VISIBLE);
				break;
			}
			// The null check makes sure the share item is added only once, although updateView
			// runs after every fetch.
			if (actionBarItem == null) {
				actionBarItem = addActionBarItem(R.drawable.share_icon64, R.id.btn_share);
			}
			llContainerBtn.setVisibility(View.VISIBLE);
		} else {
			llContainerBtn.setVisibility(View.GONE);
			tvRejectReson.setVisibility(View.GONE);
		}
	}

	//上下架
	private void updateProductStatusAsync(final int status){
		// Sub-id 0; the result comes back to onNetFinished under UPDATE_PRODUCT_STATUS.
		addTask(UPDATE_PRODUCT_STATUS, 0, mNetworkManager.new NetRequireRunner(){

			@Override
			public Object onNetRequire(ResponseResult req) {
				return updateProductStatus(status,req);
			}
		});
	}

	/**
	 * Runs on the network task. memberId is left out when there is no user info, and productId is
	 * left out when product is null; any exception returns null.
	 */
	private Object updateProductStatus(int status, ResponseResult req) {
		Object result = null;
		try{
			HashMap<String, String> parameter = new HashMap<String, String>();
			if(mApp.mUserInfo!=null){
				parameter.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			}
			parameter.put("status", String.valueOf(status));
			if (product != null) {
				parameter.put("productId", String.valueOf(product.productId));
			}
			result = mApp.getWebServiceController("demo").commit("producrStatus", parameter, false, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// Reloads both the product data and the page, because the edit screen may have changed
		// either.
		case UPDATE_PRODUCT:
			refreshDetail(String.valueOf(productId));
			loadUrl();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with RoadApp.addActivity in onCreate.
		RoadApp.removeActivity(this);
	}

	/**-------------------------------------
	 * 产品相关
	 */
	/**
	 * 显示弹出对话框提醒
	 * @param message 文本内容
	 * @param okStr  确定按钮文本
	 * @param cancelStr 取消按钮文本
	 */
	private void showAlertDialog(String message,String okStr,String cancelStr){
		// Null or empty button labels are turned into "" before being passed to ReminderDialog.
		if(TextUtils.isEmpty(okStr)){
			okStr = "";
		}
		if(TextUtils.isEmpty(cancelStr)){
			cancelStr = "";
		}
		ReminderDialog dialog = 
				new ReminderDialog(this,""+message,okStr,cancelStr, true,new ReminderDialog.OnReminderClickListener() {
			@Override
			public void onReminderClick(View v) {
				if (v != null) {
					switch (v.getId()) {
					case R.id.dialog_ok:

						break;
					case R.id.dialog_cancel:

						break;
					}
				}
			}
		});
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * 显示弹出对话框提醒
	 * @param message 文本内容
	 * @param okStr  确定按钮文本
	 * @param cancelStr 取消按钮文本
	 */
	private void showDeleteDialog(String message,String okStr,String cancelStr){
		if(TextUtils.isEmpty(okStr)){
			okStr = "";
		}
		if(TextUtils.isEmpty(cancelStr)){
			cancelStr = "";
		}
		ReminderDialog dialog = 
				new ReminderDialog(this,""+message,okStr,cancelStr, true,new ReminderDialog.OnReminderClickListener() {
			@Override
			public void onReminderClick(View v) {
				if (v != null) {
					switch (v.getId()) {
					case R.id.dialog_ok:
						// Deleting goes through the same status call with status 4. A later fetch
						// returning status 4 makes updateView show the deleted label.
						updateProductStatusAsync(4);
						break;
					case R.id.dialog_cancel:

						break;
					}
				}
			}
		});
		dialog.show();
	}

}
