/*
 * Portrait contact row that accepts a JsonNode, a Favorite or a Contact and reduces each to a
 * Contact before binding. It shows the avatar and nickname, plus one icon that is either the
 * verified mark or a sex icon. A belonging line shows the first shop's name, a leading icon, and a
 * more icon when there are several shops. Both constructors inflate the same layout.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import org.codehaus.jackson.JsonNode;

public class ContactListItemPortrait extends BaseListItem {

    private static final boolean DEBUG = true;
    private static final String TAG = ContactListItemPortrait.class.getSimpleName();

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param adapter 图片加载帮助类
     */
    public ContactListItemPortrait(Context context, ImageWrapper adapter) {
        super(context, adapter);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vg_contact_list_item_portrait, this, true);
    }


    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public ContactListItemPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
        LayoutInflater.from(context).inflate(R.layout.vg_contact_list_item_portrait, this, true);
    }

    /**
     * View fields set only in onBind; null before the first bind.
     */
    private ImageView mPersonLogoIv;
    private TextView mPersonNicknameTv;
    private TextView mPersonSignatureTv;
    private ImageView mPersonVipTv;
    private TextView mPersonAgeTv;
    private ImageView mPersonTypeTv;
    private TextView mPersonBelongTv;

    /**
     * view绑定数据 注意：这个方法会在每次view显示的时候调用
     */
    @Override
    public final void onBind() {
        if (DEBUG)
            LogUtils.v(TAG, "onBind");
        Contact content = null;
        // A JsonNode is turned into a new Contact through assignLight on every bind; nothing is
        // kept between binds.
        if (mContent instanceof JsonNode) {
            content = new Contact();
            content.assignLight((JsonNode) mContent);
        } else if (mContent instanceof Favorite) {
            content = ((Favorite) mContent).member;
        } else {
            content = (Contact) mContent;
        }
        mPersonLogoIv = (ImageView) findViewById(R.id.person_avatar);
        // Only logoUrl is loaded here; there is no fallback to memberLogo.
        mImageWrapper.displayImage(content.logoUrl, mPersonLogoIv, mImageWrapper.mImageOptions,null);
        mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
        mPersonNicknameTv.setText(content.nickName);
        mPersonVipTv = (ImageView) findViewById(R.id.vip);
        mPersonAgeTv = (TextView) findViewById(R.id.person_age);
        // One ImageView serves both roles: ic_vip when verifyStatus is 1, otherwise a sex icon
        // chosen by sex 0 for male. The age view ends GONE in both branches.
        if (content.verifyStatus == 1) {
            mPersonVipTv.setImageResource(R.drawable.ic_vip);
            mPersonAgeTv.setVisibility(View.GONE);
        } else {
            mPersonAgeTv.setVisibility(View.VISIBLE);
            RoadApp app = (RoadApp) RoadApp.getApplication();
            mPersonAgeTv.setText(app.age(content.age));
            mPersonAgeTv.setVisibility(View.GONE);
            mPersonAgeTv.setBackgroundResource(content.sex == 0 ? R.drawable.btn_blue_normal_shape : R.drawable.btn_red_normal_shape);
            if (content.sex == 0)
                mPersonVipTv.setImageResource(R.drawable.ic_sex_male);
            else
                mPersonVipTv.setImageResource(R.drawable.ic_sex_female);
        }

        mPersonBelongTv = (TextView) this.findViewById(R.id.person_belong);

        Drawable leftWork = null;
        Drawable rightArg = null;

        // Verified contacts get the business icon, others the foot icon. Bounds are four fifths of
        // the intrinsic size: 40 by 40 becomes 32 by 32.
        if (content.verifyStatus == 1) {
            leftWork = getResources().getDrawable(R.drawable.ic_business_tiny);
        } else {
            leftWork = getResources().getDrawable(R.drawable.ic_foot);
        }
        leftWork.setBounds(0, 0, leftWork.getMinimumWidth() * 4 / 5, leftWork.getMinimumHeight() * 4 / 5);
        // With more than one shop, the more icon goes on the right, with bounds taken from the
        // left icon's size. A null shops list counts as no shops.
        if (content.shops!=null && content.shops.size() > 1) {
            rightArg = getResources().getDrawable(R.drawable.ic_more);
            rightArg.setBounds(0, 0, leftWork.getMinimumWidth() * 4 / 5, leftWork.getMinimumHeight() * 4 / 5);
            mPersonBelongTv.setCompoundDrawables(leftWork, null, rightArg, null);
        } else {
            mPersonBelongTv.setCompoundDrawables(leftWork, null, null, null);
        }
        // The text is the first shop's name when there is at least one shop; otherwise it is fixed
        // placeholder text.
        if (content.shops != null && content.shops.size() >= 1) {
            mPersonBelongTv.setText(content.shops.get(0).name);
        } else {
            mPersonBelongTv.setText("尚无足迹");
        }
    }

}
