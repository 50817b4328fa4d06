/*
 * Shows a list of image URLs as a grid of square thumbnails, optionally with a trailing add cell,
 * and handles tap, long press and add on them. The outer class owns the URL list and the display
 * flags; the inner adapter reads them to build cells. onMeasure derives the cell size that the
 * adapter then applies. Mutators change mImages and call notifyDataSetChanged so the grid
 * rebuilds. Listener callbacks get first say on each tap, long press or add before the built-in
 * delete, photo picker or full-screen viewer runs.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.ui.ImageActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.util.ViewUtils;
import com.evrira.widget.FocusedImageView;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class ImageSwitcher extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

	protected static final int MAJOR_MOVE = 200;
	/**
	 * 传递过来的 图片路径
	 */
	public ArrayList<String> mImages = new ArrayList<String>();
	private String mGalleryTitle;
	private EmptyView mEmptyView;
	/**
	 * Thumbnail width in pixels, set during measurement as the grid width divided by the column
	 * count. While it is still 0, getView leaves cells unsized and unfilled.
	 */
	private int mItemWidth = 0;
	private int mOldItemWidth = -1;
	private int mSelected = 0;
	/**
	 * 1 when the adapter appends an add cell, else 0; rewritten on every adapter getCount call.
	 */
	int mShowAdd = 0;
	int mBeginPos = 0;
	/**
	 * Cap on how many images get a cell; extra URLs stay in mImages but are not shown.
	 */
	private int mMaxCount = 8;
	private int mRowCount = 5;
	private boolean mShowBig = true;
	private boolean mShowPop = false;
	private boolean mShowBigOnlyOne = false;
	private GridView mImageThumContainer;
	private Context context;

	public interface onEventListener {

		boolean onClicked(View view, int pos);

		boolean onLongClicked(View view, int pos, String imageUrl);

		boolean onAdd(View view);

	}

	ImageAdapter mAdapter;
	ImageWrapper mImageWrapper;

	boolean mCanAddPhoto = false;
	boolean mCanDeletePhoto = false;
	private onEventListener mEventListener;
	private PickPhotoTypeDialog mPickPhotoDialog;
	private boolean mShowFocused = true;
	private int mSpacing = 2;
	private boolean mShowMode;
	
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Cells shown are the image count capped at mMaxCount, plus one add cell only when adding
		 * is allowed and the cap is not reached. With a cap of 8 and adding on, 5 images give 6
		 * cells, while 8 or more give 8.
		 */
		@Override
		public int getCount() {
			int count = 0;
			try {
				count = mImages.size();
			} catch (Exception e) {
			}
			if (count > mMaxCount) {
				count = mMaxCount;
			}

			if (count < mMaxCount) {
				if (mCanAddPhoto) {
					mShowAdd = 1;
				}else{
					mShowAdd = 0;
				}
			} else {
				mShowAdd = 0;
			}

			return count + mShowAdd;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Uses the selector background only when focus highlighting is on; otherwise the
		 * background is transparent.
		 */
		View newView(){
			View tagView = inflater.inflate(R.layout.vg_grid_image, null);
			if (mShowFocused) {
				tagView.setBackgroundResource(R.drawable.image_background_selector);
			}else {
				tagView.setBackgroundResource(R.color.transparent);
			}
			return tagView;
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A recycled view is reused only for an image position, and only if it was not the add
			// cell (tag -1), since that cell's background, icon and scale type were changed for
			// its role.
			View tagView;
			if (convertView != null && pos < mImages.size()
					&& !Integer.valueOf(-1).equals(convertView.findViewById(R.id.person_avatar).getTag(R.id.tag_id))) {
				tagView = convertView;
			}else {
				tagView = newView();
			}
			
			if (mItemWidth > 0) {
		     	int widthd = 0;	
		     	// A lone image is drawn double width when the single-image mode is on and big mode
		     	// is off. This matches the halved column count set in measureHeight.
		     	if (mShowBig == false  && mShowBigOnlyOne == true && mAdapter.getCount() == 1) {
		     		widthd  = 2 * mItemWidth;
		     	}else {
		     		widthd = mItemWidth;
		     	}
		     	ImageView imageView = (ImageView) tagView.findViewById(R.id.person_avatar);
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

				// Square cell, 2 dp narrower than the column to leave a gap.
				layoutParams.width = widthd - ViewUtils.dpToPx(mContext, 2);
				layoutParams.height = layoutParams.width;
				imageView.setLayoutParams(layoutParams);
				if (pos < mImages.size()) {	
					String url = mImages.get(pos);
					if (TextUtils.isEmpty(url)) {
						mImageWrapper.displayImage(url, imageView, mImageWrapper.getDefaultBusinessLogo(context), null);
					}else {
	                    String oldTag = (String)imageView.getTag(R.id.tag_url);
						tagView.setTag(R.id.tag_url,url);
	                
	                    if (!url.equals(oldTag)) {
	                    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                    	mImageWrapper.displayImage(url, imageView, mImageWrapper.getDefaultBusinessLogo(context), null);
		                }
					}
					// Stores the position so onClick and onLongClick can map the view back to its
					// index in mImages.
					imageView.setTag(R.id.tag_id,pos);
					if (ImageSwitcher.this.isEnabled()) {
						imageView.setOnClickListener(ImageSwitcher.this);
						imageView.setOnLongClickListener(ImageSwitcher.this);
					}
				}
				else
				{
					// "add photo" cell
					tagView.setBackgroundResource(R.color.transparent);
					imageView.setImageResource(R.drawable.publish_icon_add);
					imageView.setBackgroundResource(R.color.transparent);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// The -1 tag marks the add cell for onClick and for view recycling. No
					// long-press listener is set here, so the add cell cannot trigger deletion.
					imageView.setTag(R.id.tag_id, -1);
					if (ImageSwitcher.this.isEnabled()) {
						imageView.setOnClickListener(ImageSwitcher.this);
					}
				}
				TextView textView = (TextView) tagView.findViewById(R.id.more);
				//显示更多的功能
				if (mShowMode && pos ==( mAdapter.getCount() - 1)  && mAdapter.getCount() < mImages.size()) {
					// Shown on the last cell only when more images exist than cells. For example,
					// 10 images under a cap of 8 label the eighth cell with the total, 10.
					textView.setVisibility(View.VISIBLE);
					String content = String.format("%d张", mImages.size());
					textView.setText(content);
				}else {
					textView.setVisibility(View.INVISIBLE);
				}
			}
			
			return tagView;
		}
		
	}
	
	public ImageSwitcher(Context context) {
		super(context);
		init(context);
	}

	public ImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mImageWrapper = new ImageWrapper(context);
		View view = inflate(context, R.layout.wigdet_image_switcher, this);
		mImageThumContainer = (GridView) view.findViewById(R.id.image_thumb_container);
		mAdapter = new ImageAdapter(getContext());
		mImageThumContainer.setAdapter(mAdapter);

	}

	public void setRowImages(int pCount) {
		mRowCount = pCount;
		mImageThumContainer.setNumColumns(mRowCount);
	}

	public void setMaxImages(int pMax) {
		mMaxCount = pMax;
	}

	/**
	 * Switches adding and deleting together; setCanAddImage changes only adding.
	 */
	public void setCanEditImage(boolean b) {
		mCanAddPhoto = b;
		mCanDeletePhoto = b;
	}

	public void  setCanAddImage(boolean b) {
		mCanAddPhoto = b;
	}
	
	/**
	 * Big mode turns on focus highlighting and turns off the full-screen viewer on tap; turning it
	 * off does the reverse.
	 */
	public void setShowBigImage(boolean pShow) {
		mShowBig = pShow;
		mShowFocused = pShow;
		mShowPop = !pShow;
	}

	public void setFocused(boolean pShow) {
		mShowFocused = pShow;
	}
	
    /**
     * Width comes straight from the spec and height from the rows needed. super.onMeasure still
     * runs to measure the children, then the computed size replaces its result.
     */
    @SuppressLint("NewApi")
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(width, heightMeasureSpec);
		
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
	
    /**
     * AT_MOST and EXACTLY both take the offered size. UNSPECIFIED gives 0, which then makes
     * measureHeight return 0.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        
        switch (widthMode) {
        case MeasureSpec.AT_MOST:
        case MeasureSpec.EXACTLY:
            result = widthSize;
            break;
            
        case MeasureSpec.UNSPECIFIED:
            result = 0;
            break;
        }
        
        return result;
    }
    
    private int measureHeight(int width, int pHeightMeasureSpec) {
        int result = 0;
        
        if (width == 0) {
        	result = 0;
        }
        else {
	        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
	        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
	        
	        // Column width from the measured width: 1000 px over 5 columns gives 200 px per cell.
	        mItemWidth = width / mRowCount;
	        mOldItemWidth = mItemWidth;
	        result = heightSize;
	        try {
	        	int itemHeight;
		     	if (mShowBig == false  && mShowBigOnlyOne == true && mAdapter.getCount() == 1) {
		     		itemHeight  = 2 * mItemWidth;
		     		// Halving the columns, e.g. 5 to 2, gives the double-size lone image room.
		     		mImageThumContainer.setNumColumns(mRowCount / 2);
		     	}else {
		     		itemHeight = mItemWidth;
		     		mImageThumContainer.setNumColumns(mRowCount);
		     	}
		     	
		        // Ceiling division of cells by columns: 7 cells in 5 columns give (7 + 4) / 5 = 2
		        // rows. The height is then 2 × 200 px plus four gaps of (mSpacing + 4) dp.
		        int rowCount = (mAdapter.getCount() + mRowCount - 1)/mRowCount;
		      result = rowCount * itemHeight + (rowCount + 2) * ViewUtils.dpToPx(getContext(), mSpacing + 4);
		        // The cast requires the grid's parent to be a RelativeLayout. Any exception in
		        // this block is printed, and the height computed so far is returned.
		        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImageThumContainer.getLayoutParams();
		        layoutParams.width = width;
		        layoutParams.height = result;
		        mImageThumContainer.setLayoutParams(layoutParams);
		        
		        // Resizes cells that already exist so they match the new size at once, before the
		        // adapter rebuilds them.
		        for (int i  = 0; i < mImageThumContainer.getChildCount(); i++) {
		        	View child = mImageThumContainer.getChildAt(i);
		        	AbsListView.LayoutParams lp =  (AbsListView.LayoutParams) child.getLayoutParams();
		        	lp.width = itemHeight;
		        	lp.height = itemHeight;
		        	child.setLayoutParams(lp);
		        }
	        }catch (Exception e) {
				e.printStackTrace();
			}
	        
	        switch (heightMode) {
	        	case MeasureSpec.AT_MOST:
                break;
                
	        	case MeasureSpec.EXACTLY:
                break;
                
	        	case MeasureSpec.UNSPECIFIED:
                break;
	        }
        }
        
        return result;
    }
    
	public void setImages(List<String> pImageUrl) {
		// Passing mImages itself skips the copy, since clearing first would empty the very list
		// being copied; removeImage and addImage rely on this.
		if (pImageUrl != mImages) {
			mImages.clear();
			mImages.addAll(pImageUrl);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * grid上长按
	 */
	@Override
	public boolean onLongClick(View v) {
		// Returns true only when an image was deleted. The listener sees the press first. If it
		// returns false and deletion is enabled, the URL at that position is removed; with
		// duplicate URLs the first equal entry goes, which may not be the pressed cell.
		boolean ret = false;
		boolean delete = false;
		int id = (Integer) v.getTag(R.id.tag_id);
		if (mEventListener != null) {
			ret = mEventListener.onLongClicked(this, id , mImages.get(id));
		}
		
		if (!ret) {
			if (mCanDeletePhoto) {
				String url = mImages.get(id);
				removeImage(url);
				delete = true;
				
			}
		}
		return delete;
	}

	public void removeImage(String url) {
		try {
			// Removes the first entry equal to url; any exception is swallowed.
			mImages.remove(url);
			setImages(mImages);
		}catch(Exception e) {
		}
	}
	
	public void removeImage(int subId) {
		try {
			// An index out of range throws inside the try and is ignored, leaving the list
			// unchanged.
			mImages.remove(subId);
			setImages(mImages);
		} catch (Exception e) {
		}
	}

	public void onClick(View view) {
		try {
			int id = (Integer) view.getTag(R.id.tag_id);
			// The add cell. If the listener's onAdd returns true, it handles the add. Otherwise a
			// photo-type dialog is created once, kept for reuse, and shown only if it is not
			// already showing.
			if (id == -1) {
				if (mEventListener == null || 
					false == mEventListener.onAdd(this)) {
					if (mPickPhotoDialog == null) {
						mPickPhotoDialog = new PickPhotoTypeDialog(getContext());
					}
					if (mPickPhotoDialog.isShowing() == false) {
						mPickPhotoDialog.show();
						mPickPhotoDialog.setTitle("拍照");
					}
				}
			}
			else {
				// Any other tag is an image index. If the listener's onClicked returns true, the
				// built-in viewer and selection handling are skipped.
				mSelected = id;
				//  onClicked
				if (mEventListener == null || true != mEventListener.onClicked(this, mSelected)) {
					if (mShowPop) {
						showPop(mSelected);
					}
					
					if (mShowFocused) {
					 	mImageThumContainer.setSelection(mSelected);
						
						ImageAdapter adapter = (ImageAdapter) mImageThumContainer.getAdapter();
						for (int i = 0; i < adapter.getCount(); i++)
						{
							if (mSelected != i)
							{
								try {
								 	((FocusedImageView)mImageThumContainer.getItemAtPosition(i)).setSelected(false);
								}
								catch (Exception e)
								{}
							}
						}
					}
				}
			}
		}catch(Exception e) {
			LogUtils.d("aaa", e.toString());
		}
		
	}


	public void showPop(int begin) {
		// The cast requires the view to be hosted by an Activity. The viewer gets the whole list
		// and the tapped index.
		ImageActivity.startActivity((Activity)getContext(), mGalleryTitle, mImages, begin, true);
	}

	/**
	 * Unlike the adapter's count, this is the full image count, ignoring the cap and the add cell.
	 */
	public int getCount() {
		int count = 0;
		try {
			count = mImages.size();
		}catch (Exception e) {
		}
		return count;
	}
	
	/**
	 * Returns the new image's index, e.g. 3 when the list held 3 before.
	 */
	public int addImage(String pImageUrl) {
		mImages.add(pImageUrl);
		int pos = mImages.size() - 1;
		
		setImages(mImages);
		
		return pos;
	}
	
	public int addImage(Uri uri) {
		return addImage(uri.toString());
	}

	/**
	 * Replaces the URL at pos, or appends it when pos is out of range. With 3 images, pos 5 adds
	 * it at index 3.
	 */
	public void addImage(int pos, String pImageUrl) {
		try {
			mImages.set(pos, pImageUrl);
		} catch (Exception e) {
			mImages.add(pImageUrl);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void addImage(int pos, Uri uri) {
		addImage(pos, uri.toString());
	}
	
	public void setOnEventListener(onEventListener pListener) {
		mEventListener = pListener;
	}

	public List<String> getImages() {

		return mImages;
	}

	/**
	 * Joins all URLs with ';' and drops the trailing separator. An empty list gives an empty
	 * string, and a single URL comes back unchanged.
	 */
	public String serialize() {
		Iterator<String> iterator = mImages.iterator();
		RoadApp application = (RoadApp) RoadApp.getApplication();
		String pics = new String();
		while(iterator.hasNext()) {
			String pic = iterator.next();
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
	
	public void setEmptyView(EmptyView view) {
	}
	
	public void setShowBigOnlyOne(boolean b) {
		mShowBigOnlyOne = b;
	}

	/**
	 * Appends without returning an index, then refreshes the grid the same way addImage does.
	 */
	public void addDynamicImage(String pImageUrl) {
		mImages.add(pImageUrl);
		mAdapter.notifyDataSetChanged();
	}

	public void setShowPop(boolean b) {
		mShowPop = b;
	}

	public void setShowMore(boolean b) {
		mShowMode = b;
	}

}
