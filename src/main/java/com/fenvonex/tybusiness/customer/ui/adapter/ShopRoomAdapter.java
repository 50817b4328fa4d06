/*
 * Backs a ListView of goods rows, each showing a name, a time window, the current price, a
 * struck-through market price, a party size and a submit button. Callers fill the list with
 * setDataSource, addItems or addItem, and each of these calls notifyDataSetChanged so the list
 * redraws. getView then binds one GoodsElement per row, reusing inflated rows through a ViewHolder
 * kept in the view's tag. The click listener given to the constructor is shared by every row's
 * button, and each button carries its element as a tag.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.bravobex.studio.util.StringUtil;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShopRoomAdapter extends BaseAdapter
{
    /**
     * Backing list for every row; getCount, getItem and getView read it by position.
     */
    private ArrayList<GoodsElement> dataArr = new ArrayList<GoodsElement>();
    private LayoutInflater inflater;
    private View.OnClickListener listener;
    public int curPage = 1;
    public int totalPage = 0;
    public boolean isloading = false;

    public ShopRoomAdapter(Context context,View.OnClickListener listener)
    {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rows follow the map's entry iteration order, which HashMap leaves undefined, and the keys
     * are dropped.
     */
    public void setDataSource(HashMap<String,GoodsElement> hash)
    {
        dataArr.clear();
        Iterator<Map.Entry<String,GoodsElement>> iterator = hash.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String,GoodsElement> entry = iterator.next();
            GoodsElement roomEl = entry.getValue();
            dataArr.add(roomEl);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The caller's list becomes the backing list itself, so later addItems, addItem or clear calls
     * change that same list.
     */
    public void setDataSource(ArrayList<GoodsElement> arr)
    {
        dataArr = arr;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<GoodsElement> arr)
    {
        for (GoodsElement item : arr)
        {
            dataArr.add(item);
        }
        notifyDataSetChanged();
    }

    public void addItem(GoodsElement item)
    {
        dataArr.add(item);
        notifyDataSetChanged();
    }

    public void clear()
    {
        dataArr.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return dataArr.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataArr.get(position);
    }

    /**
     * The id is just the position, so it does not follow an element when the list changes.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a row is inflated and its
        // child views are looked up once and cached in the holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_shoproom, null);
            holder.roomName = (TextView) convertView.findViewById(R.id.shoproom_name);
            holder.consumTime = (TextView) convertView.findViewById(R.id.shoproom_time);
            holder.nowPrice = (TextView) convertView.findViewById(R.id.shoproom_nowprice);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.shoproom_oldprice);
            // Strike-through is added to the paint's existing flags once, when the row is
            // inflated.
            holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.roomSubmit = (Button) convertView.findViewById(R.id.shoproom_submit);
            // The listener is attached only at inflation; rebinding a reused row changes only the
            // button's tag.
            holder.roomSubmit.setOnClickListener(listener);
            holder.consumPerson = (TextView) convertView.findViewById(R.id.shoproom_person);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsElement roomEl = dataArr.get(position);
        holder.roomName.setText(roomEl.mGoodsName);
        // When the consume time counts as empty for StringUtil.isNull, the start and end times are
        // shown joined by a dash instead.
        if(StringUtil.isNull(roomEl.mConsumeTime)){
        	 holder.consumTime.setText(roomEl.mStartTime+"-"+roomEl.mEndTime);
        }else{
        	 holder.consumTime.setText(roomEl.mConsumeTime);
        }
       
        holder.nowPrice.setText("￥"+roomEl.mGoodsPrice);
        // Concatenating with an empty string turns the value into text, so setText receives a
        // string rather than a resource id.
        holder.oldPrice.setText(""+roomEl.mGoodsMarketPrice);
        holder.consumPerson.setText("适合"+roomEl.mPersonNum);
        // Set on every bind so a recycled row's button reports the element now shown, not the one
        // it was inflated for.
        holder.roomSubmit.setTag(roomEl);
        return convertView;
    }

    /**
     * Holds a row's child views so getView skips findViewById when a row is reused.
     */
    private class ViewHolder
    {
        public TextView roomName;
        public TextView consumTime;
        public TextView consumPerson;
        public TextView nowPrice;
        public TextView oldPrice;
        public Button roomSubmit;
    }
}
