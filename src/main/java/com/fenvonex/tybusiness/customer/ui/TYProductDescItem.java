/*
 * Builds one product description row: an inflated layout with a text box, a character counter, a
 * tappable image and a delete button, sized to the screen by getInstance. Taps on the image or
 * delete button hide the keyboard and go to the registered BtnClickListener with this row as the
 * parent view, so the owner knows which row to act on. The image is kept as a relative path and
 * shown by loading the IMAGE_HOST string plus that path, with a camera icon while loading, on
 * failure or when the path is empty.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.listener.BtnClickListener;
import com.fenvonex.tybusiness.customer.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

public class TYProductDescItem extends LinearLayout implements View.OnClickListener {

	private EditText etDesc;
	private ImageView ivImage;
	private ImageView btnDelete;
	private TextView tvTextLength;
	private Context mContext;
	private BtnClickListener listener;
	private View view;
	/**
	 * Shared loader singleton; the options built in initView decide caching and placeholders.
	 */
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mImageOptions;
	/**
	 * Prefix from resources added before every image path when loading.
	 */
	private String imageHost;
	/**
	 * Stored path, returned as is by getImagrUrl; null until set.
	 */
	private String imagrUrl;

	/**
	 * Copies of the child view ids, filled at the end of initView.
	 */
	public int imageUrlId = 0;
	public int btnDeleteId = 0;

	public TYProductDescItem(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public TYProductDescItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public TYProductDescItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public static TYProductDescItem getInstance(Context context) {
		TYProductDescItem item = new TYProductDescItem(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Height keeps a 640:420 ratio to the screen width, e.g. 720 px wide gives 720*420/640 =
		// 472 px; a width of 0 leaves the height at 0.
		int hight = 0;
		if (width > 0) {
			hight = width * 420 / 640;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				hight);
		lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 15));
		item.setLayoutParams(lp);
		item.setMinimumHeight(DensityUtil.dip2px(context, 150));
		return item;
	}

	private void initView() {
		imageHost = mContext.getString(R.string.IMAGE_HOST);
		// Rounded corners, memory and disk caching, and the camera icon as stub, empty-path and
		// failure image.
		mImageOptions = new DisplayImageOptions.Builder(mContext)
				.showStubImage(R.drawable.ic_camera)
				.showImageForEmptyUri(R.drawable.ic_camera)
				.showImageOnFail(R.drawable.ic_camera)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(mContext, ViewUtils.dpToPx(mContext, 1), 12))
				.build();
		// Inflates into this layout, so the findViewById calls below search its own children.
		inflate(mContext, R.layout.product_desc_item, this);
		etDesc = (EditText) findViewById(R.id.et_product_desc);
		ivImage = (ImageView) findViewById(R.id.iv_product_url);
		btnDelete = (ImageView) findViewById(R.id.btn_delete);
		tvTextLength = (TextView) findViewById(R.id.tv_text_length);
		ivImage.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		etDesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				// Shows characters left out of 500, e.g. 12 typed gives "488/500".
				tvTextLength.setText((500 - length) + "/500");
			}
		});
		btnDeleteId = btnDelete.getId();
		imageUrlId = ivImage.getId();
	}

	public void setBtnClickListener(BtnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden even when no listener is set.
		hideKeyBoard(etDesc);
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_product_url:
			// Passes this row, not the clicked view, as parentView so the owner can remove or
			// update the whole row.
			listener.ivClick(v.getId(), v, this);
			break;
		case R.id.btn_delete:
			listener.btnClick(v.getId(), v, this);
			break;
		}
	}

	public String getTextDesc() {
		// Trimmed, so text made only of spaces counts as empty for the owner's checks.
		return etDesc != null ? etDesc.getText().toString().trim() : "";
	}

	public void setTextDesc(String desc) {
		if (etDesc != null) {
			// Null becomes an empty string, and setting text also refreshes the counter through
			// the watcher.
			etDesc.setText(desc != null ? desc : "");
		}
	}

	public ImageView getImageUrlView() {
		return this.ivImage;
	}

	public EditText getTextDescView() {
		return this.etDesc;
	}

	public ImageView getBtnDeleteView() {
		return this.btnDelete;
	}

	public String getImagrUrl() {
		return imagrUrl;
	}

	public void setImagrUrl(String imagrUrl) {
		this.imagrUrl = imagrUrl;
		if (ivImage != null) {
			// An empty path resets the image to the camera icon instead of loading a URL.
			if (!TextUtils.isEmpty(this.imagrUrl)) {
				mImageLoader.displayImage(imageHost + this.imagrUrl, ivImage,
						mImageOptions, null);
			}else {
				ivImage.setImageResource(R.drawable.ic_camera);
			}
		}
	}

	public void setBtnDeleteVisibility(int visibility) {
		btnDelete.setVisibility(visibility);
	}

	public void hideKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the given view, which in onClick is the text box.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
