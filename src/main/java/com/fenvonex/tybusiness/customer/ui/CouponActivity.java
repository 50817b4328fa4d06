/*
 * Shows the user's coupons in one list with two modes, usable ("可用劵") and expired ("过期劵"),
 * switched by two footer buttons. onCreate requests no page directly; the first page is requested
 * from the 994 branch of onNetFinished once a new wallet token is stored. refreshData builds each
 * page request, choosing couponUse or couponUsed by isCanCoupon and passing a token built by
 * WalletTokenUtil. onNetFinished appends results, advances mPage and records hasNextPage, and the
 * footer labels reflect that state. Pull refresh and load more stay disabled, so further pages
 * come only from footer taps handled in onEvent.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.CouponFilterView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class CouponActivity extends GDListActivity implements AdapterView.OnItemClickListener,
		PullRefreshListView.PullRefreshListener, CouponFilterView.OnOrderListFilterViewListener {
	/**
	 * The next page to request. It is reset to 0 on a mode switch and incremented only when a
	 * response carries content.
	 */
	private int mPage = 0;
	private CouponFilterView orderListFilterView;
	
	private PullRefreshListView mListView;
	private View headerView;
	private View footerView;
	private TextView canStateText;
	private TextView overdueCheckText;
	private LinearLayout couponRulesContainer;
	
	/**
	 * True lists usable coupons (couponUse); false lists expired ones (couponUsed).
	 */
	private boolean isCanCoupon = true;
	/**
	 * Copied from the last response's PageInfo. The active mode's footer button fetches another
	 * page only while this is true.
	 */
	private boolean hasMoreData;

	public static Intent getIntence(Context context){
		Intent intent = new Intent(context, CouponActivity.class);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的优惠劵");
		// The action-bar item uses the same id as the header's rules container, the id onEvent
		// handles by opening the rules page.
		addActionBarItem("规则说明", R.id.coupon_rules_container);
		orderListFilterView = (CouponFilterView) findViewById(R.id.coupon_filter_view);
		orderListFilterView.setData("可用劵","","过期劵");
		orderListFilterView.setOnOrderListFilterViewListener(this);
		orderListFilterView.setState(true, false, false);
		
		mListView = (PullRefreshListView) findViewById(R.id.pull_listview);
		mListView.setOnItemClickListener(this);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_coupon_header, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_coupon_footer, null);
		
		couponRulesContainer = (LinearLayout) headerView.findViewById(R.id.coupon_rules_container);
		couponRulesContainer.setOnClickListener(this);
		
		canStateText = (TextView) footerView.findViewById(R.id.can_state);
		overdueCheckText = (TextView) footerView.findViewById(R.id.overdue_check);
		canStateText.setOnClickListener(this);
		overdueCheckText.setOnClickListener(this);
		
		mListView.addFooterView(footerView);
		
		mAdapter = new CouponAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(false);
		mListView.setCanLoadMore(false);
		getWalletToken(1000);

	}
	
	@Override
	public int createLayout() {
		return R.layout.activity_coupon;
	}

	@Override
	public Object refreshData(final String pDirection, int pPage, int pPageSize) {
		Object data = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// The token is derived from the user code and the stored wallet token. If building the
			// request throws, the exception is printed and null is returned.
			params.put("token",  WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
			params.put("wallte_key", "wallte_vallue");
			if(isCanCoupon){
				data = mApp.getWebServiceController("demo").listContents("couponUse", pPage, pPageSize, params,false,
						null);
			}else{
				data = mApp.getWebServiceController("demo").listContents("couponUsed", pPage, pPageSize, params,false,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			if(result.code == 0){
				
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				// Page 0 clears the adapter before adding, so a mode switch replaces the list
				// while later pages append.
				if (mPage == 0) {
					mAdapter.clear();
				}
				if (result.mContent != null) {
					mAdapter.addItem((List) result.mContent);
					if(mPage == 0){
						mListView.setSelection(1);
					}
					// mPage advances only when content is present. An empty response leaves it
					// unchanged, and the next tap requests the same page again.
					mPage++;
				}
				// A missing or non-PageInfo append info leaves hasMoreData as the previous
				// response set it.
				if(result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo){
					PageInfo pageInfo = (PageInfo) result.mAppendInfo;
					if(pageInfo.hasNextPage){
						hasMoreData = true;
						mListView.setCanLoadMore(false);
					}else{
						hasMoreData = false;
						mListView.setCanLoadMore(false);
					}
				}else{
					mListView.setCanLoadMore(false);
				}
					
				// The active mode's button shows "查看更多" (see more) or "没有更多了" (no more) in the
				// highlight color. The other button, in grey, offers switching modes.
				if(isCanCoupon){
					if(hasMoreData){
						canStateText.setText("查看更多");
					}else{
						canStateText.setText("没有更多了");
					}
					overdueCheckText.setText("查看过期券");
					
					canStateText.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
					overdueCheckText.setTextColor(getResources().getColor(R.color.color_grey_text));
				}else{
					if(hasMoreData){
						overdueCheckText.setText("查看更多");
					}else{
						overdueCheckText.setText("没有更多了");
					}
					canStateText.setText("查看可用券");
					overdueCheckText.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
					canStateText.setTextColor(getResources().getColor(R.color.color_grey_text));
				}
				
			}else if(result.code == 9){
				showTokenErrorDialog(this, result.msg);
			}else{
				showToast(result.msg);
			}
			break;
			
		case 994:
			if(result.code == 0){
				// Stores the "token" field as the user's wallet token, then requests page mPage of
				// the current mode with page size 10. If user info is null, nothing is stored or
				// requested.
				String walletToken = ((JsonNode)result.mContent).path("token").asText();
				
				if(mApp.mUserInfo != null){
					mApp.mUserInfo.walletToken =walletToken;
					refreshDataAsync("1", mPage, 10);
				}
			}else{
				showToast(result.msg);
			}
			break;
		}
	}
	
	
	
	
	@Override
	public void onRefresh() {
	
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onCannotLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void onOrderListFilterView(int index) {
		
		
	}

	/**
	 * Tapping the active mode's button loads page mPage only while hasMoreData is true. Tapping
	 * the other button flips isCanCoupon, resets mPage to 0 and reloads. Unknown ids return false
	 * so other handlers can take them.
	 */
	@Override
	public synchronized boolean onEvent(int eventID) {
		
		switch (eventID) {
		case R.id.can_state:
			if(isCanCoupon){
				if(hasMoreData){
					refreshDataAsync("1", mPage, 10);
				}
			}else{
				isCanCoupon = true;
				mPage = 0;
				refreshDataAsync("1", mPage, 10);
			}
			
			
			break;
		case R.id.overdue_check:
			
			if(isCanCoupon){
				isCanCoupon= false;
				mPage = 0;
				refreshDataAsync("1", mPage, 10);
			}else{
				if(hasMoreData){
					refreshDataAsync("1", mPage, 10);
				}
			}
			break;
		case R.id.coupon_rules_container:
			// Opens coupon_desc.html under the configured web_url string resource in the web view,
			// titled "使用规则" (usage rules).
			startActivity( TYWebViewNewActivity.getIntent(this,
					getApplicationContext().getResources().getString(R.string.web_url) + "/app/coupon_desc.html", "使用规则", false));
			break;
		default:
			return false;
		}
		
		return true;
	}

}
