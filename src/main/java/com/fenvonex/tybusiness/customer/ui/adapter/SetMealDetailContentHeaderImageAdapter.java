/*
 * Lists SMContent items as rows of an image with its text, sizing each image from the screen
 * width. setData refills the adapter's own list. getView loads imgpath through ImageWrapper, then
 * shape resizes the ImageView, and finally the text is set.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.wigdet.SMContent;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SetMealDetailContentHeaderImageAdapter extends BaseAdapter {
	
	private Context context;
	private List<SMContent> list;
	private ImageWrapper mImageWrapper;
	
	public SetMealDetailContentHeaderImageAdapter(Context context){
		this.context = context;
		this.list = new ArrayList<SMContent>();
		this.mImageWrapper = new ImageWrapper(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SMContent getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View mView, ViewGroup mCtv) {
		SMContent item = getItem(position);
		ViewHolder holder;
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(context).inflate(R.layout.contact_detail_set_meal_header_image_item, null);
			holder.logo = (ImageView) mView.findViewById(R.id.logo);
			holder.description = (TextView) mView.findViewById(R.id.describe);
			mView.setTag(holder);
		}else{
			holder = (ViewHolder) mView.getTag();
		}
		mImageWrapper.displayImage(item.imgpath, holder.logo, mImageWrapper.mImageOptions,null);
		// Sizing runs on every bind, so recycled rows also get the current width.
		shape(holder.logo);
		holder.description.setText(item.text);
		return mView;
	}
	public void setData(List<SMContent> list){
		if(list != null){
			// Empties the adapter's own list, then copies the new items into it. Null is ignored,
			// and nothing is notified.
			this.list.clear();
			this.list.addAll(list);
		}
	}
	
	/**
	 * Width is DeviceConfig.mWidth minus the business_brife dimension in pixels, and height is two
	 * thirds of the width. For example, 1080 and 60 give a width of 1020 and a height of 680. The
	 * cast requires the ImageView's parent in the layout to be a LinearLayout.
	 */
	private void shape(ImageView mImg) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImg.getLayoutParams();
		int width = DeviceConfig.mWidth - context.getResources().getDimensionPixelSize(R.dimen.business_brife);
		params.width = width;
		// The (int) cast truncates: a width of 1000 gives a height of 666.
		params.height = (int) (width / 1.5);
		mImg.setLayoutParams(params);
	}
	
	private class ViewHolder{
		ImageView logo;
		TextView description;
	}
}
