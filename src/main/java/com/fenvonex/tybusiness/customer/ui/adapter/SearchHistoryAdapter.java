/*
 * Shows search-history keywords in a list and narrows them by a substring the user types. All
 * items live in dataArr, and fliter rebuilds fliterArr from it. getCount, getItem and getView read
 * only fliterArr, so the rows on screen are always the filtered view. addItem and addItems append
 * and then rerun fliter with the last key, so new entries obey the current filter.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.bravobex.studio.util.StringUtil;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Every element must be a KeywordElement, because fliter and getView cast to it.
     */
    private List<Content> dataArr = new ArrayList<Content>(); 
    private List<Content> fliterArr = new ArrayList<Content>(); 
    
    /**
     * Last filter key, stored already lowercased and reused by addItem and addItems.
     */
    private String mKey = "";
    public SearchHistoryAdapter(Context c){inflater = LayoutInflater.from(c);}

	public void addItems(List<Content> arr) {
		for (Content c : arr) {
			dataArr.add(c);
		}
		fliter(mKey);
	}
	public void addItem(Content c) {
        dataArr.add(c);
        fliter(mKey);
    }

    /**
     * 清除缓存
     */
	public void clear() {
		// Both lists are emptied but mKey is kept, so items added afterwards are still filtered by
		// the old key.
		dataArr.clear();
		fliterArr.clear();
		notifyDataSetChanged();
	}
    
    
	/**
	 * 过滤
	 */
	public void fliter(String key) {
		// key must not be null. Key and names are compared lowercased, so "AB" matches "xab" and
		// "XAB".
		this.mKey = key.toLowerCase();
		fliterArr.clear();
		// When StringUtil.isNull reports the key empty, every item is copied in its stored order.
		// Otherwise only items whose lowercased name contains the key are copied, and they keep
		// their order.
		if(StringUtil.isNull(mKey)){
			for(Content el : dataArr){
				fliterArr.add(el);
			}
		}else {
			for(Content el : dataArr){
				if(((KeywordElement)el).mKeyName.toLowerCase().contains(mKey)) {
					fliterArr.add(el);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	
    @Override
    public int getCount() {
        return fliterArr.size();
    }
    
    @Override
    public Object getItem(int position) {
        return fliterArr.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(
            		R.layout.list_item_search_history, null);

            holder.itemImg = (ImageView) convertView
                    .findViewById(R.id.item_img);

            holder.itemName = (TextView) convertView
                    .findViewById(R.id.item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // position indexes the filtered list, so row 0 is the first match rather than the first
        // stored keyword.
        KeywordElement el = (KeywordElement)fliterArr.get(position);
        
        holder.itemName.setText(el.mKeyName);
        
        return convertView;
    }
    
    
    private class ViewHolder {
        public ImageView itemImg;
        public TextView itemName;
    }
}
