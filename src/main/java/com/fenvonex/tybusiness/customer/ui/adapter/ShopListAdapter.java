/*
 * Lists shops as shop_item rows with a name, an address and a button that carries the row's
 * ShopElement in its tag. The listener given to the constructor is attached only for shops not yet
 * accepted, and its handler can read the shop from the button's tag. Data arrives through either
 * setDataSource overload; each replaces what is shown and notifies.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ShopElement;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShopListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ShopElement> shopArr = new ArrayList<ShopElement>();
	private View.OnClickListener listener;

	public ShopListAdapter(Context c, View.OnClickListener listener) {
		inflater = LayoutInflater.from(c);
		this.listener = listener;
	}

	/**
	 * Copies the map's values into the adapter's own list. Row order follows HashMap iteration,
	 * which is unspecified, and a null map throws NullPointerException.
	 */
	public void setDataSource(HashMap<String, ShopElement> hash) {
		shopArr.clear();
		Iterator<Map.Entry<String, ShopElement>> iterator = hash.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ShopElement> entry = iterator.next();
			ShopElement shopEl = entry.getValue();
			shopArr.add(shopEl);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list by reference, so a later map-based call clears and refills that same
	 * list. A null list gives a count of 0.
	 */
	public void setDataSource(ArrayList<ShopElement> arr){
		shopArr = arr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopArr == null ? 0 : shopArr.size();
	}

	@Override
	public Object getItem(int position) {
		return shopArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.shop_item, null);

			holder.shopName = (TextView) convertView.findViewById(R.id.item_shopname);

			holder.shopAddress = (TextView) convertView.findViewById(R.id.item_shopaddress);

			holder.shopDetail = (Button) convertView.findViewById(R.id.item_imgbtn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopElement se = shopArr.get(position);

		holder.shopName.setText(se.shopName);

		holder.shopAddress.setText(se.shopAddress);

		// A shop with no acceptId gets the listener and "查看". An accepted shop has its listener
		// removed and its text changed.
		if(TextUtils.isEmpty(se.acceptId)){
			holder.shopDetail.setOnClickListener(listener);
			holder.shopDetail.setText("查看");
		}else{
			holder.shopDetail.setOnClickListener(null);
			holder.shopDetail.setText("已接受");
		}
		// The tag is set on every bind, even for accepted shops, so it always matches the row's
		// current shop.
		holder.shopDetail.setTag(se);

		return convertView;
	}

	private class ViewHolder {
		TextView shopName;
		TextView shopAddress;

		Button shopDetail;
	}
}
