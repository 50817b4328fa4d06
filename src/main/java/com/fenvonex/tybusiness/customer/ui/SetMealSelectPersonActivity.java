/*
 * Lists the advisers of a shop so the user can choose one before paying for a set meal. onCreate
 * reads the eight extras that getIntent writes, init shows the prices and sets up the list with
 * one header, and getPersonAsync requests the first page of 10. onNetFinished clears the data on
 * page 0, appends the returned contacts, and uses PageInfo to advance mPage and turn load-more on
 * or off. Tapping a row stores the chosen contact, and the pay button passes that contact's member
 * id and nickname with the meal fields to the payment screen, or shows a toast if no one is
 * chosen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.ui.adapter.SetMealSelectPersonAdapter;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.SetMealSelectPersonHeader;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 套餐选择人
 */
public class SetMealSelectPersonActivity extends GDListActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * Task id given to addTask and matched in onNetFinished to route the adviser list response.
	 */
	private static final int NET_REQ_SET_MEAL_LIST = 15;

	private PullRefreshListView mListView;
    
	private Button payBtn;
	private TextView reallyPriceText;
	private TextView originalPriceText;
	private SetMealSelectPersonAdapter mAdapter;
	private SetMealSelectPersonHeader selectPersonHeader;

	private String mentorId;
	private String mentorName;
	private String shopId;
	private String shopName;
	private String setMealId;
	private String setMealName;
	private String reallyPrice;
	private String originalPrice;
	/**
	 * Chosen adviser; null until a row is tapped, and the pay button will not continue while it is
	 * null.
	 */
	private Contact mContact;

	/**
	 * Next page to request; while it is 0 the next response replaces the list, and onNetFinished
	 * increments it when the server reports another page.
	 */
	private int mPage = 0;

	/**
	 * 转入
	 * 
	 * @param context
	 * @param mentorId
	 * @param mentorName
	 * @param shopId
	 * @param shopName
	 * @param setMealId
	 * @param setMealName
	 * @param reallyPrice
	 */
	public static Intent getIntent(Context context, String mentorId, String mentorName, String shopId, String shopName,
			String setMealId, String setMealName,String reallyPrice, String originalPrice) {
		// Extra keys here must match the keys onCreate reads back.
		Intent intent = new Intent(context,SetMealSelectPersonActivity.class);
		intent.putExtra("mentorId", mentorId);
		intent.putExtra("mentorName", mentorName);
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("setMealId", setMealId);
		intent.putExtra("setMealName", setMealName);
		intent.putExtra("reallyPrice", reallyPrice);
		intent.putExtra("originalPrice", originalPrice);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mentorId = getIntent().getStringExtra("mentorId");
		mentorName = getIntent().getStringExtra("mentorName");
		shopId = getIntent().getStringExtra("shopId");
		shopName = getIntent().getStringExtra("shopName");
		setMealId = getIntent().getStringExtra("setMealId");
		setMealName = getIntent().getStringExtra("setMealName");
		reallyPrice = getIntent().getStringExtra("reallyPrice");
		originalPrice = getIntent().getStringExtra("originalPrice");

		setTitle("选择顾问提供服务");
		setEmptyView(3);
		init();
		// Loads the first page, 10 advisers, for the shop passed in.
		getPersonAsync(shopId, mPage, 10);

	}

	@Override
	public int createLayout() {
		return R.layout.activity_set_meal_select_person;
	}

	/**
	 * 初始化
	 */
	private void init() {
		 reallyPriceText = (TextView) findViewById(R.id.set_meal_price);
		 originalPriceText = (TextView) findViewById(R.id.set_meal_cost_price);
		 payBtn=(Button)findViewById(R.id.pay_btn);
		 
		 mListView = (PullRefreshListView) findViewById(R.id.pull_listview);
		 mAdapter=new SetMealSelectPersonAdapter(this);
		 selectPersonHeader=new SetMealSelectPersonHeader(this);
		 mListView.addHeaderView(selectPersonHeader);
		 mListView.setAdapter(mAdapter);
		 mListView.setPullRefreshListener(this);
		 // Pull-to-refresh is on; load-more starts off and is turned on only when a response
		 // reports a next page.
		 mListView.setCanRefresh(true);
		 mListView.setCanLoadMore(false);
		 if(TextUtils.isEmpty(mentorId)){
	    	// -1 marks that no row is selected when the screen opens.
	    	mAdapter.setSelectIndex(-1);
		 }else{
			mAdapter.setSelectIndex(-1);
		 }
		 mListView.setOnItemClickListener(this);
		 
		 reallyPriceText.setText(reallyPrice);
		 // For example, an originalPrice of "199" shows "¥199"; the real price is shown without a
		 // prefix.
		 originalPriceText.setText("¥"+originalPrice);
		 // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the old
		 // price appears crossed out.
		 originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		 originalPriceText.getPaint().setAntiAlias(true);
		 
		 payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mContact!=null){
				  // The member id is turned into a string with String.valueOf; the shop name and
				  // price are the values taken from the extras.
				  startActivity(SetMealPayActivity.getIntent(SetMealSelectPersonActivity.this, String.valueOf(mContact.memberId), mContact.nickName, setMealId, setMealName, shopName, reallyPrice,0));
				}else{
				  showToast("请选择您需要的娱乐顾问");
				}
			}
		});
     }

	public void getPersonAsync(final String shopId, final int pageNo,
			final int pageSize) {

		addTask(NET_REQ_SET_MEAL_LIST, 0,
				mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult result) {
						Object content = null;
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("shopId",shopId);
							// The current member id is sent only when a user is logged in.
							if(mApp.mUserInfo!=null){
							   params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
							}
							// Asks the "demo" controller for the "mentors" list with the page
							// number and size; exceptions are printed and null is returned.
							content = mApp
									.getWebServiceController(
											"demo").listContents(
											"mentors",
											pageNo, pageSize, params, false,
											null);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return content;
					}
				});
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		case NET_REQ_SET_MEAL_LIST:
			mListView.onRefreshComplete(null);
			mListView.onLoadMoreComplete();
			try {
				if (result.code == 0) {
					// mPage is checked before the PageInfo step below can increment it: a first
					// response with mPage 0 clears the list, then a next page moves mPage to 1, so
					// the following load-more appends.
					if (mPage == 0) {
						mAdapter.getData().clear();
					}
					if (result.mAppendInfo != null
							&& result.mAppendInfo instanceof PageInfo) {
						PageInfo pageinfo = (PageInfo) result.mAppendInfo;
						if (pageinfo.hasNextPage) {
							mPage++;
							mListView.setCanLoadMore(true);
						} else {
							mListView.setCanLoadMore(false);
						}
					}
					
					// The content is cast to List<Contact>; content of another type ends in the
					// empty catch with the list unchanged.
					if (result.mContent != null) {
						mAdapter.getData().addAll((List<Contact>) result.mContent);
						mAdapter.notifyDataSetChanged();
						
					}

				} else {
					showToast(result.msg);
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes the response clear the old rows instead of appending duplicates.
		mPage = 0;
		getPersonAsync(shopId,mPage, 10);
	}

	@Override
	public void onLoadMore() {

		// Uses the mPage already advanced by the last response that reported a next page.
		getPersonAsync(shopId,mPage, 10);
	}

	@Override
	public void onCannotLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the first two list positions are taken by header views
		if(position>=2){
			// Position minus two gives the adapter index, so list position 5 selects row 3; the
			// same index picks mContact below.
			mAdapter.setSelectIndex(position-2);
			mAdapter.notifyDataSetChanged();
			
			mContact=mAdapter.getItem(position-2);
		}
	}
}
