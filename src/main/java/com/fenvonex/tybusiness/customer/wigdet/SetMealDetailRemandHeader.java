/*
 * Header view that inflates a layout into itself and shows one piece of descriptive text. setData
 * writes the given string into the describe TextView and can be called again to replace it.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

public class SetMealDetailRemandHeader extends LinearLayout{

    private Context context;
    private LinearLayout allContainer;
    private TextView describe;
    private View view;

    public SetMealDetailRemandHeader(Context context) {
        super(context);
        init(context);
    }

    public SetMealDetailRemandHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SetMealDetailRemandHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.set_meal_detail_remand_header, this);
        allContainer = (LinearLayout) view.findViewById(R.id.container);
        describe = (TextView) view.findViewById(R.id.describe);
    }

    public void setData(String data){
        // A null value goes straight to TextView.setText, which shows empty text.
        describe.setText(data);
    }
}
