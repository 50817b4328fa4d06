/*
 * Backs the service list: each row shows the item's icon, name and info, plus a check image taken
 * from isSelected. The activity replaces the list with setData and flips flags on the items it
 * gets from getData, then calls notifyDataSetChanged to redraw.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemAdapter extends BaseAdapter{

    private Context context;
    private List<Contact> list;
    private ImageWrapper imageWrapper;

    public ServiceItemAdapter(Context context, ImageWrapper imageWrapper) {
        this.context = context;
        // Starts empty, so the list shows no rows until setData is called.
        this.list = new ArrayList<>();
        this.imageWrapper = imageWrapper;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Contact getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; item ids play no part here.
        return 0;
    }

    /**
     * Reuses recycled rows through the ViewHolder kept in the view's tag and inflates only when
     * none is given.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_list_item, null);
            holder.itemLogo = (ImageView) convertView.findViewById(R.id.service_logo);
            holder.itemName = (TextView) convertView.findViewById(R.id.service_name);
            holder. itemDescription = (TextView) convertView.findViewById(R.id.service_description);
            holder.itemCheck = (ImageView) convertView.findViewById(R.id.service_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageWrapper.displayImage(item.itemIcon, holder.itemLogo);
        holder.itemName.setText(item.itemName);
        holder.itemDescription.setText(item.info);
        // Only the text "1" shows as checked; any other value, null included, shows as unchecked.
        if ("1".equals(item.isSelected)) {
            holder.itemCheck.setImageResource(R.drawable.pay_checked);
        } else {
            holder.itemCheck.setImageResource(R.drawable.pay_check_no);
        }
        return convertView;
    }

    /**
     * Keeps the given list itself, so changes made through getData appear on the next redraw. A
     * null list would make getCount throw.
     */
    public void setData(List<Contact> list) {
        this.list = list;
    }

    public List<Contact> getData() {
        return list;
    }


    /**
     * Caches a row's four views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView itemLogo;
        TextView itemName;
        TextView itemDescription;
        ImageView itemCheck;
    }
}
