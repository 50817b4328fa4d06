/*
 * Builds one row per filter from a preset layout whose RadioGroup buttons are relabelled with that
 * filter's options. The group's tag holds its filter, so checking a button writes the button's
 * index straight into that filter's defaultId, and getFilters returns the same list with the
 * choices updated in place. Each setFilters call appends rows without removing earlier ones.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.FilterContent;
import com.evrira.base.data.Content;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.List;

@SuppressLint("NewApi")
public class FilterViewOfRadio extends LinearLayout {

	List<Content> mFilters;
	  public FilterViewOfRadio(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
		  }
		  
		  public FilterViewOfRadio(Context context, AttributeSet attrs) {
		    super(context, attrs);
		  }

		  public FilterViewOfRadio(Context context) {
		    super(context);
		  }

		  public void setFilters(List<Content> filters){
			  mFilters = filters;
			  for(Content content: filters){
				  Filter filter = (Filter) content;
				  LinearLayout row_view = (LinearLayout) inflate(getContext(), R.layout.dialog_process_filter_row, null);
				  TextView tip_view = (TextView) row_view.findViewById(R.id.filter_tip);
				  tip_view.setText(filter.tag);
				  
				  RadioGroup group_view = (RadioGroup) row_view.findViewById(R.id.filter_group);
				  group_view.setTag(filter);
				  
				  // The listener is set before the initial setChecked, so checking the default
				  // button also writes defaultId, with the same value it already had.
				  group_view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					  @Override
					  public void onCheckedChanged(RadioGroup group, int checkedId) {
						  Filter filter = (Filter) group.getTag();
						  filter.defaultId = StringUtils.getSelectedRadioIndex(group);
					  }
				  });

				  // Buttons are matched to options by position: with three options and five
				  // buttons, buttons 0 to 2 are labelled and shown and buttons 3 and 4 are hidden.
				  // More options than buttons makes getChildAt return null and throws.
				  int i = 0;
				  for(FilterContent item: filter.content){
					  RadioButton item_view = (RadioButton) group_view.getChildAt(i);
					  item_view.setText(item.tag);
					  if(i == filter.defaultId){
						  item_view.setChecked(true);
					  }
					  item_view.setVisibility(View.VISIBLE);
					  ++ i;
				  }
				  int count = group_view.getChildCount();
				  while(i < count){
					  ((RadioButton) group_view.getChildAt(i ++)).setVisibility(View.GONE);
				  }
				  addView(row_view, getChildCount());
			  }
		  }
		  
		  public List<Content> getFilters(){
			  return mFilters;
		  }
}
