/*
 * Shows up to three promotional banner images, one large square beside two shorter tiles, and
 * opens a web page for the banner that is tapped. setData stores the list, sizes each image slot
 * from the screen width and loads the images. onClick later reads that same stored list by index,
 * so a tap acts only when that index exists in the last list given.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.TYWebViewNewActivity;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivitysView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private View view;
	private LinearLayout contianer;
	private ImageView firstContainer;
	private ImageView secondContainer;
	private ImageView thirdContainer;
	private List<Banner> banners = new ArrayList<Banner>();
	private OnHomeActivityViewListener listener;
	private String cityId;
	private ImageWrapper mImageWrapper;
	
	public HomeActivitysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HomeActivitysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HomeActivitysView(Context context, String cityId) {
		super(context);
		this.cityId=cityId;
		init(context);
	}

	/**
	 * Every constructor ends here. It inflates the layout into this view itself and makes this
	 * view the click handler for all three image slots.
	 */
	private void init(Context context) {
		this.context = context;
		mImageWrapper = new ImageWrapper(context);
		view = LayoutInflater.from(context).inflate(
				R.layout.home_activitys_view, this);
		contianer = (LinearLayout) view.findViewById(R.id.contianer);
		firstContainer = (ImageView) view.findViewById(R.id.first_image);
		secondContainer = (ImageView) view.findViewById(R.id.second_image);
		thirdContainer = (ImageView) view.findViewById(R.id.third_image);
		firstContainer.setOnClickListener(this);
		secondContainer.setOnClickListener(this);
		thirdContainer.setOnClickListener(this);
	}

	/**
	 * An empty list hides the inner container, and so does null. Otherwise slot 0 is sized square
	 * and slots 1 and 2 as short tiles, each filled only if the list reaches that index. Slots
	 * beyond the list's size keep whatever they showed before.
	 */
	public void setData(List<Banner> banners) {
		this.banners = banners;
		if (banners!=null&&banners.size() > 0) {
			contianer.setVisibility(View.VISIBLE);
			
			if (banners!=null) {
				if(banners.size()>0){
					setBigShpe(firstContainer);
					mImageWrapper.displayImage(banners.get(0).lucImg, firstContainer, mImageWrapper.getHomeActivitysDefaultLogo(getContext()), null);
				}
				if(banners.size()>1){
					setSmallShpe(secondContainer);
					mImageWrapper.displayImage(banners.get(1).lucImg, secondContainer, mImageWrapper.getHomeActivitysDefaultLogo(getContext()), null);
				}
				if(banners.size()>2){
					setSmallShpe(thirdContainer);
					mImageWrapper.displayImage(banners.get(2).lucImg, thirdContainer, mImageWrapper.getHomeActivitysDefaultLogo(getContext()), null);
				}
			}
		} else {
			contianer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.first_image:
			if(banners.size()>0){
				context.startActivity( TYWebViewNewActivity.getIntent(context, banners.get(0).lucUrl,banners.get(0).lucName,false));
			}
			break;
		case R.id.second_image:
			if(banners.size()>1){
				context.startActivity( TYWebViewNewActivity.getIntent(context, banners.get(1).lucUrl,banners.get(1).lucName,false));
			}
			break;
		case R.id.third_image:
			if(banners.size()>2){
				context.startActivity( TYWebViewNewActivity.getIntent(context, banners.get(2).lucUrl,banners.get(2).lucName,false));
			}
			break;
		}
	}
	
	/**
	 * Half of the width left after the outer margin on both sides and the gap between columns. For
	 * example, with a 1080 px screen, a 30 px margin and a 20 px gap, (1080 - 60 - 20) / 2 = 500
	 * px.
	 */
	private int getImageWidth() {
		return (DeviceConfig.mWidth-getResources().getDimensionPixelOffset(R.dimen.home_activitys_margin)*2-getResources().getDimensionPixelOffset(R.dimen.home_activitys_margin_horizontal))/2;
	}
	
	/**
	 * Half the column width less the vertical gap, so two small tiles plus the gap match the large
	 * square. With 500 px and a 20 px gap, (500 - 20) / 2 = 240, and 240 + 20 + 240 = 500.
	 */
	private int getImageHeight() {
		return (getImageWidth()-getResources().getDimensionPixelOffset(R.dimen.home_activitys_margin_vertical))/2;
	}

	/**
	 * The cast requires the image's parent to be a LinearLayout.
	 */
	private void setBigShpe(ImageView imageView) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = getImageWidth();
		layoutParams.height =getImageWidth();
		imageView.setLayoutParams(layoutParams);
	}
	
	private void setSmallShpe(ImageView imageView) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = getImageWidth();
		layoutParams.height =getImageHeight();
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * Forwards to the inner container instead of this view, so hiding the widget hides its content
	 * while this layout keeps its own visibility.
	 */
	@Override
	public void setVisibility(int visibility) {
		contianer.setVisibility(visibility);
	}

	public void setOnHomeActivityViewListener(OnHomeActivityViewListener listener) {
		this.listener = listener;
	}

	public interface OnHomeActivityViewListener {
		public void onHomeActivityView(int type);
	}
}
