/*
 * Renders one transaction row: a label, a signed amount and a time taken from the bound
 * Transaction. The type code chooses the label and sign. Types 1, 4, 5, 6 and 8 are shown as
 * income with "+" in red, and types 2, 3 and 7 as outgoing with "-" in grey. The amount is
 * formatted with RMBUtils.FtoYValue at two decimals. The time is cut at its first dot.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Transaction;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class TYWalletListItem extends BaseListItem {
    public TYWalletListItem(Context context, ImageWrapper imageWrapper) {
        super(context, imageWrapper);
        // Both constructors inflate the same row layout into this view, so the later findViewById
        // calls find its labels.
        View.inflate(context, R.layout.vg_wallet_list_item, this);
    }

    public TYWalletListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.vg_wallet_list_item, this);
    }

    @Override
    public final void onBind() {
        // mContent is set by the base item before onBind and is assumed to be a Transaction.
        final Transaction t = (Transaction) mContent;

        TextView tv_item_product_title = (TextView) findViewById(R.id.wallet_type);
        TextView tv_wallet_desc = (TextView) findViewById(R.id.wallet_money);
        TextView tv_wallet_time = (TextView) findViewById(R.id.wallet_time);

        // A type code outside these branches leaves the label and amount text and color exactly as
        // they were.
        if (t.type == 4) {
            tv_item_product_title.setText("红包");
            tv_wallet_desc.setText("+" + RMBUtils.FtoYValue("" + t.moneyNum, 2));
            tv_wallet_desc.setTextColor(Color.parseColor("#e45252"));
        } else if (1 == t.type) {
            tv_item_product_title.setText("订单收入");
            tv_wallet_desc.setText("+" + RMBUtils.FtoYValue("" + t.moneyNum, 2));
            tv_wallet_desc.setTextColor(Color.parseColor("#e45252"));
        } else if (t.type == 3){
            tv_item_product_title.setText("提现");
            tv_wallet_desc.setText("-" + RMBUtils.FtoYValue("" + t.moneyNum, 2));
            tv_wallet_desc.setTextColor(Color.parseColor("#4a4a4a"));
        } else if (t.type == 5){
            tv_item_product_title.setText("提现退款");
            tv_wallet_desc.setText("+" + RMBUtils.FtoYValue("" + t.moneyNum,2));
            tv_wallet_desc.setTextColor(Color.parseColor("#e45252"));
        } else if (t.type == 6){
            tv_item_product_title.setText("充值");
            tv_wallet_desc.setText("+" + RMBUtils.FtoYValue("" + t.moneyNum,2));
            tv_wallet_desc.setTextColor(Color.parseColor("#e45252"));
        } else if (2 == t.type) {
            tv_item_product_title.setText("订单支出");
            tv_wallet_desc.setText("-" + RMBUtils.FtoYValue("" + t.moneyNum, 2));
            tv_wallet_desc.setTextColor(Color.parseColor("#4a4a4a"));
        } else if (7 == t.type) {
            tv_item_product_title.setText("支出");
            tv_wallet_desc.setText("-" + RMBUtils.FtoYValue("" + t.moneyNum, 2));
            tv_wallet_desc.setTextColor(Color.parseColor("#4a4a4a"));
        } else if (8 == t.type) {
            tv_item_product_title.setText("订单退款");
            tv_wallet_desc.setText("+" + RMBUtils.FtoYValue("" + t.moneyNum, 2));
            tv_wallet_desc.setTextColor(Color.parseColor("#e45252"));
        }


        // 时间只显示小数点之前的部分
        if (!TextUtils.isEmpty(t.lmTime)){
            int position = 0;
            // A dot at index 0 is not treated as a separator, so the whole string is shown;
            // example: "10:05:33.0" shows "10:05:33".
            if (t.lmTime.indexOf(".") > 0){
                position = t.lmTime.indexOf(".");
            }else{
                position = t.lmTime.length();
            }
            tv_wallet_time.setText(t.lmTime.substring(0, position));
        }
    }
}
