/*
 * Shows the current user's reservation orders in a paged list, applies the results of order
 * actions to single rows, and offers a share popup. onCreate registers a config listener, builds
 * the adapter and starts the first load. refreshData builds the page request, and onNetFinished
 * takes in each result: page loads under NET_REQ_REFRESH_DATA and order actions under their own
 * task ids. For order actions, subId is the adapter position whose OrderOfReserve is changed in
 * place before notifyDataSetChanged. mOrderType, flipped by the title switch, decides whether the
 * list is filtered by memberId or mentorId.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.OrderElement;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog.OnReminderClickListener;
import com.fenvonex.tybusiness.customer.wigdet.SwitchView;
import com.fenvonex.tybusiness.customer.wigdet.SwitchView.OnSwichChangeListener;
import com.bravobex.studio.util.ShareUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

@SuppressLint("InflateParams")
public class OrderOfReserveListActivity extends GDListActivity implements IWXAPIEventHandler, OnClickListener, OnSwichChangeListener {
	
	protected static final int ACTIVITY_EVALUATE = 10;
	/**
	 * Request code whose result returns "position" and "payStatus" extras, which onActivityResult
	 * copies onto that row.
	 */
	protected static final int ACTIVITY_WISH_DETAIL = 12;
	
	/**
	 * Built on the first showSharetuyouAction call and reused after that. The cancel button
	 * dismisses it.
	 */
	private PopupWindow popupWindowPhoto;
	private Button towxpyq,towxhy,toqqkj,toqqhy,toxlwb,cancle,totxwb;
	private View popupWindowViewPhoto;
	/**
	 * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
	 */
	private OnSharedPreferenceChangeListener listener;
	
	private ShareUtil share = new ShareUtil();
	SwitchView mTitleView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u6211\u7684\u8ba2\u5355");
        listener = new OnSharedPreferenceChangeListener() {
			
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				// Any preference key starting with "xorder" reloads the list from index 0 with
				// count 10. All other keys are ignored.
				if (key.startsWith("xorder")) {
					refreshDataAsync("1", 0, 10);
				}
				
			}
		};
		Config.getInstance().registerConfigChangeListener(listener);
        Config.getInstance().clearOrder(503);
        registerComponent();
        // Empty view state 3 stays until a load completes or the network check fails. Both of
        // those paths switch it to 2.
        setEmptyView(3);
        if (NetTools.isConnect(this)) {
            refreshDataAsync("1", 0, 10);
        } else {
            setEmptyView(2);
            showToast(R.string.network_none);
        }
        // onNewIntent repeats this call when the activity receives a new intent.
        mNetworkManager.setContext(getParent(), this);
    }

    @Override
    protected void onDestroy() {
        // Done before super so the Config singleton no longer holds this activity through the
        // anonymous listener or starts refreshes after destruction.
        Config.getInstance().unregisterConfigChangeListener(listener);
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	if (mTitleView != null) {
			// Resets the title switch to its first state whenever the activity gets a new intent.
			mTitleView.setCurrentState(0);
		}
    	mNetworkManager.setContext(getParent(), this);
    }
    
    @SuppressWarnings("deprecation")
	private void registerComponent() {
    	// Uses getIntent(), so the helper sees the launching intent and not the ones later passed
    	// to onNewIntent.
    	share.onRegsterWeixin(this, getIntent(), this);
    	share.onRegsterQQ(this);
    	// The activity is passed as the click listener, so row buttons with share ids reach
    	// onClick here.
    	mAdapter = new OrderOfReserveListAdapter(this, this);
    	setListAdapter(mAdapter);
    }
    
    @Override
    protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
	}
    
    private void showSharetuyouAction() {
    	// The view, the button lookups and the listeners are set up only once. Later calls just
    	// show the popup again at the bottom of the decor view.
    	if(popupWindowPhoto == null){
    		registerShare();
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupWindowViewPhoto = inflater.inflate(R.layout.user_main_popupwindow, null);
			popupWindowPhoto = new PopupWindow(popupWindowViewPhoto,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// PopupWindow needs a background drawable for outside touches and back presses to
			// dismiss it on older Android versions.
			popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
			popupWindowPhoto.setAnimationStyle(R.style.popupAnimation);
			toqqkj = (Button) popupWindowViewPhoto.findViewById(R.id.share_to_qqkj);
			toqqhy = (Button) popupWindowViewPhoto.findViewById(R.id.share_to_qqhy);
			towxpyq = (Button) popupWindowViewPhoto.findViewById(R.id.share_to_wxpyq);
			towxhy = (Button) popupWindowViewPhoto.findViewById(R.id.share_to_wxhy);
			toxlwb = (Button) popupWindowViewPhoto.findViewById(R.id.share_to_xlwb);
			totxwb = (Button) popupWindowViewPhoto.findViewById(R.id.share_to_txwb);
			cancle = (Button) popupWindowViewPhoto.findViewById(R.id.share_cancleButton);
			toqqkj.setOnClickListener(this);
			toqqhy.setOnClickListener(this);
			towxpyq.setOnClickListener(this);
			towxhy.setOnClickListener(this);
			toxlwb.setOnClickListener(this);
			totxwb.setOnClickListener(this);
			cancle.setOnClickListener(this);
    	}
    	popupWindowPhoto.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    
    private void registerShare(){
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResultInner gets the first chance. Only results it leaves unhandled and that
        // were not cancelled reach the switch.
        if (!onActivityResultInner(requestCode, resultCode, data) && resultCode!=Activity.RESULT_CANCELED){
        	switch (requestCode) {
			case ACTIVITY_WISH_DETAIL:
				// A missing "position" falls back to row 0, and a missing "payStatus" is stored as
				// -1.
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(data.getIntExtra("position", 0));
				order.payStatus = data.getIntExtra("payStatus", -1);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
        }
	}
    
    @Override
    public Object refreshData(String orderBy,int index, int count) {
    	Object r = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			if (mOrderType == 0) {
				params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			} else {
				params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));
			}
			r = mApp.getWebServiceController("demo").listContents(OrderOfReserve.class.getSimpleName(), index, count, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			// A page index of 1 or less means the first page, so old rows are cleared before the
			// new ones are appended. Higher pages only append.
			if(result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo){
				PageInfo pageInfo = (PageInfo) result.mAppendInfo;
				if(pageInfo.index <= 1){
					mAdapter.clear();
				}
			}
			if(result.mContent != null){
				List<Object> objList = (List<Object>) result.mContent;
				mAdapter.addItem((List) objList);
			}
			setEmptyView(2);
			if(result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo){
				PageInfo pageInfo = (PageInfo) result.mAppendInfo;
				// With PageInfo, the item count is set to Integer.MAX_VALUE when more pages exist
				// and to Integer.MIN_VALUE otherwise. Without PageInfo it is the adapter's current
				// size.
				if (pageInfo.hasNextPage) {
					getListView().setItemCount(Integer.MAX_VALUE);
				}else {
					getListView().setItemCount(Integer.MIN_VALUE);
				}
			}else {
				getListView().setItemCount(mAdapter.getCount());
			}
			break;
		// Task 985: on code 0, copies "status" from the JSON reply onto the row at subId. Any
		// other code shows the server message.
		case 985:
			if(result.code == 0){
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(subId);
				JsonNode node = (JsonNode) result.mContent;
				order.status = node.path("status").asInt();
				mAdapter.notifyDataSetChanged();
			}else{
				showToast(result.msg);
			}
			break;
		// Task 986: on code 0, takes "status" and sets payStatus to 1. On code -3, takes both
		// fields from the reply (payStatus becomes -1 if absent) and shows the message. Other
		// codes leave the row unchanged.
		case 986:
			if(result.code == 0){
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(subId);
				JsonNode node = (JsonNode) result.mContent;
				order.status = node.path("status").asInt();
				order.payStatus = 1;
				mAdapter.notifyDataSetChanged();
			}else if(result.code == -3) {
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(subId);
				JsonNode node = (JsonNode) result.mContent;
				order.payStatus = node.path("payStatus").asInt(-1);
				order.status = node.path("status").asInt();
				mAdapter.notifyDataSetChanged();
				showToast(result.msg);
			}
			break;
		// Task 991: on code 0, stores actuallyPaid and costType. costType "2" goes straight to
		// acceptOrder with "6" and "1". Any other costType opens OrderPayAcitivity for this row.
		case 991:
			if(result.code == 0){
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(subId);
				JsonNode node = (JsonNode) result.mContent;
				order.actuallyPaid = node.path("actuallyPaid").asDouble();
				order.costType = node.path("costType").asText();
				mAdapter.notifyDataSetChanged();
				if("2".equals(order.costType)){
					acceptOrder(subId, order, "6", "",
							 String.valueOf(mApp.mUserInfo.memberId), "", "", 
							 "","", "1");
				}else {
					OrderPayAcitivity.startActivity(this, order, subId);
				}
			}else if(result.code == -2){
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(subId);
				JsonNode node = (JsonNode) result.mContent;
				order.actuallyPaid =node.path("actuallyPaid").asDouble();
				order.costType = node.path("costType").asText();
				mAdapter.notifyDataSetChanged();
				orderRemaindDialog(order, subId, result.msg);
			}else if(result.code == -3) {
				OrderOfReserve order = (OrderOfReserve) mAdapter.getItem(subId);
				JsonNode node = (JsonNode) result.mContent;
				order.payStatus = node.path("payStatus").asInt(-1);
				order.status = node.path("status").asInt();
				mAdapter.notifyDataSetChanged();
				showToast(result.msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
    	OrderElement element = (OrderElement) v.getTag();
		switch (v.getId()) {
		// Both row buttons, wconsumption_share and wpayment_hpay, open the same share popup.
		case R.id.wconsumption_share:
			showSharetuyouAction();
			break;
		case R.id.wpayment_hpay:
			showSharetuyouAction();
			break;
		case R.id.share_to_qqhy:
		    share.shareToQQ(this, false);
			break;
		case R.id.share_to_qqkj:
			share.shareToQQ(this, true);
			break;
		case R.id.share_to_wxhy:
			// share_to_wxhy passes 1 and share_to_wxpyq passes 2 as the last argument. Otherwise
			// the two calls are identical.
			share.shareToWX(ShareUtil.Share_Logo_Url, ShareUtil.Share_TargetUrl, 1);
			break;
		case R.id.share_to_wxpyq:
			share.shareToWX(ShareUtil.Share_Logo_Url, ShareUtil.Share_TargetUrl, 2);
			break;
		case R.id.share_to_xlwb:
			// ShareSDK is initialised each time this button is pressed, just before a new
			// OnekeyShare is built for SinaWeibo.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(ShareUtil.Share_Title);
			oks.setImageUrl(ShareUtil.Share_Logo_Url);
			oks.setText(ShareUtil.Share_Summary + ShareUtil.Share_TargetUrl);
			oks.setPlatform(SinaWeibo.NAME);
			oks.show(this);
			break;
		case R.id.share_cancleButton:
			// The popup is always non-null here, because the cancel button exists only after the
			// popup has been built.
			popupWindowPhoto.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Weixin request and response callbacks are accepted and ignored.
	 */
	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp arg0) {
	}

	@Override
	public void onChange(View view, int selected) {
		// Maps selected 0 to mOrderType 1 (mentor view) and selected 1 to mOrderType 0 (own
		// orders), then reloads from index 0.
		mOrderType = 1 - selected;
		refreshDataAsync("1", 0, 10);
	}
	
	/**
	 * Sets status 7 on the row at subId and redraws it. It makes no server request.
	 */
	public void setOrderCompelet(int subId){
		((OrderOfReserve)mAdapter.getItem(subId)).status = 7;
		mAdapter.notifyDataSetChanged();
	}
	
	// 0 lists the user's own orders, otherwise the orders where the user is the mentor
	int mOrderType = 0;
	
	/**
	 * OK repeats the code-0 branch of task 991 for this order. Other buttons just close the
	 * dialog.
	 */
	private void orderRemaindDialog(final OrderOfReserve order, final int subId, String title){
		final ReminderDialog dialog = new ReminderDialog(this, title, "确定", "取消", false, new OnReminderClickListener() {
			@Override
			public void onReminderClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_ok:
					if("2".equals(order.costType)){
						acceptOrder(subId, order, "6", "",
								 String.valueOf(mApp.mUserInfo.memberId), "", "", 
								 "","", "1");
					}else {
						OrderPayAcitivity.startActivity(OrderOfReserveListActivity.this, order, subId);
					}
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}
}
