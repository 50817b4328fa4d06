/*
 * Row view for one TYDiscover entry that shows the remote image when image_url is set, and
 * otherwise one of three bundled drawables chosen by dis_date.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenvonex.tybusiness.customer.data.TYDiscover;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class TYDiscoverListItem extends BaseListItem {
	private Context mContext; 

	public TYDiscoverListItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		mContext = context;
		// The layout is inflated into this view itself, which is where onBind's findViewById
		// looks.
		View.inflate(context, R.layout.ty_discover_list_item, this);
	}

	public TYDiscoverListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onBind() {
		TYDiscover discover = (TYDiscover)mContent;
		ImageView iv_discover = (ImageView)findViewById(R.id.iv_discover);
		if(!TextUtils.isEmpty(discover.image_url)){
			mImageWrapper.displayImage(discover.image_url, 
					iv_discover, 
					mImageWrapper.getDefaultBusinessLogo(getContext()), 
					null);
		}else{
			// Cancelling first keeps a pending load for a previously bound item from replacing the
			// bundled drawable on a recycled row.
			mImageWrapper.cancelDisplayTask(iv_discover);
			iv_discover.setImageBitmap(null);
			// "1".endsWith(dis_date) holds for "1"; among upList's values, "2" gives discover_2,
			// while "3" or any other value gives discover_3.
			if("1".endsWith(discover.dis_date)){
				iv_discover.setImageResource(R.drawable.discover_1);
			}else if("2".endsWith(discover.dis_date)){
				iv_discover.setImageResource(R.drawable.discover_2);
			}else{
				iv_discover.setImageResource(R.drawable.discover_3);
			}
		}
	}
	
}
