/*
 * Account-detail screen with three tabs, each backed by its own list adapter whose tag ("0", "1",
 * "2") matches the tab index. The ViewPager holds only empty placeholder views so that
 * TabPageIndicator can draw and switch tabs. Selecting or reselecting a tab calls setCurrentItem,
 * which swaps the list adapter and starts a first-page load if that adapter is empty. refreshData
 * runs through addTask and chooses its request by the current adapter's class. onNetFinished then
 * hands successful list data to the superclass, or reports the error.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.AccountBalance;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.evrira.ui.BaseListAdapter;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;
import com.viewpagerindicator.TabPageIndicator;

import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class OrderOfPaymentsActivity extends GDListActivity implements
		View.OnClickListener {

	private TextView income;
	private TextView expenditure;

	private BaseListAdapter mCurAdapter;

	private OrderOfPaymentAdapter orderOfPaymentAdapter;
	private SubsidyRulesAdapter subsidyRulesAdapter;
	private WalletWithdrawalsAdapter withdrawalsAdapter;
	private IndicatorAdapter mPagerAdapter;

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, OrderOfPaymentsActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("账户明细");
		initView();

	}

	private void updateUI(AccountBalance contact) {
		income.setText(StringUtils.formatDecimal(contact.income));
		expenditure.setText(StringUtils.formatDecimal(contact.expenditure));
	}

	private void initView() {

		// Loads the cached filter list stored under this key into the inherited mFilters.
		mFilters = DataCache.loadList(Filter.class, "FiltersOfPaymentsList");

		inflate(R.layout.vg_order_payments_head);

		orderOfPaymentAdapter = new OrderOfPaymentAdapter(this,
				OrderOfPaymentsActivity.this);
		// These tags are what setCurrentItem later passes as the type argument; for the payment
		// adapter it becomes the shopType parameter.
		orderOfPaymentAdapter.setTag("0");

		subsidyRulesAdapter = new SubsidyRulesAdapter(this,
				OrderOfPaymentsActivity.this);
		subsidyRulesAdapter.setTag("1");

		withdrawalsAdapter = new WalletWithdrawalsAdapter(this,
				OrderOfPaymentsActivity.this);
		withdrawalsAdapter.setTag("2");

		setListAdapter(orderOfPaymentAdapter);

		mPagerAdapter = new IndicatorAdapter();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(mPagerAdapter);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		indicator
				.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
					@Override
					public void onTabReselected(int position) {
						setCurrentItem(position);
					}
				});

		setCurrentItem(0);
	}

	@Override
	public int createLayout() {
		return R.layout.vg_order_of_payments;
	}

	/**
	 * Any index other than 0 to 2 keeps the previous mCurAdapter.
	 */
	public void setCurrentItem(int item) {
		// The argument passed to setEmptyView is used here exactly as given.
		setEmptyView(3);
		switch (item) {
		case 0:
			mCurAdapter = orderOfPaymentAdapter;
			break;
		case 1:
			mCurAdapter = subsidyRulesAdapter;
			break;
		case 2:
			mCurAdapter = withdrawalsAdapter;
			break;
		}
		setListAdapter(mCurAdapter);
		// Loads page 0 with 10 items only when the adapter is empty, so returning to a tab that is
		// already filled sends no new request.
		if (mCurAdapter.getCount() == 0) {
			refreshDataAsync(mCurAdapter.getTag(), 0, 10);
		}
	}

	@Override
	public void refreshDataAsync(final String type, final int pageNo,
			final int pageSize) {
		// refreshData reads mCurAdapter when it runs, so mCurAdapter must already point at the
		// wanted adapter before this is called.
		addTask(NET_REQ_REFRESH_DATA, 0, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshData(type, pageNo, pageSize);
			}

		});
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object result = null;
		// Any exception is printed and null is returned. The subsidy and withdrawal requests
		// ignore type and send the wallet token instead of a member id.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			if (this.mCurAdapter instanceof OrderOfPaymentAdapter) {
				params.put("shopType", type);
				params.put("memberId",
						String.valueOf(mApp.mUserInfo.memberId));
				result = mApp.getWebServiceController("demo").listContents(
						"OrderPayment", pageNo, pageSize, params, false, null);
			}

			else if (this.mCurAdapter instanceof SubsidyRulesAdapter) {
				params.put("token", WalletTokenUtil.getToken(
						mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
				params.put("wallte_key", "wallte_vallue");
				result = mApp.getWebServiceController("demo").listContents(
						"allowance", pageNo, pageSize, params, false, null);
			} else if (this.mCurAdapter instanceof WalletWithdrawalsAdapter) {
				params.put("token", WalletTokenUtil.getToken(
						mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
				params.put("wallte_key", "wallte_vallue");
				result = mApp.getWebServiceController("demo").listContents(
						"withDrawList", pageNo, pageSize, params, false, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			// Code 0 passes the result to the superclass; code 9 opens the token error dialog; any
			// other code just shows the message as a toast.
			if (result.code == 0) {
				super.onNetFinished(taskId, subId, result);
			} else if (result.code == 9) {
				showTokenErrorDialog(this, result.msg);

			} else {
				showToast(result.msg);
			}
			break;

		// On code 0, stores the "token" field from the JSON content as the new wallet token and
		// reopens tab 2. That reloads only if tab 2's adapter is still empty.
		case 994:
			if (result.code == 0) {
				String token = ((JsonNode) result.mContent).path("token")
						.asText();
				mApp.mUserInfo.walletToken = token;
				setCurrentItem(2);
			}
			break;

		}
	}

	class IndicatorAdapter extends PagerAdapter {
		CharSequence[] mTitle = { "消费", "补贴", "提现" };
		/**
		 * Parallel to mTitle; getPageTag uses mTitle's length for the modulo, so both arrays must
		 * stay the same size.
		 */
		CharSequence[] mTag = { "0", "1", "2" };

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitle[position % mTitle.length];
		}

		public CharSequence getPageTag(int position) {
			return mTag[position % mTitle.length];
		}

		private List<View> mListViews;

		/**
		 * Builds one blank View per title. The pages carry no content; the list below the pager
		 * shows the data.
		 */
		IndicatorAdapter() {
			mListViews = new ArrayList<View>();
			for (int i = 0; i < getCount(); i++) {
				View view = new View(OrderOfPaymentsActivity.this);
				mListViews.add(view);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which is what lets the identity check in
			// isViewFromObject match it.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
	}
}
