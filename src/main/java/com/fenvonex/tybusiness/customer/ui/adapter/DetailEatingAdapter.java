/*
 * Adapter for a goods list whose rows have plus and minus buttons. It keeps its own list of
 * GoodsElement items, but when drawing a row it prefers the entry with the same goods id from a
 * selection map shared with the caller, so the count shown follows that map. Both buttons use one
 * listener passed in by the caller and carry the displayed GoodsElement as their tag, so the
 * listener can tell which goods was tapped.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailEatingAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private View.OnClickListener listener;
		private ArrayList<GoodsElement> dataArr = new ArrayList<GoodsElement>();
		/**
		 * The caller's map, held by reference and never written here; keys are goods ids turned
		 * into strings.
		 */
		private HashMap<String, GoodsElement> mSelectedMap;

		public DetailEatingAdapter(Context c,
				HashMap<String, GoodsElement> selectedMap,
				View.OnClickListener l) {
			listener = l;
			mSelectedMap = selectedMap;
			inflater = LayoutInflater.from(c);
		}

		/**
		 * Appends in order, keeping duplicates, and refreshes the list once for the whole batch.
		 */
		public void addItems(ArrayList<GoodsElement> arr) {
			for (GoodsElement c : arr) {
				dataArr.add(c);
			}
			notifyDataSetChanged();
		}

		public void addItem(GoodsElement c) {
			dataArr.add(c);
			notifyDataSetChanged();
		}

		public void clear() {
			dataArr.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataArr.size();
		}

		@Override
		public Object getItem(int position) {
			return dataArr.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it changes whenever items are cleared or reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are looked up and the shared listener attached only when a row is first
			// inflated; reused rows change only their text, tags and button state.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_shop_eating, null);
				viewHolder.itemIcon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				viewHolder.itemName = (TextView) convertView
						.findViewById(R.id.item_name);
				viewHolder.itemPrice = (TextView) convertView
						.findViewById(R.id.item_price);
				viewHolder.itemUp = (ImageButton) convertView
						.findViewById(R.id.btn_up);
				viewHolder.itemUp.setOnClickListener(listener);
				viewHolder.itemNum = (TextView) convertView
						.findViewById(R.id.tv_count);
				viewHolder.itemDown = (ImageButton) convertView
						.findViewById(R.id.btn_down);
				viewHolder.itemDown.setOnClickListener(listener);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GoodsElement orderGoods = dataArr.get(position);
			// The key must use the same String.valueOf form of mGoodsId as the keys in the
			// selection map, or no row will ever match.
			String key = String.valueOf(orderGoods.mGoodsId);
			
			/**点击 + – 号 时时更新 商品数量， 价格 开始 */
			if (mSelectedMap.containsKey(key)) {
				// The selected copy replaces the list item, so its number and price are shown and
				// tagged; the minus button is enabled only for goods already in the map.
				orderGoods = mSelectedMap.get(key);
				viewHolder.itemDown.setEnabled(true);
			} else {
				viewHolder.itemDown.setEnabled(false);
			}
			viewHolder.itemName.setText(orderGoods.mGoodsName);
			viewHolder.itemPrice.setText("￥" + StringUtils.formatDecimal(orderGoods.mGoodsPrice));
			viewHolder.itemNum.setText(String.valueOf(orderGoods.mGoodsNumber));
			/**tag */
			viewHolder.itemDown.setTag(orderGoods);
			viewHolder.itemUp.setTag(orderGoods);
			/**点击 + – 号 时时更新 商品数量， 价格 结束 */
			return convertView;
		}

		private class ViewHolder {
			public ImageView itemIcon;
			public TextView itemName;
			public TextView itemPrice;
			public ImageButton itemDown;
			public ImageButton itemUp;
			public TextView itemNum;
		}
	}
