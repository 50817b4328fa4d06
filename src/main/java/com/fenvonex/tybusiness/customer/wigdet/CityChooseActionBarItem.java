/*
 * ActionBar item whose view comes from the city chooser layout. Once prepared, the item keeps a
 * reference to the spinner inside that view, and a click on the item does nothing.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.view.LayoutInflater;
import android.view.View;

import com.prilenix.biz.R;

import greendroid.widget.ActionBarItem;

public class CityChooseActionBarItem extends ActionBarItem {
	
	private View mSpinnerCity;
	private boolean mLoading = false;
	
	public CityChooseActionBarItem() {
		
	}

	@Override
	protected View createItemView() {
		LayoutInflater inflator = LayoutInflater.from(mContext);
		// Inflated against the action bar to get layout parameters, but not attached to it here.
		View view = inflator.inflate(R.layout.vg_action_bar_item_city_chooser, mActionBar, false);
			
		return view;
	}
	
	@Override
	protected void prepareItemView() {
		super.prepareItemView();
		
		mSpinnerCity = mItemView.findViewById(R.id.spinner_city_chooser);
		
	}
	
	@Override
	protected void onItemClicked() {
		
		
	}

}
