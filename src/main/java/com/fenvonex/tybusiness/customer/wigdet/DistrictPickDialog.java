/*
 * Shows a two-column picker: the current city's districts in county_list and the selected
 * district's business areas in district_list. Districts come from DataCache under a per-city key,
 * or else from a network task whose successful result is cached. An EmptyView stands in until
 * updateUI swaps in the real layout. Tapping a business area passes "district area" text and the
 * area id to mCommitListener, then dismisses the dialog.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.BusinessArea;
import com.fenvonex.tybusiness.customer.data.District;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DistrictPickDialog extends GDDialog implements AdapterView.OnItemClickListener {
	/**
	 * The task id that onNetFinished matches to recognise the district-list response.
	 */
	private static final int NET_REQ_REFRESH_LIST = 1;

	List<Content> mItems;
	private ListView mCountyLv;
	private ListView mDistrictLv;
	DistrictListAdapter mCountyAdapter;
	DistrictListAdapter mDistrictAdapter;
	int mDistrictId = -1;
	/**
	 * Index into mItems of the district whose business areas fill the right-hand list.
	 */
	int mSelected = 0;

	private Context mContext;

	public DistrictPickDialog(Context context, int districtId) {
		super(context);
		mDistrictId = districtId;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setTitle(R.string.shopping_district);

		mCountyAdapter = new DistrictListAdapter(getContext());
		mDistrictAdapter = new DistrictListAdapter(getContext());

		refreshDataAsync(null, 0, 0);
	}

	@Override
	protected void onSetContentView() {
		// A placeholder shown while data loads; updateUI later replaces it with vg_address_pick.
		EmptyView emptyView = new EmptyView(getContext());
		emptyView.setEmptyView(2);
		View fullView = setContentLayout(emptyView);

		ViewGroup.LayoutParams params = fullView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height is 70% of DeviceConfig.mHeight; for example, 1280 gives 896.
		params.height = (int) (DeviceConfig.mHeight * 0.7);
		fullView.setLayoutParams(params);
	}

	void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
		// The key is specific to the current city, for example "DistrictList12" when areaId is
		// "12". A null or empty cached list falls through to the network request.
		List<Content> temps = DataCache.loadList(District.class, "DistrictList" + mApp.mCity.areaId);

		if (temps != null && temps.size() > 0) {
			mItems = temps;
			updateUI();
		} else {

			addTask(NET_REQ_REFRESH_LIST, mNetworkManager.new NetRequireRunner() {

				@Override
				public Object onNetRequire(ResponseResult resp) {
					return refreshData(type, pageNo, pageSize);
				}
			});
		}
	}

	/**
	 * Runs inside the network task and asks for up to 100 District records filtered by cityId. On
	 * any exception it returns null.
	 */
	Object refreshData(String type, int pageNo, int pageSize) {
		Object respData = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cityId", mApp.mCity.areaId);
			respData = mApp.getWebServiceController("demo")
					.listContents(District.class.getSimpleName(), 0L, 100L, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respData;

	}

	@Override
	public synchronized void onNetFinished(int taskId, int taskState, ResponseResult resp) {

		if (taskId == NET_REQ_REFRESH_LIST) {
			// A code of 0 means success: the result is cached so the next opening of the dialog
			// skips the network. Any other code only shows resp.msg.
			if (resp.code == 0){
				mItems = (List<Content>) resp.mContent;
				DataCache.save(mItems, "DistrictList" + mApp.mCity.areaId);
				updateUI();
			} else {
				this.showToast(resp.msg);
			}
		}
	}

	void updateUI() {
		try {
			View fullView = setContentLayout(R.layout.vg_address_pick);

			ViewGroup.LayoutParams params = fullView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = (int) (DeviceConfig.mHeight * 0.7);
			fullView.setLayoutParams(params);

			mCountyLv = (ListView) findViewById(R.id.county_list);
			mCountyLv.setSelected(true);
			mCountyLv.setOnItemClickListener(this);

			mDistrictLv = (ListView) findViewById(R.id.district_list);
			mDistrictLv.setOnItemClickListener(this);

			mCountyAdapter.clear();
			mCountyAdapter.addItem(mItems);

			mCountyLv.setAdapter(mCountyAdapter);
			// Every refresh resets the selection to the first district and fills the right-hand
			// list from it.
			mSelected = 0;
			mCountyLv.setSelection(mSelected);
			View view = mCountyLv.getSelectedView();
			if (view != null)
				view.setBackgroundColor(Color.WHITE);

			mDistrictAdapter.clear();
			final District district = (District) mItems.get(mSelected);
			mDistrictAdapter.addItem(convertList(district.businesses));
			mDistrictLv.setAdapter(mDistrictAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies each BusinessArea into a List<Content> for the adapter. A null list throws inside the
	 * loop, which is caught, so an empty list is returned.
	 */
	List<Content> convertList(List<BusinessArea> list) {
		List<Content> items = new ArrayList<Content>();
		try {
			for (BusinessArea item : list) {
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
			case R.id.county_list:
				{
					// The row id is used directly as an index into mItems.
					mSelected = (int) id;
					mDistrictAdapter.clear();
					final District district = (District) mItems.get(mSelected);
					mDistrictAdapter.addItem(convertList(district.businesses));

					// Every visible row is reset to screen_bg, and then only the tapped row is
					// turned white.
					int count = adapterView.getChildCount();
					for (int i = 0; i < count; i++) {
						View lv = adapterView.getChildAt(i);
						lv.setBackgroundColor(mContext.getResources().getColor(R.color.screen_bg));
					}
					view.setBackgroundColor(Color.WHITE);
				}
				break;

			case R.id.district_list:
				if (mCommitListener != null) {
					final District district = (District) mItems.get(mSelected);
					// The area is taken by row id from the businesses of the district currently
					// selected in the left-hand list.
					final BusinessArea ba = district.businesses.get((int) id);
					mCommitListener.onCommit(DistrictPickDialog.this, district.areaName + " " + ba.businessAreaName,
							ba.businessAreaId);
				}
				// The dialog is dismissed even when no commit listener is set.
				dismiss();
				break;
			
			default :
				break;
		}

	}
	
}
