/*
 * Shows a paged list of parties, and both the server query and the screen title depend on the
 * inherited mType value. onCreate installs a ProcessAdapter and asks for the first page of ten
 * through refreshDataAsync, which leads to refreshData. The result comes back in onNetFinished
 * under NET_REQ_REFRESH_DATA and goes back to the base class. Tapping a row opens
 * ProcessDetailsActivity for that party, and setCurrentItem reloads from the first page.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class ProcessListActivity extends GDListActivity implements View.OnClickListener {
	
	/**
	 * Request code for starting the details screen for a result; ProcessMyListActivity also uses
	 * it.
	 */
	protected static final int ACTIVITY_DETAIL = 10;
	
	/**
	 * These values are matched against mType in onCreate and refreshData, where 0 is also handled
	 * as the general list. TYPE_BUSINESS, TYPE_PEOPLE_PUBLISH and TYPE_PEOPLE_ACCEPT all query
	 * AcceptParty.
	 */
	public static final int TYPE_PEOPLE_JOINED = 1;
	
	public static final int TYPE_PEOPLE_PUBLISH = 2;
	
	public static final int TYPE_PEOPLE_ALL = 4;
	
	public static final int TYPE_BUSINESS = 5;
	
	public static final int TYPE_PEOPLE_ACCEPT = 6;
	
	private String paramIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ProcessAdapter(this);
		setListAdapter(mAdapter);
		mNetworkManager.setContext(getParent(), this);
		// Requests page 0 with ten items. paramIds is passed as the type argument, which
		// refreshData here never reads.
		refreshDataAsync(paramIds, 0, 10);
		// Titles follow the same mType values as refreshData. An unmatched value keeps whatever
		// title was already set.
		switch (mType) {
		case 0:
			setTitle("活动");
			break;
		case TYPE_PEOPLE_JOINED:
			setTitle("参加的活动");
			break;
		case TYPE_PEOPLE_PUBLISH:
			setTitle("发布的活动");
			break;
		case TYPE_PEOPLE_ACCEPT:
			setTitle("接单活动");
			break;
		case TYPE_BUSINESS:
			setTitle("商家活动");
			break;
		case TYPE_PEOPLE_ALL:
			setTitle("相关活动");
			break;
		default:
			break;
		}
	}

	@Override
	public int createLayout() {
		
		return R.layout.vg_hot_recommend;
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		// Stays null when mType matches no case or the call throws, because the exception is only
		// printed. For example, mType 1 lists JoinParty filtered by the member id.
		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", String.valueOf(mMemberId));
			switch (mType) {
			case 0:
				result = mApp.getWebServiceController("demo").listContents(
						Party.class.getSimpleName(), pageNo, pageSize, params,
						false, null);
				break;
			case TYPE_PEOPLE_JOINED:
				result = mApp.getWebServiceController("demo").listContents(
						"JoinParty", pageNo, pageSize,
						params, false, null);
				break;
			case TYPE_BUSINESS:
				result = mApp.getWebServiceController("demo").listContents(
						"AcceptParty", pageNo, pageSize,
						params, false, null);
				break;
			case TYPE_PEOPLE_ALL:
				result = mApp.getWebServiceController("demo").listContents(
						Party.class.getSimpleName(), pageNo, pageSize, params,
						false, null);
				break;
			case TYPE_PEOPLE_PUBLISH:
				result = mApp.getWebServiceController("demo").listContents(
						"AcceptParty", pageNo, pageSize, params,
						false, null);
				break;
			case TYPE_PEOPLE_ACCEPT:
				result = mApp.getWebServiceController("demo").listContents(
						"AcceptParty", pageNo, pageSize, params,
						false, null);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case 100:
			// On success, task 100 carries a single Party, which opens its details directly.
			if(result.code == 0) {
				ProcessDetailsActivity.startDetailActivity(this, (Party) result.mContent);
			}else{
				showToast(result.msg);
			}
			return;
		case NET_REQ_REFRESH_DATA:
			super.onNetFinished(taskId, subId, result);
			return;
		// Only task 988 falls through to the shared failure toast below; other unknown ids are
		// ignored.
		case 988:
			break;
		default:
			return;
		}
		// report failures of the handled requests
		if (result.code != 0) {
			showToast(result.msg);
		}
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v, final int position, long id) {
		try {
			// Indexes the adapter by the row id, not the position. A Favorite is unwrapped to its
			// party. A wrong item type or a null party throws, the exception is swallowed, and the
			// tap does nothing.
			Object item = mAdapter.getItem((int) id);
			Party content;
			if (item instanceof Favorite) {
				content = ((Favorite) item).party;
			}else {
				content = (Party)item;
			}
			ProcessDetailsActivity.startDetailActivity(this, content.partyId);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onEvent(int id) {
		boolean result = true;
		switch (id) {
		default:
			result = false;
			break;
		}
		return result;
	}
	
    public void setCurrentItem(int position) {
        // Switches the empty view to state 3, then reloads from the first page of ten.
        setEmptyView(3);
    	refreshDataAsync(paramIds, 0, 10);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stops for results consumed by onActivityResultInner and for cancelled results. No
		// request code has its own case.
		if (onActivityResultInner(requestCode, resultCode, data)) {
			return;
		}
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
