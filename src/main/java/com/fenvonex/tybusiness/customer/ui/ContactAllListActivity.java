/*
 * Supplies the nearby-people list to ContactListActivity. refreshData requests one page of
 * personnearby content for the current city, plus any filters added by addFilters, and returns
 * null if the request throws.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

public class ContactAllListActivity extends ContactListActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getGDActionBar().setTitle("附近的人");

	}

	@Override
	public Object refreshData(String sortParam, int pageNum, int pageSize) {
		Object result = null;
		try {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("cityId", String.valueOf(mApp.mCity.areaId));
			addFilters(args);
			result = mApp
					.getWebServiceController("demo")
					.listContents("personnearby", pageNum, pageSize, args,
							(false), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
