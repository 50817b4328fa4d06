/*
 * Adapter for the discover list that builds each row as a TYDiscoverListItem and makes the row
 * open TYWebViewNewActivity. A Banner opens its lucUrl titled lucName, a TYDiscover opens its
 * detail_url titled dis_title, and any other item type does nothing on click.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.TYDiscover;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class TYDiscoverListAdapter extends BaseListAdapter{
	private Context mContext;
	private Banner banner;
	public TYDiscoverListAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem listItemView = 	new TYDiscoverListItem(context, mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Object obj = getItem(position);
		// The listener is set again on every getView because a recycled row view would otherwise
		// keep the previous item's target.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(obj instanceof Banner){
					banner = (Banner)obj;
					mContext.startActivity(TYWebViewNewActivity.getIntent(mContext, banner.lucUrl, banner.lucName,false));
				}
				else if(obj instanceof TYDiscover){
					TYDiscover disInfo = (TYDiscover)obj;
					mContext.startActivity(TYWebViewNewActivity.getIntent(mContext, disInfo.detail_url,disInfo.dis_title,false));
				}
			}
		});
		return view;
	}
	
}
