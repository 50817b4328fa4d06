/*
 * Binds service entries to rows showing an image, a price, a type tag and an optional description.
 * getView recycles rows through a ViewHolder stored as the view's tag. It maps a numeric
 * serviceType to one of three tag labels or hides the tag, and hides the description when it is
 * empty. setData stores the given list as is and getData returns that same reference, so adapter
 * and caller share one list.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ServList;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailSeveseAdapter extends BaseAdapter {
	
	private Context context;
	private List<ServList> list;
	private ImageWrapper mImageWrapper;
	
	
	
	public ContactDetailSeveseAdapter(Context context){
		this.context = context;
		list = new ArrayList<ServList>();
		mImageWrapper = new ImageWrapper(context);
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ServList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ServList itemData = getItem(position);
		
		// A null convertView means a fresh row is inflated and its holder is filled. Otherwise the
		// holder from the recycled row's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vg_contact_service_item, null);
			holder.mServItemImg = (ImageView) convertView
					.findViewById(R.id.service_img);
			holder.mServPrice = (TextView) convertView
					.findViewById(R.id.service_money_text);
			holder.mServType = (TextView) convertView
					.findViewById(R.id.service_type);
			holder.mServDesc = (TextView) convertView
					.findViewById(R.id.service_descripte_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If serviceType is missing or not numeric, parseInt throws and the catch hides the type
		// tag; the description is bound either way.
		try{
				mImageWrapper.displayImage(itemData.logo, holder.mServItemImg, mImageWrapper.mImageOptions, null);
				holder.mServPrice.setText(itemData.price);
				// serviceType is parsed afresh for each comparison. The values 1, 2 and 3 each
				// show a label; any other number, for example 5, hides the tag. The image and
				// price calls sit in the same try, so an exception from them also skips to hiding
				// the tag.
				if(Integer.parseInt(itemData.serviceType) == 1){
					holder.mServType.setText("套餐");
					holder.mServType.setVisibility(View.VISIBLE);
				}else if(Integer.parseInt(itemData.serviceType) == 2){
					holder.mServType.setText("折扣");
					holder.mServType.setVisibility(View.VISIBLE);
				}else if(Integer.parseInt(itemData.serviceType) == 3){
					holder.mServType.setText("赠送");
					holder.mServType.setVisibility(View.VISIBLE);
				}else{
					// The tag must be hidden explicitly, since a recycled row may still show the
					// previous item's label.
					holder.mServType.setVisibility(View.GONE);
				}
		}catch (final Exception e) {
			e.printStackTrace();
			holder.mServType.setVisibility(View.GONE);
		}
		// Both branches set visibility, so a recycled row that hid its description shows it again
		// when the new item has one.
		if(TextUtils.isEmpty(itemData.description)){
			holder.mServDesc.setVisibility(View.GONE);
		}else{
			holder.mServDesc.setVisibility(View.VISIBLE);
			holder.mServDesc.setText(itemData.description);
		}
		return convertView;
	}
	
	public void setData(List<ServList> items) {
		// items must not be null, because getCount calls size on the stored list.
		list = items;
	}
	
	public List<ServList> getData(){
		return list;
	}

	private class ViewHolder {
		ImageView mServItemImg;
		TextView mServType;
		TextView mServPrice;
		TextView mServDesc;
	}
}
