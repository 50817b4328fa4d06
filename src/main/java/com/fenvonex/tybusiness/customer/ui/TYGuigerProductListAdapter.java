/*
 * Lists a guider's products for a single choice before ordering. getView binds each row, then
 * attaches the same handler to the radio button and the row body. The handler unchecks the
 * previous product at pos, checks the tapped one, stores its position, tells the ItemClickListener
 * and redraws the list, so the checked rows and the activity's pos change together.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.listener.ItemClickListener;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 点击立即下单,为了选择预订的是导游下的那个产品,我们的动态加载该页面时,需要用到
 */
public class TYGuigerProductListAdapter extends BaseListAdapter{
    private Context context;
    private ItemClickListener listener;
    public TYGuigerProductListAdapter(Context context,ItemClickListener listener) {
        super(context);
        this.context=context;
        this.listener=listener;
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        // Each row is a TYGuiderProductListItem using this adapter's image wrapper.
        BaseListItem listItemView = new TYGuiderProductListItem(context, mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

    /**
     * Position of the currently checked product. -1 means none, so there is nothing to uncheck on
     * the first tap.
     */
    int pos=-1;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused. A new row is only built when the list has none to recycle, and binding
        // below runs every time.
        if (convertView == null) {
            BaseListItem listItemView = newView(mContext, parent, mItems.get(position));
            listItemView.setAdapter(mImageWrapper);
            convertView = listItemView;
        }

        final Content content = mItems.get(position);
        ((BaseListItem) convertView).bind(mContext, content);
        RadioButton rb_check=(RadioButton) ((BaseListItem) convertView).findViewById(R.id.rb_checked);
        RelativeLayout rl_product_item=(RelativeLayout) ((BaseListItem) convertView).findViewById(R.id.rl_product_item);
        // Handlers are set again on every bind, so each captures this call's position and content
        // rather than those of the row's earlier item.
        rb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product product=(Product) content;
                // Clearing the old flag first keeps at most one product checked. For example,
                // tapping row 0 and then row 2 unchecks 0 and checks 2.
                if(pos>=0){
                    ((Product) mItems.get(pos)).isChecked=false;
                }
                product.isChecked=true;
                pos=position;
                // This reports the choice to the activity, which keeps its own copy of pos for the
                // order button.
                listener.itemClick(position,product);
                // Redrawing makes each row's radio button pick up its product's new isChecked
                // value.
                notifyDataSetChanged();
            }
        });

        // Tapping anywhere on the row does the same thing as tapping its radio button.
        rl_product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product product=(Product) content;
                if(pos>=0){
                    ((Product) mItems.get(pos)).isChecked=false;
                }
                product.isChecked=true;
                pos=position;
                listener.itemClick(position,product);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
