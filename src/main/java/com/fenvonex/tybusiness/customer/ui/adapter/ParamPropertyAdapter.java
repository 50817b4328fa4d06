/*
 * Adapts a list of PropertyElement values into gallery_item rows, each with a boxed text label
 * taken from paramImg and a name, and highlights one row chosen by index. Callers hand over the
 * list with setDataSource, move the highlight with setSelectedIndex and hide or show the label box
 * with setPerson. Each setter calls notifyDataSetChanged so the bound views redraw. getView reuses
 * recycled rows through a ViewHolder stored in the view's tag.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.PropertyElement;
import com.prilenix.biz.R;

import java.util.ArrayList;

public class ParamPropertyAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    /**
     * Held by reference, not copied; it stays null until setDataSource is called, and getCount
     * then reports 0.
     */
    private ArrayList<PropertyElement> propertyArr;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * call, and an index outside the list highlights nothing.
     */
    private int selectedIndex = 0;
    private boolean person = false;

    public ParamPropertyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDataSource(ArrayList<PropertyElement> arr) {
        propertyArr = arr;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * 是否显示为人数; 为人数时隐藏图片文字
     */
    public void setPerson(boolean timeorperson) {
        person = timeorperson;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return propertyArr == null ? 0 : propertyArr.size();
    }

    @Override
    public Object getItem(int position) {
        return propertyArr.get(position);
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

            convertView = inflater.inflate(R.layout.gallery_item, null);

            holder.valueImg = (TextView) convertView.findViewById(R.id.item_imgvalue);

            holder.valueName = (TextView) convertView.findViewById(R.id.item_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PropertyElement el = propertyArr.get(position);

        // Visibility is set in both branches because a recycled row may still carry the GONE state
        // from an earlier bind.
        if(false == person) {
            holder.valueImg.setVisibility(View.VISIBLE);
            holder.valueImg.setText(el.paramImg);
        } else {
            holder.valueImg.setVisibility(View.GONE);
        }

        holder.valueName.setText(el.paramName);

        // Colours and the label background are reset on every bind. For example, with
        // selectedIndex 2, row 2 gets an opaque red name and white label text on choose_bg_s, and
        // every other row gets black text on choose_bgs.
        if (selectedIndex == position) {
            holder.valueName.setTextColor(0XFFFF0000);
            holder.valueImg.setBackgroundResource(R.drawable.choose_bg_s);
            holder.valueImg.setTextColor(0XFFFFFFFF);
        } else {
            holder.valueName.setTextColor(0XFF000000);
            holder.valueImg.setBackgroundResource(R.drawable.choose_bgs);
            holder.valueImg.setTextColor(0XFF000000);
        }

        return convertView;

    }

    /**
     * Caches the two TextViews found once at inflation so later binds skip findViewById.
     */
    private class ViewHolder {
        public TextView valueImg;
        public TextView valueName;
    }
}
