/*
 * Shows up to four image URLs as a row of square thumbnails and lets the user open them full
 * screen. The four ImageViews come from an inflated layout and carry their slot index as a tag.
 * The mImages list is the model, and every method that ends in setImages redraws its first four
 * entries through ImageWrapper. onMeasure takes the parent's width and divides it by the row count
 * from setRowImages to size each square, then reports a height just above one square. A tap goes
 * first to an optional listener and then, when enabled, to ImageActivity with the full list.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.ui.ImageActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class LinearGallery extends LinearLayout implements View.OnClickListener {

    /**
     * The model; it may hold more than four entries, but only the first four are drawn, while
     * showPop and serialize use all of them.
     */
    private ArrayList<String> mImages = new ArrayList<String>();

    /**
     * Holds the four slots filled in init, in slot order, so a position in this list equals the
     * slot's tag index.
     */
    List<ImageView> mImageViews = new ArrayList<ImageView>(5);

    private int mRowCount; // 一行多少列

    private int mItemWidth = 0; // 根据mRowCount计算得到

    /**
     * Starts at -1 so the first measure always pushes the computed size into the slot layout
     * params.
     */
    private int mOldItemWidth = -1;

    ImageWrapper mImageWrapper;

    private onEventListener mEventListener;

    private String mGalleryTitle;

    private boolean mShowPop = false;

    public interface onEventListener {

        boolean onClicked(View view, int itemIndex);

        boolean onLongClicked(View view, int itemIndex, String imageUrl);

        boolean onAdd(View view);
    }

    public LinearGallery(Context context) {
        super(context);
        init(context);
    }

    public LinearGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mImageWrapper = new ImageWrapper(context, new DisplayImageOptions.Builder(context)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.image_loading_failed).cacheInMemory().cacheOnDisc()
                .build());
        // Inflating into this view attaches the layout's children here, so the findViewById calls
        // below search them.
        inflate(context, R.layout.wigdet_linear_gallery, this);

        ImageView item1 = (ImageView) this.findViewById(R.id.item1);
        // The tag is the slot index that onClick and showPop read back as an index into mImages.
        item1.setTag(R.id.tag_id, 0);
        item1.setOnClickListener(this);

        mImageViews.add(item1);

        ImageView item2 = (ImageView) this.findViewById(R.id.item2);
        item2.setTag(R.id.tag_id, 1);
        item2.setOnClickListener(this);
        mImageViews.add(item2);

        ImageView item3 = (ImageView) this.findViewById(R.id.item3);
        item3.setTag(R.id.tag_id, 2);
        item3.setOnClickListener(this);
        mImageViews.add(item3);

        ImageView item4 = (ImageView) this.findViewById(R.id.item4);
        item4.setTag(R.id.tag_id, 3);
        item4.setOnClickListener(this);
        mImageViews.add(item4);
    }

    /**
     * 显示几张图片
     * 
     * @param count
     */
    public void setRowImages(int count) {
        mRowCount = count;
        // Capped at four because only four slots exist; a count of zero or less is kept as is, and
        // measureHeight divides by it, so a positive count must be set before the first measure.
        if (mRowCount > 4) {
            mRowCount = 4;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(width, heightMeasureSpec);
        // super.onMeasure measures the children with their updated layout params; the
        // setMeasuredDimension call that follows replaces the size it stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(measureSpec);
        int widthSize = MeasureSpec.getSize(measureSpec);

        // Only the bounded modes take the given size; UNSPECIFIED leaves 0, which makes
        // measureHeight return a height of 0 too.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
        }
        return result;
    }

    private int measureHeight(int width, int measureSpec) {
        if (width == 0) {
            return 0;
        }
        // For example, a width of 720 with a row count of 4 gives 180-pixel squares and a reported
        // height of 183.
        mItemWidth = width / mRowCount;
        // Layout params are rewritten only when the square size changes, so repeated measure
        // passes at the same width skip setLayoutParams.
        if (mItemWidth != mOldItemWidth) {
            mOldItemWidth = mItemWidth;
            for (int i = 0; i < 4; i++) {
                View view = mImageViews.get(i);
                LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.width = mItemWidth;
                lp.height = mItemWidth;
                view.setLayoutParams(lp);
            }
        }

        return 3 + mItemWidth;
    }

    /**
     * 设置照片列表
     * 
     * @param images
     */
    public void setImages(List<String> images) {
        // When the caller passes this gallery's own list, as the add and remove methods do,
        // clearing it first would empty the source before addAll, so the copy is skipped and only
        // the views refresh.
        if (images != mImages) {
            mImages.clear();
            mImages.addAll(images);
        }

        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // With two images, slots 0 and 1 load them and slots 2 and 3 become INVISIBLE, which keeps
        // their space in the row instead of collapsing it.
        int imageCount = Math.min(4, mImages.size());
        int i = 0;
        for (; i < imageCount; i++) {
            ImageView v = mImageViews.get(i);
            v.setVisibility(View.VISIBLE);

            mImageWrapper.displayImage(mImages.get(i), v);
        }

        for (; i < 4; i++) {
            ImageView v = mImageViews.get(i);
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 移除一张照片
     * 
     * @param url
     */
    public void removeImage(String url) {
        try {
            // Removes the first equal entry; a url that is not in the list leaves it unchanged,
            // and the views are simply redrawn.
            mImages.remove(url);

            // Update View
            setImages(mImages);
        } catch (Exception ignore) {
        }
    }

    /**
     * 移除一张照片
     * 
     * @param index
     */
    public void removeImage(int index) {
        try {
            // Removes by position; an out-of-range index throws before setImages runs, the
            // exception is swallowed, and nothing changes.
            mImages.remove(index);

            // Update View
            setImages(mImages);
        } catch (Exception ignore) {
        }
    }

    /** 删除 或者查看大图 */
    @Override
    public void onClick(View view) {
        // onClicked receives this gallery, not the tapped slot; returning true stops the
        // full-screen view from opening.
        int itemIndex = (Integer) view.getTag(R.id.tag_id);
        if (mEventListener != null) {
            if (true == mEventListener.onClicked(this, itemIndex)) {
                return;
            }
        }

        // 查看大图
        if (mShowPop) {
            showPop(view);
        }
    }

    public void showPop(View view) {
        int index = (Integer) view.getTag(R.id.tag_id);
        // Casts the context to Activity, so the gallery needs an Activity context for this path;
        // the whole list is passed, with the tapped slot as the starting index.
        ImageActivity.startActivity((Activity) getContext(), mGalleryTitle, mImages, index, true);

    }

    /** 获取照片总数 */
    public int getCount() {
        try {
            return mImages.size();
        } catch (Exception ignore) {
            return 0;
        }
    }

    /**
     * 添加一张照片
     * 
     * @param url
     */
    public int addImage(String url) {
        mImages.add(url);
        // Index of the new entry: appending to a two-item list returns 2, even when that entry
        // falls outside the four drawn slots.
        int size = mImages.size() - 1;
        setImages(mImages);
        return size;
    }

    public int addImage(Uri uri) {
        return addImage(uri.toString());
    }

    /**
     * 添加一张照片
     * 
     * @param pos
     * @param url
     */
    public void addImage(int pos, String url) {
        try {
            // Replaces the entry at pos; if pos is out of range the url is appended instead, so
            // pos 5 on a two-item list lands at index 2. The views are not redrawn here, so the
            // change shows only after a later refreshing call such as setImages.
            mImages.set(pos, url);
        } catch (Exception e) {
            mImages.add(url);
        }
    }

    public void addImage(int pos, Uri uri) {
        addImage(pos, uri.toString());
    }

    public void setOnEventListener(onEventListener listener) {
        this.mEventListener = listener;
    }

    /**
     * Returns the live model list, so changes made through it reach the views only when setImages
     * is next called.
     */
    public List<String> getImages() {
        return mImages;
    }

    public String serialize() {
        Iterator<String> iter = mImages.iterator();
        RoadApp roadApp = (RoadApp) RoadApp.getApplication();
        String pics = new String();
        // Joins the entries with semicolons and then strips the trailing one, so ["a","b"] becomes
        // "a;b" and an empty list gives an empty string.
        while (iter.hasNext()) {
            String pic = iter.next();
            pics += pic + ";";
        }

        if (pics.endsWith(";")) {
            pics = pics.substring(0, pics.length() - 1);
        }

        return pics;
    }

    public void setTitle(String title) {
        mGalleryTitle = title;
    }

    /**
     * When false, taps that the listener does not consume do nothing.
     */
    public void setShowPop(boolean mShowPop) {
        this.mShowPop = mShowPop;
    }

}
