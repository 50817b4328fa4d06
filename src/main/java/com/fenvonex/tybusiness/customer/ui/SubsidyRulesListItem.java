/*
 * Displays one subsidy record as a list row: both constructors inflate the same row layout into
 * this view, and onBind copies the amount, user name, order number and creation time from the
 * bound SubsidyRules into it.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SubsidyRules;
import com.evrira.ui.BaseListItem;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

public class SubsidyRulesListItem extends BaseListItem {

    public SubsidyRulesListItem(Context context, ImageWrapper instance) {
        super(context, instance);
        View.inflate(context, R.layout.vg_subsidy_rules_item, this);
    }

    public SubsidyRulesListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.vg_subsidy_rules_item, this);
    }

    @Override
    public final void onBind() {
        // Any exception, such as content that is not a SubsidyRules, ends binding silently and
        // leaves the remaining fields as they were.
        try {
            SubsidyRules payment = (SubsidyRules) mContent;
            // Both branches show the same label and formatted amount; the amount is red when
            // allowanceType is 1 and purple for any other value.
            if (payment.allowanceType == 1) {
                ((TextView) this.findViewById(R.id.payment_state)).setText("补贴");
                ((TextView) this.findViewById(R.id.payment)).setTextColor(Color.parseColor("#FF4B4B"));
                ((TextView) this.findViewById(R.id.payment)).setText(StringUtils.walletFormatDecimal(payment.amount));
            } else {//补贴
                ((TextView) this.findViewById(R.id.payment_state)).setText("补贴");
                ((TextView) this.findViewById(R.id.payment)).setTextColor(Color.parseColor("#655ee6"));
                ((TextView) this.findViewById(R.id.payment)).setText(StringUtils.walletFormatDecimal(payment.amount));
            }


            ((TextView) this.findViewById(R.id.user_name)).setText(payment.userName);
            ((TextView) this.findViewById(R.id.order_num)).setText(payment.orderId);
            // Long times are cut to their first 16 characters, so a "yyyy-MM-dd HH:mm:ss" value
            // shows as "yyyy-MM-dd HH:mm"; shorter or empty values are shown as they are.
            if (!TextUtils.isEmpty(payment.createTime) && payment.createTime.length() > 16) {
                ((TextView) this.findViewById(R.id.payment_time)).setText(payment.createTime.substring(0, 16));
            } else {
                ((TextView) this.findViewById(R.id.payment_time)).setText(payment.createTime);
            }

        }
        catch (Exception e) { }
    }
}
