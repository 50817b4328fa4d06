/*
 * Row for a phone contact whose content depends on the invite button's current text. When the text
 * matches the invite label, the row shows nickname and userCode and hides the photo. Otherwise it
 * shows nickname and trueName, loads logoUrl into the photo and makes it visible.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ContactListItemOfPhone extends BaseListItem {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = true;
    private static final String TAG = ContactListItemOfPhone.class.getSimpleName();

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param adapter 图片加载帮助类
     */
    public ContactListItemOfPhone(Context context, ImageWrapper adapter) {
        super(context, adapter);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
        View.inflate(context, R.layout.vg_contact_list_item_phone, this);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public ContactListItemOfPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
        View.inflate(context, R.layout.vg_contact_list_item_phone, this);
    }

    /**
     * view绑定数据 注意：这个方法会再每次view显示的时候调用
     */
    @Override
    public final void onBind() {
        if (DEBUG)
            LogUtils.v(TAG, "onBind");
        Contact content = (Contact) mContent;
        Button btn = (Button) findViewById(R.id.btn_invite);
        // The branch depends on the button text found at bind time, not on any Contact field.
        String btnStr = btn.getText().toString();
        // The match is exact, including the space between the two characters.
        if ("邀 请".equals(btnStr)) {
            TextView nameTextView = (TextView) findViewById(R.id.person_name);
            nameTextView.setText(content.nickName);
            TextView signatureTextView = (TextView) findViewById(R.id.person_signature);
            signatureTextView.setText(content.userCode);
            // GONE removes the photo's space. The other branch sets it VISIBLE again, which a
            // recycled row needs after this branch has run.
            findViewById(R.id.person_img).setVisibility(View.GONE);
        } else {
            TextView nameTextView = (TextView) findViewById(R.id.person_name);
            nameTextView.setText(content.nickName);
            TextView signatureTextView = (TextView) findViewById(R.id.person_signature);
            signatureTextView.setText(content.trueName);
            // The photo is loaded from logoUrl with the wrapper's shared image options.
            mImageWrapper.displayImage(content.logoUrl,(ImageView) findViewById(R.id.person_img), mImageWrapper.mImageOptions,null);
            ((ImageView) findViewById(R.id.person_img)).setVisibility(View.VISIBLE);
        }

    }


}
