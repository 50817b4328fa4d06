/*
 * Lets the user pick a nearby shop as a location. onCreate adds a header view and requests the
 * first 10 shops near DeviceConfig's coordinates. refreshData calls the listNearByShops service,
 * and onNetFinished puts the results into a new AddressListAdapter. A click returns the choice
 * with result code 3 and closes the screen; empty name, city and id mean that position 1 was
 * chosen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.ShopAddress;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

public class DynamicAddressList extends GDListActivity {

	private AddressListAdapter mAdapter;
	private String addressId;

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, DynamicAddressList.class);
		return intent;
	}

	/**
	 * addressId is passed on to the adapter. When it is non-empty, the header's address_select
	 * view is hidden.
	 */
	public static Intent getIntent(Context context, String addressId) {
		Intent intent = new Intent(context, DynamicAddressList.class);
		intent.putExtra("addressId", addressId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我在这里");
		addressId = getIntent().getStringExtra("addressId");
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.vg_dynamic_address,
				null);
		if (!TextUtils.isEmpty(addressId)) {
			mHeadView.findViewById(R.id.address_select).setVisibility(View.GONE);
		}
		getListView().getRefreshableView().addHeaderView(mHeadView);
		getListView().getRefreshableView().setDividerHeight(0);
		getListView().getRefreshableView().setDivider(null);
		// Requests offset 0 and a count of 10; refreshData does not use the name argument.
		refreshDataAsync(null, 0, 10);
	}

	@Override
	public Object refreshData(String name, int offset, int num) {
		Object result = null;
		try {
			HashMap<String,String> keys = new HashMap<String,String>();
			keys.put("longitude", String.valueOf(DeviceConfig.longitude));
			keys.put("latitude", String.valueOf(DeviceConfig.latitude));
			result = mApp.getWebServiceController("demo").listContents(
					"listNearByShops", offset, num, keys, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public synchronized void onNetFinished(int id, int what, ResponseResult res) {
		switch (id) {
		case NET_REQ_REFRESH_DATA:
			// On success, a fresh adapter filled with the returned list replaces any earlier one.
			// On a non-zero code, the server message is shown as a toast and the list is left
			// unchanged.
			if (res.code == 0) {
				mAdapter = new AddressListAdapter(this,addressId);
				mAdapter.addItem((List) res.mContent);
				setListAdapter(mAdapter);
			} else {
				showToast(res.msg);
			}
			break;
		}
	}
	
	@Override    
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// Position 1 returns empty strings for all three extras. Other positions are offset by 2
		// to index the adapter, so position 2 returns the first shop.
		if(position==1){
			intent.putExtra("name", "");
			intent.putExtra("city",  "");
			intent.putExtra("id",  "");
		}else{
			ShopAddress shop = (ShopAddress) mAdapter.getItem(position-2);
			intent.putExtra("city", shop.cityName);
			intent.putExtra("name", shop.name);
			intent.putExtra("id", shop.shopId);
		}
		// The result carries name, city and id under result code 3. The adapter is cleared after
		// finish() is requested.
		setResult(3,intent);
		finish();
		mAdapter.clear();
	}
	
}
