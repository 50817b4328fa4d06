/*
 * Shows a paged list of Dynamic posts whose query and title depend on mType, and keeps praise
 * counts and deletions in step across screens through two broadcast actions. onCreate sets the
 * adapter and title, registers the receiver and requests page 0 of 10 items. refreshData builds
 * the request parameters for a page, and onNetFinished applies the praise, delete and refresh
 * replies to the adapter. A praise or delete reply is rebroadcast with its dynamicId, so every
 * registered list, this one included, can update the same item. onDestroy unregisters the receiver
 * that onCreate registered.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class DynamicListActivity extends GDListActivity implements View.OnClickListener {
	/**
	 * The TYPE_ values are compared with mType to pick both the title and the query parameters; 0
	 * is the general feed with no filter.
	 */
	public static final int TYPE_TA = 1;
	public static final int TYPE_BUSINESS = 2;
	public static final int TYPE_MY = 3;
	public static final int TYPE_PROCESS = 4;
	public static final int TYPE_SERVICE = 5;

	protected static final int ACTIVITY_DETAIL = 10;
	
	/**
	 * Request code passed to startActivityForResult in onEvent and matched again in
	 * onActivityResult.
	 */
	public static final int RESULT_SERVICE = 6;
	
	/**
	 * Sent as the first argument of every refreshDataAsync call; nothing in this class assigns it,
	 * so those calls pass null.
	 */
	private String paramIds = null;

	private int mUrlActivtys = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new DynamicAdapter(this, mApp.mCity.areaName);
		setListAdapter(mAdapter);

		switch (mType) {
		case 0:
			setTitle("晒一晒");
			break;
		case TYPE_TA:
			setTitle("TA的动态");
			break;
		case TYPE_BUSINESS:
			setTitle("场所动态");
			break;
		case TYPE_MY:
			setTitle("我的动态");
			break;
		case TYPE_PROCESS:
			setTitle("活动动态");
			break;
			
		case TYPE_SERVICE:
			setTitle("优惠信息");
			// The add action appears only for a logged-in user whose memberId, as a string, equals
			// mMemberId.
			if (mApp.mUserInfo != null && ("" + mApp.mUserInfo.memberId).equals(mMemberId)) {
				addActionBarItem("添加", R.id.commit);
			}
			
			break;

		default:
			break;
		}
		
		IntentFilter intentFilter = new IntentFilter("refresh_dynamic_list_praise");
		intentFilter.addAction("refresh_dynamic_list_delete");
		registerReceiver(receiver, intentFilter);
		
		mNetworkManager.setContext(getParent(), this);
		// The first load asks for page 0 with 10 items; setCurrentItem and onActivityResult repeat
		// this same call to reload from the start.
		refreshDataAsync(paramIds, 0, 10);
	}
	
	@Override
	public int createLayout() {
		return R.layout.vg_hot_recommend;
	}

	/**
	 * Builds the filter map for mType and fetches one page of Dynamic items; an unknown mType or
	 * any exception returns null. For example, TYPE_PROCESS with mMemberId 7 and mProcessId 12
	 * sends memberId=7 and partyId=12.
	 */
	@Override
	public Object refreshData(String type, int curPage, int pageSize) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			switch (mType) {
			case 0:
				return mApp.getWebServiceController("demo")
						.listContents(Dynamic.class.getSimpleName(), curPage, pageSize, params, false, null);

			case TYPE_TA:
				params.put("memberId", String.valueOf(mMemberId));
				
				return mApp.getWebServiceController("demo")
						.listContents(Dynamic.class.getSimpleName(), curPage, pageSize, params, false, null);

			case TYPE_BUSINESS:
				params.put("shopId", String.valueOf(mBusinessId));

				return mApp.getWebServiceController("demo")
						.listContents(Dynamic.class.getSimpleName(), curPage, pageSize, params, false, null);
				
			// Both keys take the logged-in user's memberId, so this branch reads mApp.mUserInfo
			// without a null check.
			case TYPE_MY:
				params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
				params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
				
				return mApp.getWebServiceController("demo")
						.listContents(Dynamic.class.getSimpleName(), curPage, pageSize, params, false, null);
				
			case TYPE_PROCESS:
				params.put("memberId", String.valueOf(mMemberId));
				params.put("partyId", String.valueOf(mProcessId));

				return mApp.getWebServiceController("demo")
						.listContents(Dynamic.class.getSimpleName(), curPage, pageSize, params, false, null);
				
			// currentMemberId is added only when a user is logged in; type is fixed to 1 for this
			// list.
			case TYPE_SERVICE:
				if (mApp.mUserInfo != null) {
					params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
				}
				params.put("memberId", String.valueOf(mMemberId));
				params.put("type", "1");
				
				return mApp.getWebServiceController("demo")
						.listContents(Dynamic.class.getSimpleName(), curPage, pageSize, params, false, null);

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Dispatches replies by request code, where index is the adapter position the request was made
	 * for.
	 */
	@Override
	public synchronized void onNetFinished(int what, int index, ResponseResult ret) {
		Intent intent;
		switch (what) {
		case 100:
			if (ret.code == 0) {
				ProcessDetailsActivity.startDetailActivity(this, (Party) ret.mContent);
			} else {
				showToast(ret.msg);
			}
			break;

		// A successful praise reply overwrites the item's praisetCount and isPraised; for a
		// Dynamic the new values are also broadcast. Example: a reply of praisetCount 5 and
		// isPraised 1 for dynamicId 30 updates this row and any other registered list holding
		// dynamicId 30.
		case 983:
			if (ret.code == 0) {
				Praise praise = (Praise) ret.mContent;
				intent = new Intent("refresh_dynamic_list_praise");
				Object object = mAdapter.getItem(index);
				if (object instanceof Party) {
					((Party) object).praisetCount = praise.praisetCount;
					((Party) object).isPraised = praise.isPraised;
				} else if (object instanceof Dynamic) {
					((Dynamic) object).praisetCount = praise.praisetCount;
					((Dynamic) object).isPraised = praise.isPraised;
					int dynamicId = ((Dynamic)object).dynamicId;
					
					intent.putExtra("praisetCount", praise.praisetCount);
					intent.putExtra("isPraised", praise.isPraised);
					intent.putExtra("dynamicId", dynamicId);
					sendBroadcast(intent);
				}
				
				// Redraws rows for the Party case too, which sends no broadcast.
				mAdapter.notifyDataSetChanged();

				ListView listView = getListView().getRefreshableView();
				int first = listView.getHeaderViewsCount();
				int last = listView.getFirstVisiblePosition();
				
				first += index;
			} else {
				showToast(ret.msg);
			}

			break;
			
		case 988:
			if (ret.code != 0) {
				showToast(ret.msg);
			}
			break;
		case 970:
			// The item is read before removal because removing first would shift the positions
			// that index refers to.
			Object object = mAdapter.getData().get(index);
			if (object instanceof Dynamic) {
				Intent data = new Intent("refresh_dynamic_list_delete");
				data.putExtra("dynamicId", ((Dynamic) object).dynamicId);
				sendBroadcast(data);
			}
			mAdapter.removeItem(mAdapter.getData().get(index));
			break;

		// Page loads go to the superclass, which handles filling the list.
		case NET_REQ_REFRESH_DATA:
			super.onNetFinished(what, index, ret);
			break;

		default:
			break;
		}
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// The id, cast to int, is used as the adapter position.
			Object obj = mAdapter.getItem((int) id);
			if (obj instanceof Favorite) {
				Party party = ((Favorite) obj).party;
			}
			if (obj instanceof Dynamic) {
				startActivity(DynamicDetailsActivity.getIntent(this, 
						((Dynamic) obj).dynamicId, ((Dynamic) obj).type, mApp.mCity.areaName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onEvent(int itemId) {
		switch (itemId) {
		case R.id.commit:
			Intent intent = new Intent(this, DynamicEditActivity.class);
			intent.putExtra("service", 1);
			startActivityForResult(intent, RESULT_SERVICE);
			return true;
	
			default:
				return false;
		}
	}
	
	public void setCurrentItem(int index) {
		setEmptyView(3);
		refreshDataAsync(paramIds, 0, 10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED counts as success.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case RESULT_SERVICE:
				// Switches to TYPE_SERVICE and reloads page 0 so the newly added entry appears.
				mType = 5;
				refreshDataAsync(paramIds, 0, 10);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Unregistering pairs with the registration in onCreate, so the receiver does not outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * Applies praise and delete broadcasts to matching items in this list; extras missing from the
	 * intent read as 0.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();	
			int praisetCount = intent.getIntExtra("praisetCount", 0);
			int isPraised = intent.getIntExtra("isPraised", 0);
			int dynamicId = intent.getIntExtra("dynamicId", 0);
			if ("refresh_dynamic_list_praise".equals(action)) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Object obj = mAdapter.getItem(i);
					if (obj instanceof Dynamic && dynamicId == ((Dynamic) obj).dynamicId) {
						((Dynamic) obj).praisetCount = praisetCount;
						((Dynamic) obj).isPraised = isPraised;
						mAdapter.notifyDataSetChanged();
					}
				}
				
			} else if ("refresh_dynamic_list_delete".equals(action)) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Dynamic dynamic = (Dynamic) mAdapter.getItem(i);
					if (dynamic.dynamicId == dynamicId) {
						mAdapter.removeItem(dynamic);
						// Returns after the first match, which also stops the loop from reading
						// positions shifted by the removal.
						return;
					}
				}
			}
		}
	};
}
