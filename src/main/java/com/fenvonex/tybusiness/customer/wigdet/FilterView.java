/*
 * Shows a list of filters, each a list of options, and lets the user pick one option per filter.
 * With exactly one filter, its options become tabs of a TabPageIndicator bound to a ViewPager of
 * blank pages, and selecting or reselecting a tab stores that tab index in the filter's defaultId.
 * With several filters, a row of up to three labels shows each filter's current option; tapping a
 * label opens a drop-down PopupWindow listing that filter's options, and picking one stores
 * defaultId, closes the popup and redraws the labels. Each change hands the whole list to the
 * onChangeListener, and setFilters must run before any tab or label event because the handlers
 * read mFilters.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.FilterContent;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class FilterView extends LinearLayout implements AdapterView.OnItemClickListener {

	protected static final String TAG = FilterView.class.getSimpleName();
	protected IndicatorAdapter mPagerAdapter;
	List<Content> mFilters;
	protected TabPageIndicator mIndicator;
	protected ViewPager mViewPager;

	/**
	 * One label per filter in the multi-filter row; setFilters fills slot count++ for each filter,
	 * so a fourth filter overflows the array, the exception is caught there and the whole view is
	 * hidden.
	 */
	private TextView[] tvFliter = new TextView[3];
	private ImageView[] imgArrow = new ImageView[3];

	private Context mContext;
	
	public FilterView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
		init();
	}

	/**
	 * Inflates the layout into this view, binds the blank-page adapter to the pager and the
	 * indicator to the pager, and keeps mPopView, the label row used when there are several
	 * filters.
	 */
	void init() {
		inflate(mContext, R.layout.vg_filter_view, this);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new IndicatorAdapter();
		mViewPager.setAdapter(mPagerAdapter);

		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);

		mIndicator
				.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
					@Override
					public void onTabReselected(int position) {
						// With one filter, reselecting a tab stores its index again and notifies
						// again; with any other count it opens the popup for that position.
						if(mFilters.size() != 1){
							showPopup(position);	
						}
						else{
							Filter filter =(Filter) mFilters.get(0);
							filter.defaultId = position;
							if(mListener != null){
								mListener.onChange(mFilters);
							}
						}
					}
				});
		mIndicator
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// With a single filter a newly selected tab is the chosen option index.
						if (mFilters != null && mFilters.size() == 1) {
							Filter filter = (Filter) mFilters.get(0);
							filter.defaultId = position;
							if (mListener != null) {
								mListener.onChange(mFilters);
							}
						}
					}
				});
		mPopView = findViewById(R.id.popstyle);
	}

	/**
	 * Moves the indicator to the index, then does what a tab reselect does: stores the index for a
	 * single filter, or opens that filter's popup otherwise.
	 */
	public void setCurrentItem(int index) {
		mIndicator.setCurrentItem(index);
		if(mFilters.size() != 1){
			showPopup(index);	
		}
		else{
			Filter filter =(Filter) mFilters.get(0);
			filter.defaultId = index;
			if(mListener != null){
				mListener.onChange(mFilters);
			}
		}
	}
	
	 /**
	  * Rebuilds the view from the list: with one filter, the tabs are its option tags; with two or
	  * more, the label row is shown. For example, two filters make the third label and image_3
	  * GONE and set labels 0 and 1 to the tag at each filter's defaultId. An empty list only
	  * clears the tabs, a defaultId outside its options throws, and any exception hides the whole
	  * view.
	  */
	 public void setFilters(List<Content> filters) {
		mFilters = filters;
		mPagerAdapter.clear();
		try {
			if (mFilters.size() == 1) {
				mPopView.setVisibility(View.GONE);
				mIndicator.setVisibility(View.VISIBLE);
				Filter filter = (Filter) mFilters.get(0);
				mPagerAdapter.clear();
				for (FilterContent content : filter.content) {
					mPagerAdapter.addItem(content.tag);
				}
				mPagerAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			} else if (mFilters.size() > 1) {
				mPopView.setVisibility(View.VISIBLE);
				mIndicator.setVisibility(View.GONE);
				tvFliter[0] = (TextView) mPopView.findViewById(R.id.tv_tag_1);
				tvFliter[1] = (TextView) mPopView.findViewById(R.id.tv_tag_2);
				tvFliter[2] = (TextView) mPopView.findViewById(R.id.tv_tag_3);
				
				View v = mPopView.findViewById(R.id.fliter_1_layout);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showPopup(0);
					}
				});
				
				v = mPopView.findViewById(R.id.fliter_2_layout);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showPopup(1);
					}
				});
				
				v = mPopView.findViewById(R.id.fliter_3_layout);
				if (mFilters.size() >= 3) {
					mPopView.findViewById(R.id.image_3).setVisibility(View.VISIBLE);
					v.setVisibility(View.VISIBLE);
				} else {
					mPopView.findViewById(R.id.image_3).setVisibility(View.GONE);
					v.setVisibility(View.GONE);
				}
				// The third label still gets its listener when hidden, so showing it later needs
				// no extra wiring.
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showPopup(2);
					}
				});
				int count = 0;
				for (Content content : mFilters) {
					Filter filter = (Filter) content;
					tvFliter[count++].setText(filter.content
							.get(filter.defaultId).tag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			setVisibility(View.GONE);
		}
	}

	public List<Content> getFilters() {
		return mFilters;
	}

	private View mPopupView;
	private PopupWindow mPopup;
	/**
	 * Builds the popup and its list once and reuses them on later calls. The index is stored in
	 * both mSel, which the adapter reads, and the list's tag, which onItemClick reads, so the two
	 * stay in step. A non-null background is what lets touches outside the popup dismiss it.
	 */
	private void showPopup(int index) {
		if (mPopup == null) {
			mPopupView = View.inflate(getContext(),
					R.layout.popup_fliter_shop, null);
			mPopup = new PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);

			mPopup.setBackgroundDrawable(new BitmapDrawable());
			mPopup.setOutsideTouchable(true);

			imgArrow[0] = (ImageView) mPopupView.findViewById(R.id.fliter_arrow_1);
			imgArrow[1] = (ImageView) mPopupView.findViewById(R.id.fliter_arrow_2);
			imgArrow[2] = (ImageView) mPopupView.findViewById(R.id.fliter_arrow_3);

			fliterList = (ListView) mPopupView.findViewById(R.id.list_fliter);
			fliterList.setOnItemClickListener(this);
			mPopupView.findViewById(R.id.imageView1).setVisibility(View.GONE);
			fliterAdapter = new FilterAdapter(getContext());
			fliterList.setAdapter(fliterAdapter);
		}
		
		// When the popup closes, -1 matches no label, so every label returns to the normal color
		// with the up drawable.
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				focusIndex(-1);
			}
		});

		mSel = index;
		fliterList.setTag(Integer.valueOf(index));
		loadFliterChoose(index);
		fliterAdapter.notifyDataSetChanged();

		// If the popup is already open, only its list is reloaded with the newly chosen filter's
		// options.
		if (!mPopup.isShowing()) {
			mPopup.showAsDropDown(FilterView.this, 0,
					getResources().getDimensionPixelSize(R.dimen.home_fliter_padding));
		}
	}

	private int mSel;
	private FilterAdapter fliterAdapter;
	private ListView fliterList;
	  protected View mPopView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list tag is the filter index set by showPopup and position is the chosen option, so
		// choosing option 2 in the second filter's popup sets mFilters.get(1).defaultId to 2.
		// setFilters then redraws the labels before the listener is told.
		int sel = (Integer) parent.getTag();
		Filter filter = (Filter) mFilters.get(sel);
		filter.defaultId = position;
		if (mPopup.isShowing()) {
			mPopup.dismiss();
		}
		setFilters(mFilters);
		if(mListener != null){
			mListener.onChange(mFilters);
		}
	}
	

	onChangeListener mListener;

	public void setOnChangeListener(onChangeListener listener){
		this.mListener = listener;
	}
	public interface onChangeListener {
		public void onChange(List<Content> filters);
	}
	
	/**
	 * Hides the popup's arrows, hides its third slot when there are exactly two filters, reloads
	 * the options and highlights label pos; the arrow array limits this to three filters.
	 */
	private void loadFliterChoose(int pos) {

		for (int i = 0; i < mFilters.size(); i++) {
			if (pos == i) {
				imgArrow[i].setVisibility(View.GONE);
			} else {
				imgArrow[i].setVisibility(View.GONE);
			}
		}

		if (mFilters.size() == 2) {
			mPopupView.findViewById(R.id.fliter_3_layout).setVisibility(View.GONE);
		}
		fliterAdapter.notifyDataSetChanged();
		focusIndex(pos);
	}

	/**
	 * Label pos gets the focus color and the down drawable, every other label the normal color and
	 * the up drawable. setBounds is needed because setCompoundDrawables draws with the bounds as
	 * given, unlike the WithIntrinsicBounds variant.
	 */
	private void focusIndex(int pos){

		Drawable drawable;
		for (int i = 0; i < mFilters.size(); i++) {
			if (pos == i) {
				tvFliter[i].setTextColor(getResources().getColor(
						R.color.color_screen_font_focus));
				drawable = getResources().getDrawable(
						R.drawable.down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvFliter[i].setCompoundDrawables(null, null, drawable, null);
			} else {
				tvFliter[i].setTextColor(getResources().getColor(
						R.color.color_screen_font_normal));
				drawable = getResources().getDrawable(
						R.drawable.up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvFliter[i].setCompoundDrawables(null, null, drawable, null);
			}
		}
	
	}
	
	/**
	 * Lists the options of the filter at mSel. It reads mFilters on every call, so after mSel
	 * changes a notifyDataSetChanged is enough to show the other filter's options.
	 */
	public class FilterAdapter extends BaseAdapter {

		public FilterAdapter(Context context) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int sel = (Integer) parent.getTag();
			Filter filter = (Filter) mFilters.get(mSel);
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(
						R.layout.list_item_fliter, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.item_name);
			tv.setText(filter.content.get(position).tag);
			return convertView;
		}

		@Override
		public int getCount() {
			Filter filter = (Filter) mFilters.get(mSel);
			return filter.content.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Supplies only the tab titles for the indicator; each page is an empty View, and
	 * isViewFromObject compares by identity because instantiateItem returns that view itself.
	 * Callers clear, add titles, then notify both this adapter and the indicator.
	 */
	public class IndicatorAdapter extends PagerAdapter {
		private List<CharSequence> mTitles = new ArrayList<CharSequence>();
		private List<CharSequence> mTags;

		IndicatorAdapter() {
		}

		public void clear() {
			mTitles.clear();
		}

		public void addItem(CharSequence title) {
			mTitles.add(title);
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
			// The modulo leaves in-range positions as they are; with three titles, position 4
			// would map to index 1, and an empty list would divide by zero.
			return mTitles.get(position % mTitles.size());
		}

		public CharSequence getPageTag(int position) {
			return mTags.get(position % mTags.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = new View(mContext);
			container.addView(view, 0);
			return view;
		}
	}
	
}
