/*
 * Shows SetMeal entries as set_meal_consumption_item rows, each with two images, a title, a shop
 * name framed in dashes, a fixed "已支付" state and a delete button. The list is set with setData and
 * read back with getData; setData does not notify, so the caller must call notifyDataSetChanged. A
 * delete tap hands the row index and the item to TYOrderOfReceiveListNewActivity.deletePlans. The
 * context passed to the constructor must therefore be that activity, or the cast in the click
 * handler throws ClassCastException.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.TYOrderOfReceiveListNewActivity;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SetMealConsumptionAdapter extends BaseAdapter {
	
	private Context context;
	private List<SetMeal> list;
	private ImageWrapper mImageWrapper;
	
	public SetMealConsumptionAdapter(Context context){
		this.context = context;
		this.list = new ArrayList<SetMeal>();
		// One ImageWrapper per adapter loads the images of every row.
		this.mImageWrapper = new ImageWrapper(context);
	}
	
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SetMeal getItem(int position) {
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
		final SetMeal item = getItem(position);
		ViewHolder holder;
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(context).inflate(R.layout.set_meal_consumption_item, null);
			holder.logo = (ImageView) mView.findViewById(R.id.set_meal_logo);
			holder.name = (TextView) mView.findViewById(R.id.set_meal_name);
			holder.shopName = (TextView) mView.findViewById(R.id.shop_name);
			holder.payState = (TextView) mView.findViewById(R.id.pay_state);
			holder.memberLogo = (CircleImageView) mView.findViewById(R.id.member_logo);
			holder.memberName = (TextView) mView.findViewById(R.id.member_name);
			holder.deleteBtn = (Button) mView.findViewById(R.id.delete_btn);
			
			
			mView.setTag(holder);
		}else{
			holder = (ViewHolder) mView.getTag();
		}
		// The logo is loaded with the business default and the member logo with the person
		// default, both through mImageWrapper.
		mImageWrapper.displayImage(item.picUrl, holder.logo, mImageWrapper.getDefaultBusinessLogo(context),null);
		mImageWrapper.displayImage(item.picUrl, holder.memberLogo, mImageWrapper.getDefaultPersonLogo(context),null);
		holder.name.setText(item.title);
		// For a shopsName of "A" the label reads "- A -"; a null shopsName prints "null" between
		// the dashes, through string concatenation.
		holder.shopName.setText("- "+item.shopsName+" -");
		holder.payState.setText("已支付");
		// The position goes into the button's tag and the listener is replaced on every bind. A
		// recycled button therefore reports the row it shows now, not the row it was created for.
		holder.deleteBtn.setTag(position);
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				((TYOrderOfReceiveListNewActivity)context).deletePlans(index, item);
			}
		});
		return mView;
	}
	public List<SetMeal> getData(){
		return list;
	}
	/**
	 * Keeps the caller's list by reference; a null argument leaves the current list in place.
	 */
	public void setData(List<SetMeal> list){
		if(list != null){
			this.list = list;
		}
	}

	private class ViewHolder{
		ImageView logo;
		TextView name;
		TextView shopName;
		CircleImageView memberLogo;
		TextView memberName;
		Button deleteBtn;
		TextView payState;
	}
}
