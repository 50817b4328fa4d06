/*
 * Backs a ListView of orders, showing the order number, date, shop name and address, amounts, and
 * a status label with action buttons. The index passed to the constructor is fixed for the
 * adapter's life and picks, for every row, the status label and which of the action layouts and
 * the score layout are visible. Data enters through setDataSource or addItems, each followed by
 * notifyDataSetChanged, and getView binds one OrderElement per row through a cached ViewHolder.
 * One shared click listener serves all five action views, each tagged with the row's order.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderElement;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WPaymentAdapter extends BaseAdapter
{
    private ArrayList<OrderElement> shopArr = new ArrayList<OrderElement>();
    private LayoutInflater inflater;
    /**
     * Status mode of this list: 1, 2 and 3 each select a label and layout set in getView; other
     * values apply none.
     */
    private int index;
    private View.OnClickListener listener;
    public boolean isloading = false;
    public int curPage = 0;

    public WPaymentAdapter(Context context,View.OnClickListener listener,int index)
    {

        this.index = index;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Keys are discarded and rows take the HashMap's undefined iteration order.
     */
    public void setDataSource(HashMap<String,OrderElement> hash){
        shopArr.clear();
        Iterator<Map.Entry<String,OrderElement>> iterator = hash.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,OrderElement> e =  iterator.next();
            OrderElement shopEl = e.getValue();
            shopArr.add(shopEl);
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * The given list is used directly, not copied; a null list is tolerated by getCount, which
     * then reports no rows.
     */
    public void setDataSource(ArrayList<OrderElement> arr)
    {

        shopArr = arr;
        notifyDataSetChanged();
        
    }

    /**
     * Appends to the current backing list, which may be the list a caller passed to setDataSource.
     */
    public void addItems(ArrayList<OrderElement> items)
    {
        for (OrderElement el : items)
        {
            shopArr.add(el);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return shopArr == null ? 0 : shopArr.size();
    }

    @Override
    public Object getItem(int position)
    {

        return shopArr.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    /**
     * The suppression covers inflating rows with a null parent below, which lint reports.
     */
    @SuppressLint("InflateParams") 
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        // Only a freshly inflated row looks up its views and registers the listener; reused rows
        // take the holder from their tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_wpayment, null);
            holder.orderId = (TextView) convertView.findViewById(R.id.wpayment_number);
            holder.shopName = (TextView) convertView.findViewById(R.id.wpayment_name);
            holder.price = (TextView) convertView.findViewById(R.id.wpayment_price_value);
            holder.budgetPrice = (TextView) convertView.findViewById(R.id.wpayment_budget_price);
            holder.orderDate = (TextView) convertView.findViewById(R.id.wpayment_date);
            holder.shopAddress = (TextView) convertView.findViewById(R.id.wpayment_address);
            holder.wpayment = (TextView) convertView.findViewById(R.id.wpayment_txt);
            holder.wpayLayout = convertView.findViewById(R.id.wpayment_wpay_layout);
            holder.cancleOrder = (TextView) convertView.findViewById(R.id.wpayment_cancle);
            holder.cancleOrder.setOnClickListener(listener);
            holder.updateOrder = (TextView) convertView.findViewById(R.id.wpayment_update);
            holder.updateOrder.setOnClickListener(listener);
            holder.paymentOrder = (TextView) convertView.findViewById(R.id.wpayment_payment);
            holder.paymentOrder.setOnClickListener(listener);
            holder.epayLayout = convertView.findViewById(R.id.wpayment_epay_layout);
            holder.epay = (TextView) convertView.findViewById(R.id.wpayment_epay);
            holder.epay.setOnClickListener(listener);
            holder.hpayLayout = convertView.findViewById(R.id.wpayment_hpay_layout);
            holder.hpay = (TextView) convertView.findViewById(R.id.wpayment_hpay);
            holder.hpay.setOnClickListener(listener);
            holder.scoreLayout = convertView.findViewById(R.id.wpayment_score_layout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each order must carry a non-null shop, since its name and address are read directly.
        final OrderElement oe = shopArr.get(position);
        holder.orderId.setText(oe.orderNum);
        holder.orderDate.setText(oe.submitTime);
        // The budget price and the price are both filled from the same amounts value, formatted by
        // StringUtils.formatDecimal.
        holder.budgetPrice.setText(StringUtils.formatDecimal(oe.amounts));
        holder.shopName.setText(oe.shop.name);
        holder.shopAddress.setText(oe.shop.address);
        holder.price.setText(StringUtils.formatDecimal(oe.amounts));
        // Tagging every action view with the order lets the shared listener learn which order a
        // click belongs to.
        holder.cancleOrder.setTag(oe);
        holder.updateOrder.setTag(oe);
        holder.paymentOrder.setTag(oe);
        holder.epay.setTag(oe);
        holder.hpay.setTag(oe);

        // Each branch sets the label and all four layout visibilities explicitly; for an index
        // outside 1 to 3 none is set, so rows keep the label and visibility defined in the layout
        // file.
        if (index == 1)
        {// 待付款
            holder.wpayment.setText("待付款");
            holder.wpayLayout.setVisibility(View.VISIBLE);
            holder.epayLayout.setVisibility(View.GONE);
            holder.hpayLayout.setVisibility(View.GONE);
            holder.scoreLayout.setVisibility(View.VISIBLE);
        }
        else if (index == 2)
        {// 待评价
            holder.wpayment.setText("待评价");
            holder.wpayLayout.setVisibility(View.GONE);
            holder.epayLayout.setVisibility(View.VISIBLE);
            holder.hpayLayout.setVisibility(View.GONE);
            holder.scoreLayout.setVisibility(View.GONE);
        }
        else if (index == 3)
        {// 待分享
            holder.wpayment.setText("待分享");
            holder.wpayLayout.setVisibility(View.GONE);
            holder.epayLayout.setVisibility(View.GONE);
            holder.hpayLayout.setVisibility(View.VISIBLE);
            holder.scoreLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views and action layouts so reuse avoids repeated lookups.
     */
    private class ViewHolder
    {
    	TextView orderId;
        TextView shopName;
        TextView shopAddress;
        TextView orderDate;
        TextView budgetPrice;
        TextView price;
        TextView wpayment;
        View wpayLayout;
        TextView cancleOrder;
        TextView updateOrder;
        TextView paymentOrder;
        View epayLayout;
        TextView epay;
        View hpayLayout;
        TextView hpay;
        View scoreLayout;
    }

}
