/*
 * Shows the first-run welcome pages as a swipeable pager of three images with page dots. onCreate
 * fills the adapter, hooks the page-change listener and sets the initial dot; setActivePage keeps
 * the dot and the next button in step with the current page, showing the button only on the last
 * page. Tapping it clears the first-boot flag in Config and opens the login screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.widget.PageIndicator;
import greendroid.widget.PagedAdapter;
import greendroid.widget.PagedView;

/**
 * 功能简述:欢迎页面
 * 功能详述:欢迎页面
 */
@SuppressLint("NewApi")
public class WelcomeActivity extends GDActivity {
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * 图片加载设置。
     */
    public DisplayImageOptions mImageOptions;
    private Button mBtnNext;
    private PageIndicator mPageIndicatorOther;
    private PhotoSwipeAdapter mPhotoSwipeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_welcome_paged_view);
        getGDActionBar().setVisibility(View.GONE);
        mBtnNext = (Button) findViewById(R.id.ButtonClick);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The flag is cleared before leaving, so later starts can skip this screen based
                // on Config.
                Config.getInstance().setFirstBoot(false); //从欢迎界面到进入软件后 不再显示欢迎界面
                startActivityAndFinish(LoginActivity.class);
                finish();
            }
        });
        PagedView pagedView = (PagedView) findViewById(R.id.paged_view);
        pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
        mPhotoSwipeAdapter = new PhotoSwipeAdapter();
        // setImages must run before setDotCount and before the adapter is used, because getCount
        // reads the array, which starts null.
        mPhotoSwipeAdapter.setImages(new int[] {R.drawable.welcome_page1,
                R.drawable.welcome_page2,R.drawable.welcome_page3 });
        pagedView.setAdapter(mPhotoSwipeAdapter);
        mPageIndicatorOther = (PageIndicator) findViewById(R.id.page_indicator_other);
        mPageIndicatorOther.setDotCount(mPhotoSwipeAdapter.getCount());
        // Sets the initial dot and button state before any page change is reported by the
        // listener.
        setActivePage(pagedView.getCurrentPage());

    }

    private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {

        @Override
        public void onStopTracking(PagedView pagedView) {
        }

        @Override
        public void onStartTracking(PagedView pagedView) {
        }

        @Override
        public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {
            setActivePage(newPage);
        }
    };

    /**
     * Maps page positions to drawable ids; getItem and getItemId return fixed values, so pages are
     * told apart only by position.
     */
    private class PhotoSwipeAdapter extends PagedAdapter {
        private int[] mImage;

        @Override
        public int getCount() {
            return mImage.length;
        }

        public void setImages(int[] mImage) {
            this.mImage = mImage;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An existing view is reused and only its background is replaced. The layout's root is
            // cast to ImageView, so the item layout must be an ImageView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.vg_welcome_paged_view_item, parent,
                        false);
            }
            // Only positions 0 to 2 set an image; any other position returns the view with
            // whatever background it already had.
            switch (position) {
            case 0:
                ((ImageView) convertView).setBackgroundResource(mImage[position]);
                break;
            case 1:
                ((ImageView) convertView).setBackgroundResource(mImage[position]);
                break;
            case 2:
                ((ImageView) convertView).setBackgroundResource(mImage[position]);
                break;
            default:
                break;
            }
            return convertView;
        }

    }

    private void setActivePage(int activePage) {
        mPageIndicatorOther.setActiveDot(activePage);
        // With three images, getCount() - 1 is 2, so the button appears only on the third page and
        // hides again when swiping back.
        if (activePage == mPhotoSwipeAdapter.getCount() - 1) {
            mBtnNext.setVisibility(View.VISIBLE);
        } else {
            mBtnNext.setVisibility(View.GONE);
        }
    }
}
