/*
 * A three-tab filter bar; each tab is a clickable container with a label and an underline view
 * from the inflated layout. A tap maps the container to a setState call with exactly one flag set.
 * setState recolours the three tabs and, when the selection changes, reports the selected tab
 * number 1, 2 or 3 through the listener. The current tab is kept in type across calls, so
 * selecting the same tab again sends no callback.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

public class MentorListFilterView extends LinearLayout implements View.OnClickListener{

    private View view1;
    private View view2;
    private View view3;
    private View view;
    
    private LinearLayout mContainer1;
    private LinearLayout mContainer2;
    private LinearLayout mContainer3;
    
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    
    private OnMentorListFilterViewListener listener;
    
    /**
     * 0 until the first selection, so the first call that selects any tab always reports it.
     */
    private int type;
    
    public MentorListFilterView(Context context) {
        super(context);
        init(context);
    }

    public MentorListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MentorListFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.mentor_list_filter_view, this);
        
        mContainer1 = (LinearLayout) view.findViewById(R.id.container1);
        mContainer2 = (LinearLayout) view.findViewById(R.id.container2);
        mContainer3 = (LinearLayout) view.findViewById(R.id.container3);
        
        textView1 = (TextView) view.findViewById(R.id.textview1);
        textView2 = (TextView) view.findViewById(R.id.textview2);
        textView3 = (TextView) view.findViewById(R.id.textview3);
        
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);

        mContainer1.setOnClickListener(this);
        mContainer2.setOnClickListener(this);
        mContainer3.setOnClickListener(this);
    }
    

    /**
     * Each flag is handled in turn. A true flag selects that tab only if it is not already
     * current: it applies the highlight colour to the text and underline and notifies the
     * listener. A false flag resets the tab to the normal text colour and a white underline. If
     * several flags are true, each newly chosen tab fires its own callback in the order 1, 2, 3,
     * and the last one ends up in type. Example: with type 2, tapping tab 2 resets tabs 1 and 3,
     * leaves tab 2 as drawn and sends no callback.
     */
    public void setState(boolean isSelected1, boolean isSelected2, boolean isSelected3){
        if(isSelected1){
            if(type != 1){
                type = 1;
                textView1.setTextColor(getResources().getColor(R.color.mentor_list_filter_text_selected));
                view1.setBackgroundColor(getResources().getColor(R.color.mentor_list_filter_text_selected));
                // When called from outside before a listener is set, type still changes, so a
                // later tap on that same tab produces no callback.
                if(listener != null){
                    listener.onMentorListFilterView(type);
                }
            }
        }else{
            textView1.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
            view1.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
        if(isSelected2){
            if(type != 2){
                type = 2;
                textView2.setTextColor(getResources().getColor(R.color.mentor_list_filter_text_selected));
                view2.setBackgroundColor(getResources().getColor(R.color.mentor_list_filter_text_selected));
                if(listener != null){
                    listener.onMentorListFilterView(type);
                }
            }
        }else{
            textView2.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
            view2.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
        if(isSelected3){
            if(type != 3){
                type = 3;
                textView3.setTextColor(getResources().getColor(R.color.mentor_list_filter_text_selected));
                view3.setBackgroundColor(getResources().getColor(R.color.mentor_list_filter_text_selected));
                if(listener != null){
                    listener.onMentorListFilterView(type);
                }
            }
        }else{
            textView3.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
            view3.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
    }
    
    public void setOnMentorListFilterViewListener(OnMentorListFilterViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored entirely until a listener is registered, so the tabs do not change
        // colour before that.
        if(listener != null){
            switch (view.getId()) {
            case R.id.container1:
                setState(true, false, false);
                break;
            case R.id.container2:
                setState(false, true, false);
                break;
            case R.id.container3:
                setState(false, false, true);
                break;
            default:
                break;
            }
        }
    }
    
    public interface OnMentorListFilterViewListener{  
        /**
         * type is 1, 2 or 3, matching the tapped container or the flag passed to setState.
         */
        public void onMentorListFilterView(int type);
    }  
}
