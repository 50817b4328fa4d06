/*
 * Binds one row of the guider list from a Favorite, whose member Contact supplies the avatar,
 * nickname, age, description, sex icon and star rating. Rows holding any other content type are
 * left unchanged.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 我的导游列表.子视图.
 */
public class TYGuiderListItem extends BaseListItem {
    private Context mContext;
    private Favorite favorite;
    public TYGuiderListItem(Context context, ImageWrapper imageWrapper) {
        super(context, imageWrapper);
        mContext=context;
        inflate(context, R.layout.ty_my_guider, this);
    }

    public TYGuiderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onBind(){
        CircleImageView ivAvatar=(CircleImageView) findViewById(R.id.iv_avatar);
        TextView tvNickName=(TextView) findViewById(R.id.tv_nick_name);
        TextView tvAge=(TextView) findViewById(R.id.tv_age);
        ImageView ivSex=(ImageView) findViewById(R.id.iv_sex);
        RatingBar rbEvaluate=(RatingBar) findViewById(R.id.rb_evaluate);
        TextView tvTitle=(TextView) findViewById(R.id.tv_title);

        if (mContent instanceof Favorite) {
            favorite = (Favorite) mContent;
            Contact member=favorite.member;
            // If logoUrl is empty, the default avatar is used instead of loading an image.
            if(!TextUtils.isEmpty(member.logoUrl)){
                mImageWrapper.displayImage(member.logoUrl,ivAvatar,mImageWrapper.mCircleImageOptions,null);
            }else{
                ivAvatar.setImageResource(R.drawable.ic_avatar);
            }
            tvNickName.setText(member.nickName);
            tvAge.setText(member.age+"");
            tvTitle.setText(member.desc);

            //0代表女,1代表男
            if(member.sex==0){//根据性别设置图片
                ivSex.setImageResource(R.drawable.female);
            }else{
                ivSex.setImageResource(R.drawable.male);
            }
            //设置选择水平
            rbEvaluate.setRating(member.starNum > 1 ? member.starNum : 1);
        }
    }
}
