/*
 * Header view showing a set meal's picture, title, current price and struck-through original
 * price. init inflates the layout and finds the views once. setData fills them from a SetMeal,
 * loads the picture through ImageWrapper and resizes the picture view from the device width held
 * in DeviceConfig.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

public class SetMealDetailLogoHeader extends LinearLayout{

    private Context context;
    private LinearLayout allContainer;
    private ImageWrapper mImageWrapper;
    private ImageView logo;
    private TextView describe;
    private TextView price;
    private TextView costPrice;
    private View view;
    private SetMeal setMeal;

    public SetMealDetailLogoHeader(Context context) {
        super(context);
        init(context);
    }

    public SetMealDetailLogoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SetMealDetailLogoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mImageWrapper = new ImageWrapper(context);
        view = LayoutInflater.from(context).inflate(R.layout.set_meal_detail_logo_header, this);
        allContainer = (LinearLayout) view.findViewById(R.id.container);
        logo = (ImageView) view.findViewById(R.id.set_meal_logo);
        describe = (TextView) view.findViewById(R.id.set_meal_describe);
        price = (TextView) view.findViewById(R.id.set_meal_price);
        costPrice = (TextView) view.findViewById(R.id.set_meal_cost_price);
    }

    public void setData(SetMeal setMeal){
        this.setMeal = setMeal;
        // The result of getDefaultPersonLogo is passed as the default image alongside picUrl.
        mImageWrapper.displayImage(setMeal.picUrl,logo,mImageWrapper.getDefaultPersonLogo(context),null);

        int width = DeviceConfig.mWidth;
        // The width is the full device width and the height is two thirds of it, so 1080 px wide
        // gives 720 px tall; the int cast drops any fraction.
        logo.setLayoutParams(new LinearLayout.LayoutParams(width,(int) (width/1.5)));

        price.setText(String.valueOf(setMeal.reallyPrice));
        // Only the original price gets the ¥ prefix; reallyPrice is shown as a bare number.
        costPrice.setText("¥"+String.valueOf(setMeal.originalPrice));
        // setFlags replaces every paint flag with strike-through plus anti-aliasing.
        costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        costPrice.getPaint().setAntiAlias(true);
        describe.setText(setMeal.title);
    }

}
