/*
 * Holds one list entry: a title, optional subtitle and hint, an icon resource, an id and a hot
 * count. Constructors that take a resource id resolve the title through the application at
 * construction time and reuse that id as mId.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import com.fenvonex.tybusiness.customer.RoadApp;

public class Item {
	public String mTitle;
	public String mHint;
	public int mIconRes = 0;
	public int mId = 0;
	public String mSubTitle;
	int mHotCount;
	
	public Item(String title, String subTitle) {
		mTitle = title;
		// Without a resource id, the item takes the platform's id attribute constant as its id.
		mId = android.R.attr.id;
		mSubTitle = subTitle;
		mHotCount = 0;
	}
	
	public Item(int id) {
		mTitle = RoadApp.getApplication().getString(id);
		mIconRes = 0;
		mId = id;
		mHotCount = 0;
	}
	
	public Item(int id, String hint) {
		mTitle = RoadApp.getApplication().getString(id);
		mSubTitle = hint;
		mId = id;
		mHotCount = 0;
	}
	
	public Item(int id, int iconRes) {
		mTitle = RoadApp.getApplication().getString(id);
		mIconRes = iconRes;
		mId = id;
		mHotCount = 0;
	}
	

	public Item(int id, int iconRes, String hint) {
		mTitle = RoadApp.getApplication().getString(id);
		mSubTitle = hint;
		mIconRes = iconRes;
		mId = id;
		mHotCount = 0;
	}
	
	public Item(int id, String title, int iconRes, int hotCount) {
		mTitle = title;
		mIconRes = iconRes;
		mId = id;
		mHotCount = hotCount;
	}
	
	public Item(int id, String title, String subtitle, int iconRes) {
		mTitle = title;
		mSubTitle = subtitle;
		mIconRes = iconRes;
		mId = id;
		mHotCount = 0;
	}
}
