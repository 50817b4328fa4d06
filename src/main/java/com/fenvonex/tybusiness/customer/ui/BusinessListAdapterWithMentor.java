/*
 * Adapter for the main list whose rows are BusinessListItemWithMentor views with a full-width
 * logo. The constructor sets two image display options on the shared mImageWrapper, one with
 * rounded corners and one with a fade-in; both show busslogo while loading, when the URI is empty
 * and when loading fails, and both cache in memory and on disc.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

public class BusinessListAdapterWithMentor extends BaseListAdapter{

	public BusinessListAdapterWithMentor(Context context) {
		super(context);
		// 设置显示参数
		DisplayImageOptions options = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo).showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc()
				.displayer(
						new RoundedBitmapDisplayer(context, ViewUtils.dpToPx(
								context, 10), 12)).build();

		// 圈圈图片
		DisplayImageOptions options_circle = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new FadeInBitmapDisplayer(context, 1000))
				.build();
		// Options set here apply to every row, since all rows receive this same mImageWrapper.
		mImageWrapper.mImageOptions = options;
		mImageWrapper.mCircleImageOptions = options_circle;
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup viewGroup, Object data) {
		BaseListItem list = new BusinessListItemWithMentor(context, mImageWrapper);
		list.setAdapter(mImageWrapper);
		
		ImageView imageView = (ImageView)list.findViewById(R.id.business_logo);
		RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)imageView.getLayoutParams());
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The logo height is the screen width times 14/31 in integer math, so a 1080-pixel width
		// gives 15120 / 31 = 487 pixels.
		params.height = DeviceConfig.mWidth*14/31;
		imageView.setLayoutParams(params);
		
		return list;
	}
}
