/*
 * Renders one service row in a list. It shows the logo image, the price, a label for the service
 * type and an optional description. Both constructors inflate the same row layout into the view.
 * onBind then reads the bound content as a ServList and fills in the child views.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ServListItem extends BaseListItem {
    /**
     * Because DEBUG is true, both constructors and each onBind write a verbose log entry.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = ServListItem.class.getSimpleName();

    private TextView mServDesc;
    private TextView mServPrice;
    private TextView mServType;    //服务类型(1/套餐、2/折扣、其他/赠送)
    private ImageView mServItemImg;
    public ServListItem(Context context, ImageWrapper wrapper) {
        super(context, wrapper);
        if(DEBUG) {
            LogUtils.v(TAG, "ActivityListItem");
        }
        // Inflates the row layout straight into this view; onBind looks up its children by id.
        View.inflate(context, R.layout.vg_contact_service_item, this);
    }
    public ServListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(DEBUG) {
            LogUtils.v(TAG, "ActivityListItem");
        }
        View.inflate(context, R.layout.vg_contact_service_item, this);
    }
    @Override
    public final void onBind() {
        if(DEBUG) {
            LogUtils.v(TAG, "onBind");
        }

        // Any failure below, such as wrong content type, is logged and leaves the rest of the row
        // unbound.
        try {
            ServList content = (ServList) mContent;

            mServItemImg = (ImageView) findViewById(R.id.service_img);
            // The logo is loaded through the shared image wrapper with its common display options
            // and no load listener.
            mImageWrapper.displayImage(content.logo, mServItemImg,
                    mImageWrapper.mImageOptions,
                    null);

            mServPrice = (TextView) findViewById(R.id.service_money_text);
            mServPrice.setText(content.price);

            mServType = (TextView) findViewById(R.id.service_type);
            // A missing or non-numeric serviceType clears the label. 1 shows "套餐", 2 shows "折扣",
            // and any other number shows "赠送".
            try {
                // The text is parsed again for the second comparison; a NumberFormatException from
                // either parse goes to the catch below.
                if (Integer.parseInt(content.serviceType) == 1){
                    mServType.setText("套餐");
                }else if (Integer.parseInt(content.serviceType) == 2){
                    mServType.setText("折扣");
                }else{
                    mServType.setText("赠送");
                }
            } catch (NumberFormatException e) {
                mServType.setText("");
            }

            mServDesc = (TextView) findViewById(R.id.service_descripte_text);
            // A null or empty description hides the view. The other branch sets VISIBLE again, so
            // if this row is bound again it can show text after an earlier hidden state.
            if (TextUtils.isEmpty(content.description)) {
                mServDesc.setVisibility(View.GONE);
            } else {
                mServDesc.setVisibility(View.VISIBLE);
                mServDesc.setText(content.description);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
