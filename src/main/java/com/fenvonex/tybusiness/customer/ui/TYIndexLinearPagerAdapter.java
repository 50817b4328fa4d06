package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Pages of TYIndexLinearViewPager: each page is one of the given views, shown as it is (the
 * context is not needed).
 */
public class TYIndexLinearPagerAdapter extends PagerAdapter {
	private List<LinearLayout> mViews;

	public TYIndexLinearPagerAdapter(Context context, List<LinearLayout> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
