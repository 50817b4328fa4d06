/*
 * Header view that inflates the set_meal_select_person_header layout into itself, creates an
 * ImageWrapper and looks up only the container and logo views. It has no setters, so it shows only
 * what the layout itself defines.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

public class SetMealSelectPersonHeader extends LinearLayout{

    private Context context;
    private LinearLayout allContainer;
    private ImageWrapper mImageWrapper;
    private ImageView logo;
    private TextView describe;
    private TextView price;
    private TextView costPrice;
    private TextView workOff;
    private View view;

    public SetMealSelectPersonHeader(Context context) {
        super(context);
        init(context);
    }

    public SetMealSelectPersonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SetMealSelectPersonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The ImageWrapper is built per instance from the same context used for inflation.
        mImageWrapper = new ImageWrapper(context);
        view = LayoutInflater.from(context).inflate(R.layout.set_meal_select_person_header, this);
        allContainer = (LinearLayout) view.findViewById(R.id.container);
        logo = (ImageView) view.findViewById(R.id.set_meal_logo);
    }
}
