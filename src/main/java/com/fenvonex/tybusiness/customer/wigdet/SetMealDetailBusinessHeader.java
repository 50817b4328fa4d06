/*
 * Header view for a set meal's shop. init inflates its layout into this LinearLayout and looks up
 * the child views once. setData then fills the shop name, the address and a type badge from the
 * SetMeal's shop. setData must run after construction and needs data.shop to be non-null.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.utils.BusinessTypeUtils;
import com.prilenix.biz.R;

public class SetMealDetailBusinessHeader extends LinearLayout{

    private Context context;
    private LinearLayout allContainer;
    private ImageWrapper mImageWrapper;
    private ImageView logo;
    private TextView name;
    private ImageView type;
    private TextView address;
    private View view;
    private SetMeal setMeal;

    public SetMealDetailBusinessHeader(Context context) {
        super(context);
        init(context);
    }

    public SetMealDetailBusinessHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SetMealDetailBusinessHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mImageWrapper = new ImageWrapper(context);
        // Inflating with this as root attaches the layout's views under this LinearLayout, so the
        // later lookups run on the returned root.
        view = LayoutInflater.from(context).inflate(R.layout.set_meal_detail_business_header, this);
        allContainer = (LinearLayout) view.findViewById(R.id.container);
        logo = (ImageView) view.findViewById(R.id.set_meal_bsiness_logo);
        name = (TextView) view.findViewById(R.id.set_meal_bsiness_name);
        type = (ImageView) view.findViewById(R.id.set_meal_bsiness_type);
        address = (TextView) view.findViewById(R.id.set_meal_bsiness_address);
    }

    public void setData(SetMeal data){
        this.setMeal = data;
        name.setText(data.shop.shopsName);
        address.setText(data.shop.address);
        // BusinessTypeUtils maps the shop's typeId to a drawable resource id, which is used as the
        // badge's background rather than its image.
        type.setBackgroundResource(BusinessTypeUtils.getBusinessType(data.shop.typeId));
    }
}
