/*
 * Pager adapter that shows one full-size, center-cropped image per URL. Images load through
 * Universal Image Loader with one logo drawable as placeholder, empty-URL image and failure image,
 * and are cached in memory and on disk. setImages must be called before the pager asks for
 * getCount. instantiateItem builds a new ImageView for each page and adds it to the container,
 * destroyItem removes it, and the view itself is the page's key object.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenix.biz.R;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

	/**图片列表*/
	private List<String> mImages;
	private Context mContext;
	
	
	/**ImageLoader 加载图片相关参数*/
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions  mImageOptions;
	
	public ImageAdapter(Context context) {
		mContext = context;
		mImageOptions = new  DisplayImageOptions.Builder(mContext).showStubImage(R.drawable.busslogo).showImageForEmptyUri(R.drawable.busslogo).showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return mImages.size();
	}
	
	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged, so a pager
	 * already showing pages must be notified by the caller.
	 */
	public void setImages(List<String> images){
		mImages = images;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Passing null forces a new ImageView for every page, since the pager hands back no views
		// for reuse.
		View view = getView(position, null, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	
	

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
	         ImageView imageView = new ImageView(mContext);
             LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
             lp.gravity = Gravity.CENTER_VERTICAL;
             imageView.setLayoutParams(lp);
             imageView.setScaleType(ScaleType.CENTER_CROP);
             convertView = imageView;
         }
	     // The loader fills the view asynchronously; until then the logo placeholder from
	     // mImageOptions is shown.
	     ImageLoader.getInstance().displayImage(mImages.get(position), (ImageView) convertView, mImageOptions, null);
	    
	     return convertView;
	
	}
}
