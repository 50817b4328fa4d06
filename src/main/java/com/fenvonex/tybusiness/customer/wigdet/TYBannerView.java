/*
 * Auto-scrolling image banner. init sizes the banner area from the device width, binds a ViewPager
 * adapter and a circle indicator, and starts auto-scrolling. setImages hides the whole banner for
 * a null or empty list; otherwise it hands the list to ImageAdapter, which creates one ImageView
 * per page, tags it with its Banner and loads its picture. Tapping a page reads that tag and opens
 * TYWebViewNewActivity with the banner's URL and name. init casts the Context to Activity, so the
 * view must be built with an Activity context.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.TYWebViewNewActivity;
import com.prilenix.biz.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * TYBannerView
 * 
 * 
 */
public class TYBannerView extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	private Activity mActivity;
	RelativeLayout mBanner;
	AutoScrollViewPager mBannerView;
	private ImageAdapter mImageAdapter;
	private ImageWrapper mImageWrapper;
	View.OnClickListener mBannerListener;
	

	public TYBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TYBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TYBannerView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mActivity = (Activity) context;
		mImageWrapper = new ImageWrapper(context);
		inflate(context, R.layout.vg_banner, this);
		mBanner = (RelativeLayout) findViewById(R.id.banner_content);
        // The cast assumes the banner area sits in a LinearLayout. The height is width×31/64 with
        // integer division, so 1080 px wide gives 523 px.
        LinearLayout.LayoutParams lp = (LayoutParams) mBanner.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = (DeviceConfig.mWidth*31/64);
        mBanner.setLayoutParams(lp);
		mImageAdapter = new ImageAdapter(context);
		// banner
		mBannerView = (AutoScrollViewPager) findViewById(R.id.banner_pager);
		mBannerView.setAdapter(mImageAdapter);
		mBannerView.setOnPageChangeListener(this);
		// Scrolling starts with a 5000 ms delay and then keeps a 5000 ms interval between pages.
		mBannerView.startAutoScroll(5000);
		mBannerView.setInterval(5000);
		mBannerView.setBorderAnimation(true);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);
		mIndicator.setViewPager(mBannerView);
		mBannerListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				// instantiateItem sets the tag for each page, so every page view carries its own
				// Banner.
				Banner banner = (Banner)v.getTag();
				String tittle = banner.lucName;
				if(tittle.length()>6){
					tittle = tittle.substring(0, 6) +"...";
				}
				mActivity.startActivity(TYWebViewNewActivity.getIntent(mActivity,banner.lucUrl,banner.lucName,false));
			}
		};
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	public void setImages(List<Banner> displayList) {
		if (displayList == null || displayList.size()<=0) {
			mBanner.setVisibility(View.GONE);
		} else {
			mBanner.setVisibility(View.VISIBLE);
			mImageAdapter.setImages(displayList);
			// Setting the adapter again makes the pager rebuild its pages for the new list.
			mBannerView.setAdapter(mImageAdapter);
			if (mImageAdapter.getCount() > 0) {
				mBanner.setVisibility(View.VISIBLE);
			} else {
				mBanner.setVisibility(View.GONE);
			}
		}
	}

	public class ImageAdapter extends PagerAdapter {
		private Context mContext;
		private List<Banner> mImages;
		private RoadApp mApp;

        public ImageAdapter(Context context) {
            this.mContext = context;
            mApp = (RoadApp) RoadApp.getApplication();
        }

		@Override
		public int getCount() {
			// mImages is null until setImages runs; the thrown exception is caught, so the count
			// is 0 and no pages are built.
			int count = 0;
			try{
				count = mImages.size();
			}catch(Exception e){
				
			}
			return count;
		}

		public void setImages(List<Banner> images) {
			this.mImages = images;
			notifyDataSetChanged();
		}

		@SuppressWarnings("deprecation")
		@Override
        public View instantiateItem(ViewGroup container, int position) {
            Context mContent = container.getContext();
            // A new ImageView is made for every page and added to the container; destroyItem
            // removes it again.
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(mImages.get(position));
            imageView.setOnClickListener(mBannerListener);
            container.addView(imageView);
            if (!TextUtils.isEmpty(mImages.get(position).lucImg)) {
                // The URL is the app's mPhotoPath joined directly to lucImg with no separator
                // added; a null or empty lucImg uses the bundled banner drawable instead.
                mImageWrapper.displayImage(mApp.mPhotoPath+mImages.get(position).lucImg, imageView,mImageWrapper.getHomeActivitysDefaultLogo(getContext()), null);
            } else {
                imageView.setImageResource(R.drawable.banner);
            }
                
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
	}

}
