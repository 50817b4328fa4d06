/*
 * Lists the items of a set meal as text rows, each with product name, count and price. It starts
 * empty and takes its list through setData. getView reuses rows through a ViewHolder kept in each
 * row's tag.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.wigdet.SMContent;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the text part of a set meal: one row per item with its product, count and price.
 */
public class SetMealDetailContentHeaderTextAdapter extends BaseAdapter {

	private Context context;
	private List<SMContent> list;

	public SetMealDetailContentHeaderTextAdapter(Context context){
		this.context = context;
		this.list = new ArrayList<SMContent>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SMContent getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View mView, ViewGroup mCtv) {
		SMContent item = getItem(position);
		ViewHolder holder;
		if (mView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout params of the row layout are not
			// applied.
			mView = LayoutInflater.from(context).inflate(R.layout.set_meal_detail_content_header_text_item, null);
			holder.product = (TextView) mView.findViewById(R.id.tv_product_name);
			holder.num = (TextView) mView.findViewById(R.id.tv_num);
			holder.price = (TextView) mView.findViewById(R.id.tv_price);
			// The holder is stored once per inflated row, so recycled rows skip the findViewById
			// lookups.
			mView.setTag(holder);
		}else{
			holder = (ViewHolder) mView.getTag();
		}
		holder.product.setText(item.product);
		// The count shows as x followed by num, so num 2 gives x2.
		holder.num.setText("x" + item.num);
		// The price follows ¥ exactly as Java turns it into text, with no formatting here.
		holder.price.setText("¥" + item.price);
		return mView;
	}

	/**
	 * Keeps the caller's list by reference and ignores null; the caller notifies.
	 */
	public void setData(List<SMContent> list){
		if(list != null){
			this.list = list;
		}
	}

	/**
	 * Holds the three text fields of one row, so a recycled row need not look them up again.
	 */
	private class ViewHolder{
		TextView product;
		TextView num;
		TextView price;
	}
}
