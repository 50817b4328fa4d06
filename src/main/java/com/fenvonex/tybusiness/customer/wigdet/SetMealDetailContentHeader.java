/*
 * Header view holding two non-scrolling lists for a set meal's contents, one of text entries and
 * one of image entries. init inflates the layout, creates one adapter per list and binds each
 * adapter once, so callers only swap data afterwards. setTextData and setImageData each hand a
 * list of SMContent to their adapter and call notifyDataSetChanged so that list redraws. The two
 * setters are independent and may be called in either order or repeatedly.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.adapter.SetMealDetailContentHeaderImageAdapter;
import com.fenvonex.tybusiness.customer.ui.adapter.SetMealDetailContentHeaderTextAdapter;
import com.prilenix.biz.R;

import java.util.List;

public class SetMealDetailContentHeader extends LinearLayout{

    private Context context;
    private LinearLayout allContainer;
    private ImageWrapper mImageWrapper;
    private NoScrollListView textListView;
    private NoScrollListView imageListView;
    private SetMealDetailContentHeaderTextAdapter textAdapter;
    private SetMealDetailContentHeaderImageAdapter imageAdapter;
    private View view;

    public SetMealDetailContentHeader(Context context) {
        super(context);
        init(context);
    }

    public SetMealDetailContentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SetMealDetailContentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mImageWrapper = new ImageWrapper(context);
        view = LayoutInflater.from(context).inflate(R.layout.set_meal_detail_content_header, this);
        allContainer = (LinearLayout) view.findViewById(R.id.container);
        textListView = (NoScrollListView) view.findViewById(R.id.text_listView);
        imageListView = (NoScrollListView) view.findViewById(R.id.image_listView);

        // These adapters stay for the lifetime of the view; replacing one would need setAdapter
        // again on the matching list.
        textAdapter =new SetMealDetailContentHeaderTextAdapter(context);
        imageAdapter = new SetMealDetailContentHeaderImageAdapter(context);

        textListView.setAdapter(textAdapter);
        imageListView.setAdapter(imageAdapter);
    }

    public void setTextData(List<SMContent> data){
        textAdapter.setData(data);
        // Without this notification the list keeps showing the rows it built from the previous
        // data.
        textAdapter.notifyDataSetChanged();
    }

    public void setImageData(List<SMContent> data){
        imageAdapter.setData(data);
        imageAdapter.notifyDataSetChanged();
    }
}
