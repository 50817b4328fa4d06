/*
 * Shows one list at a time, switched by a ViewPager and a TabPageIndicator placed above it. The
 * pager pages are only blank placeholder views. A swipe or a tab reselect changes which
 * BaseListAdapter the activity's list is bound to. Both events lead into setCurrentItem, which
 * swaps the adapter and starts a first load when that adapter is still empty. Pages exist only
 * after a subclass fills mPagerAdapter through addItem, which it can do once this onCreate has
 * run.
 */
package greendroid.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListAdapter;
import com.prilenix.biz.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GDListInViewPagerActivity extends GDListActivity  {
	protected static final String TAG = GDListInViewPagerActivity.class
			.getSimpleName();
	protected ViewPager mViewPager;
	protected IndicatorAdapter mPagerAdapter;
	protected TabPageIndicator mIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViewById returns null if the layout from createLayout lacks this id, and the
		// setAdapter call below would then throw.
		mViewPager = (ViewPager) this.findViewById(R.id.pager);

		mPagerAdapter = new IndicatorAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
						if (ModuleConfig.getInstance().isDebuggable())
							LogUtils.d(TAG, "Scroll onPageScrollStateChanged");
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						if (ModuleConfig.getInstance().isDebuggable())
							LogUtils.d(TAG, "Scroll onPageScrolled");
					}

					@Override
					public void onPageSelected(int position) {
						setCurrentItem(position);
					}
				});

		mIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);

		mIndicator
				.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
					@Override
					public void onTabReselected(int position) {
						setCurrentItem(position);
					}
				});
	}
	public class IndicatorAdapter extends PagerAdapter {
		/**
		 * addItem is the only place that fills these three lists, and it fills them together, so
		 * index i in each refers to the same page. getListAdapter relies on this when it takes the
		 * size from mTitles.
		 */
		private List<CharSequence> mTags = new ArrayList<CharSequence>();
		private List<CharSequence> mTitles = new ArrayList<CharSequence>();
		private List<BaseListAdapter> mAdapters = new ArrayList<BaseListAdapter>();

		IndicatorAdapter() {

		}

		public void addItem(CharSequence title, BaseListAdapter adapter) {
			mTitles.add(title);
			mAdapters.add(adapter);
			mTags.add(adapter.getTag());
		}

		@Override
		public int getCount() {
			return mTitles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps positions past the last page back to the start. With no items added
			// the size is zero and the modulo throws ArithmeticException.
			return mTitles.get(position % mTitles.size());
		}

		public CharSequence getPageTag(int position) {
			return mTags.get(position % mTags.size());
		}

		public BaseListAdapter getListAdapter(int position) {
			return mAdapters.get(position % mTitles.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A blank View is enough because the real list is not inside the pager. Returning the
			// view itself is what lets isViewFromObject compare by identity.
			View view = new View(GDListInViewPagerActivity.this);
			container.addView(view, 0);
			return view;
		}

	}

	@Override
	public int createLayout() {
		
		return R.layout.gd_viewpager_content_normal;
	}

	
	public void setCurrentItem(int position){
		setEmptyView(3);
		BaseListAdapter curListAdapter = mPagerAdapter.getListAdapter(position);
		this.setListAdapter(curListAdapter);
		// Only an adapter with no rows triggers a load, which passes its tag with 0 and 10.
		// Returning to a tab that is already filled reuses its rows instead of fetching them
		// again.
		if(curListAdapter.getCount()==0){
			this.refreshDataAsync(curListAdapter.getTag(), 0, 10);
		}
	}
}
