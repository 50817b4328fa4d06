/*
 * Shows a home feed as an expandable list of typed sections, with a banner strip as the list
 * header and a tip view as the footer. Sections and banners are fetched through network-manager
 * tasks, and each result comes back to onNetFinished, which tells them apart by task id.
 * onNetFinished fills the adapter, caches successful list content and decides whether the footer
 * tip shows. Pull-to-refresh and load-more call refreshData directly and pass their results
 * through the same onNetFinished path, with pageNo tracking the last page asked for. Taps on
 * headers, tails, rows and grid cells are routed by section type to list or detail screens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Section;
import com.fenvonex.tybusiness.customer.wigdet.TYBannerView;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDExpandableListActivity;
import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

public class MixedMainActivity extends GDExpandableListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener  {

	public static final String TAG =MixedMainActivity.class.getSimpleName();
	/**
	 * Task ids compared against taskId in onNetFinished; they share no value space with the
	 * activity request codes below, so the repeated 10 does not collide.
	 */
	private static final int NET_REQ_GET_ACTIVITY_DETAIL = 3;
	private static final int NET_REQ_REFRESH_BANNER_LIST = 10;

	MixedMainAdapter mAdapter;
	private TextView mCityTv;
	private TYBannerView mBannerView;

	private View mTailView;
	/**
	 * Lets the cached section list be loaded only on the first failed list request, so repeated
	 * failures do not append the cache again.
	 */
	private boolean mFirst = true;
	/**
	 * Last page requested by load-more; reset to 0 on resume and refresh, pre-incremented before
	 * each load-more, and rolled back when that load-more yields null.
	 */
	int pageNo =0;


	private static final int ACTIVITY_DETAIL = 10;
	private static final int ACTIVITY_SEARCH = 11;
	private static final int ACTVITY_CHOOSE_CITY = 12;
	private static final int ACTIVITY_EDIT = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setTitle("动态");
		} catch (Exception ex) {
			setTitle("动态");
		}

		// The banner and tail views are added as header and footer here, before onResume sets the
		// adapter; the banner is also requested here and again in onResume, so a fresh start asks
		// for it twice.
		mBannerView = new TYBannerView(this);
		getExpandableListView().addHeaderView(mBannerView);
		mTailView = inflate(R.layout.vg_mainpage_tail);
		getExpandableListView().addFooterView(mTailView);
		refreshBannerAsync(null,-1,-1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBannerAsync(null,-1,-1);
		// A new adapter on every resume drops whatever was listed before, so coming back to this
		// screen always starts again from page 0.
		mAdapter = new MixedMainAdapter(this);
		setListAdapter(mAdapter);
		getExpandableListView().setGroupIndicator(null);
		mNetworkManager.setContext(getParent(), this);
		pageNo = 0;
		refreshDataAsync(null, 0, 10) ;
	}



	public int createLayout() {
		return R.layout.vg_mixed_main;
	}

	void refreshDataAsync(final String type, final int pageNo,
						  final int pageSize) {
		// The task id given here is the one onNetFinished checks to route list results;
		// refreshData runs inside the runner and its return value is the task's result.
		addTask(NET_REQ_REFRESH_LIST, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}

	void refreshBannerAsync(final String type, final int pageNo,
							final int pageSize) {
		addTask(NET_REQ_REFRESH_BANNER_LIST, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshBanner(type, pageNo, pageSize);
			}
		});
	}

	/**
	 * Clamps a negative page to 0, sends the current latitude and longitude, and asks for Section
	 * content; any exception is printed and null is returned, which load-more treats as a failed
	 * page.
	 */
	Object refreshData(String type, int pageNo, int pageSize) {
		long curPageNo = pageNo;
		if (curPageNo < 0) {
			curPageNo = 0;
		}
		Object result = null;
		try {
			HashMap<String,String> params = new HashMap<>();
			params.put("latitude",String.valueOf(LocationUtil.getInstance().getLatitude()));
			params.put("longitude",String.valueOf(LocationUtil.getInstance().getLongitude()));

			result = mApp.getWebServiceController("demo")
					.listContents(Section.class.getSimpleName(),  curPageNo,
							pageSize, params, true,null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike refreshData the page number is passed through unclamped, so the -1 used by callers
	 * reaches the service as is; the request is scoped to the current city's area id.
	 */
	Object refreshBanner(String type, int pageNo, int pageSize) {
		Object result = null;
		try {
			HashMap<String,String> params = new HashMap<>();
			params.put("cityId",mApp.mCity.areaId);
			result = mApp.getWebServiceController("demo")
					.listContents(Banner.class.getSimpleName(), pageNo, pageSize, params, false,null);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
										   ResponseResult result) {
		if (taskId == NET_REQ_REFRESH_LIST) {

			if (result.code == 0) {
				// Successful content is stored under this key so that a later failed first load
				// can still show sections.
				DataCache.save(result.mContent,"main_mix_page");
				// The first page replaces the list: after the city chooser both onActivityResult and
				// onResume request it for the same adapter.
				if (result.mAppendInfo instanceof PageInfo && ((PageInfo) result.mAppendInfo).index <= 1) {
					mAdapter.clear();
				}
				// addItem sorts the incoming sections and may merge them into the last existing
				// section; see MixedMainAdapter.addItem.
				mAdapter.addItem((List) result.mContent);
				setEmptyView(2);

				// The tip is hidden only when the last group is an entertainment section; on an
				// empty adapter getGroup(-1) throws, and the catch shows the tip instead.
				try {
					Section section = (Section) mAdapter.getGroup(mAdapter.getGroupCount() - 1);
					if (section.type.equals("entertainment")) {
						mTailView.findViewById(R.id.tip).setVisibility(View.GONE);
					}else{
						mTailView.findViewById(R.id.tip).setVisibility(View.VISIBLE);
					}
				}catch (Exception ex){
					mTailView.findViewById(R.id.tip).setVisibility(View.VISIBLE);
				}

				if (result.mAppendInfo instanceof PageInfo) {
					PageInfo pageInfo = (PageInfo) result.mAppendInfo;
				}
			} else {
				// On a failed list request only the first failure falls back to the cached
				// sections; later failures leave the list unchanged.
				if(mFirst) {
					mFirst = false;
					List list = DataCache.loadList(Section.class,"main_mix_page");
					mAdapter.addItem(list);
				}
			}
		} else if (taskId == NET_REQ_REFRESH_BANNER_LIST) {
			if (result.code == 0) {
				mBannerView.setImages((List) result.mContent);
			} else {
				// A failed banner request clears the banner by passing null images.
				mBannerView.setImages(null);
			}
		} else if (taskId == NET_REQ_GET_ACTIVITY_DETAIL) {
			if (result.code == 0) {

			} else {
				showToast(result.msg);
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Fired by the contact grid; the grid's tag holds its Section (set in the adapter's
		// getChildView), and pos is the cell index handed to section.getItem.
		Section section = (Section) parent.getTag();
		gotoDetail(section,pos);
	}

	@Override
	public synchronized boolean onChildClick(ExpandableListView parent, View v,
											 int groupPosition, int childPosition, long id) {
		Section section = (Section) mAdapter.getGroup(groupPosition);

		// Tail rows always open the full section list, head rows do so only when showHeadMore is
		// 1, and any other row opens the item's detail; returning true marks the click as handled.
		if (section.isTail(childPosition)) {
			gotoSection(section);
		} else if (section.isHead(childPosition)) {
			if(section.showHeadMore == 1){
				gotoSection(section);
			}
		} else {
			gotoDetail(section,childPosition);
		}
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
		// Returning true consumes the group click, so ExpandableListView does not collapse the
		// group that getGroupView keeps expanded.
		Section section = (Section) mAdapter.getGroup(groupPosition);
		gotoSection(section);
		return true;
	}
	/**
	 * Matches the section type case-insensitively; contact and mentor open the same list screen
	 * with different int arguments, and a type not matched here does nothing.
	 */
	private void gotoSection(Section section) {
		if (section.type.equalsIgnoreCase("contact")){
			GDListActivity.startListActivity(this, ContactMentorListActivity.class,6);
		}else if (section.type.equalsIgnoreCase("mentor")){
			GDListActivity.startListActivity(this, ContactMentorListActivity.class,2);
					}
		else if (section.type.equalsIgnoreCase("shop")){
			startActivity(BusinessListActivity.class);
		}
		else if (section.type.equalsIgnoreCase("goods")){
			startActivity(MerchandiseListActivity.class);
		}
		else if (section.type.equalsIgnoreCase("party")){
			startActivity(ProcessAllListActivity.class);
		}
		else if (section.type.equalsIgnoreCase("dynamic")){

		}
		else if (section.type.equalsIgnoreCase("entertainment")){
			GDListActivity.startListActivity(this, MixedListActivity.class);
		}
	}

	/**
	 * Casts the item to the class that fits the section type; mentor differs from contact only by
	 * the true flag. Entertainment sections mix Party and Dynamic items, so the item's runtime
	 * class picks the branch.
	 */
	private void gotoDetail(Section section, int childPos) {
		if (section.type.equalsIgnoreCase("contact")){
			Contact c = (Contact) section.getItem(childPos);
			ContactDetailsActivity.startDetailActivity(this,c.memberId,c.nickName,false,0,"");
		} else if (section.type.equalsIgnoreCase("mentor")){
			Contact c = (Contact) section.getItem(childPos);
			ContactDetailsActivity.startDetailActivity(this,c.memberId,c.nickName,true,0,"");
		}else if (section.type.equalsIgnoreCase("shop")){
			Business b = (Business) section.getItem(childPos);
			BusinessDetailActivity.startDetailActivity(this,b.shopId);
		}else if (section.type.equalsIgnoreCase("goods")){
			Merchandise p = (Merchandise) section.getItem(childPos);
			MerchandiseDetailActivity.startDetailActivity(this,p);
		}else if (section.type.equalsIgnoreCase("party")){
			Party p = (Party) section.getItem(childPos);
			ProcessDetailsActivity.startDetailActivity(this,p);
		}else if (section.type.equalsIgnoreCase("dynamic")){
		}else if (section.type.equalsIgnoreCase("entertainment")){
			Object item = section.getItem(childPos);
			if(item instanceof Party){
				ProcessDetailsActivity.startDetailActivity(this,((Party)item).partyId);
			}else if(item instanceof Dynamic){
			}
		}
	}


	@Override
	public boolean onEvent(int flag) {
		// Add opens the login screen when no user is logged in, otherwise the edit screen; unknown
		// ids return false so the event stays unhandled.
		switch (flag) {

			case R.id.action_bar_add:
			{
				if(mApp.mUserInfo == null){
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, R.id.action_bar_add);
				}else{
					Intent intent = new Intent(this, ProcessEditActivity.class);
					startActivityForResult(intent, ACTIVITY_EDIT);
				}

			}
			break;
			case R.id.city_tv: {
				startActivityForResult(ChooseCityActivity.class,
						ACTVITY_CHOOSE_CITY);
			}
			break;
			default:
				return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// onActivityResultInner gets the first chance to consume the result, and cancelled results
		// are ignored after that.
		if (onActivityResultInner(requestCode, resultCode, intent)) {
			return;
		}
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case ACTVITY_CHOOSE_CITY:
				// Shows the newly chosen city from mApp.mCity, which ChooseCityActivity is
				// expected to have set before returning.
				setCityName(mApp.mCity.areaName);
				refreshDataAsync(null, 0, 10);
				// The list request refills the current adapter, and the banner is reloaded for the
				// new city.
				refreshBannerAsync(null,-1,-1);
				break;
		}
	}

	/**
	 * Appends a trailing space to the name and does nothing while mCityTv is null.
	 */
	private void setCityName(String name) {
		if (mCityTv != null) {
			mCityTv.setText(name + " ");
		}
	}


	@Override
	public Object onLoadMore() {
		// Pre-increment: after a reset the first load-more asks for page 1, the next for page 2.
		ResponseResult result = (ResponseResult) refreshData("",++pageNo,10);
		return result;
	}

	@Override
	public Object onRefreshList() {
		pageNo = 0;
		ResponseResult result = (ResponseResult) refreshData("",0,10);
		return result;
	}

	@Override
	public void onLoadMoreComplete(Object result) {
		if (result == null) {
			// A null result undoes the increment from onLoadMore, so from pageNo 1 it returns to 0
			// and the next load-more asks for page 1 again.
			pageNo--;
			return;
		}
		onNetFinished(NET_REQ_REFRESH_LIST, 0, (ResponseResult) result);
	}

	@Override
	public void onRefreshListComplete(Object result) {
		if (result == null) {
			return;
		}
		// Clearing first makes the refreshed page replace the list; a null result leaves the
		// current list shown.
		mAdapter.clear();
		onNetFinished(NET_REQ_REFRESH_LIST, 0, (ResponseResult) result);
	}
}
