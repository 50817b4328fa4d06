/*
 * Fills one product row in the guider's product picker with price, name, sales count and
 * satisfaction. The radio button mirrors the product's isChecked flag, which
 * TYGuigerProductListAdapter keeps so that only one product is checked.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**导游详情.子视图.
 */
public class TYGuiderProductListItem extends BaseListItem {
    private Context mContext;
    public TYGuiderProductListItem(Context context, ImageWrapper imageWrapper) {
        super(context, imageWrapper);
        mContext = context;
        inflate(context, R.layout.ty_guider_product_item, this);
    }

    public TYGuiderProductListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onBind() {
        Product product = (Product) mContent;

        RadioButton rb_checked=(RadioButton) findViewById(R.id.rb_checked);

        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // The raw price goes through RMBUtils.FtoYValueSplit with 2 as its second argument, and
        // the result is shown after "¥ ".
        tv_price.setText("¥ " + RMBUtils.FtoYValueSplit(product.price, 2));

        TextView tv_business_title = (TextView) findViewById(R.id.tv_business_title);
        tv_business_title.setText(product.name);

        TextView tv_business_count = (TextView) findViewById(R.id.tv_business_count);
        tv_business_count.setText(product.saled + "人购买");

        TextView tv_business_satisfaction = (TextView) findViewById(R.id.tv_business_satisfaction);
        tv_business_satisfaction.setText(product.evaluateNumber + "%满意度");

        // The flag is applied both ways, because a reused row may still show an earlier product's
        // check.
        if(product.isChecked){
            rb_checked.setChecked(true);
        }else{
            rb_checked.setChecked(false);
        }
    }
}
