/*
 * Shows a screen for rating a service with a star bar, a text description and up to six photos.
 * Photos come from the camera or an album picker chosen in an action sheet, and come back through
 * onActivityResult, which compresses them and appends them to the gallery. The camera path is
 * stored on the shared application object before launch so the result handler can read it back.
 * Server replies arrive in onNetFinished by request code; a successful publish clears the text,
 * broadcasts a refresh and leaves the screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.utils.ImageCompressUtils;
import com.fenvonex.tybusiness.customer.utils.ListUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.List;

/**
 * The activity is the gallery's event listener, so taps on the gallery's add slot come back here
 * through onAdd.
 */
public class TYEvaluateServiceActivity extends GDActivity implements
		ImageSwitcher.onEventListener {
	private ImageSwitcher mGallery;
	private EditText mDesc;
	
	private static final int NET_REQ_COMMIT = 1;
	private static final int NET_COMMIT = 2;
	private static final int ACITIVITY_ADDRESS = 3;
	
	/**
	 * Request code for deleting a photo; its reply carries the gallery index as the sub-request
	 * code.
	 */
	private static final int NET_REQ_DEL_PHOTO = 20;
	private RatingBar mRatingBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is built before the content layout is set.
		setActionBarView();
		setActionBarContentView(R.layout.ty_activity_evaluate_service);
		initViews();
	}
	
	private void initViews() {
		mDesc = (EditText) findViewById(R.id.desc);
		mGallery = (ImageSwitcher) findViewById(R.id.gallery);
		mGallery.setOnEventListener(this);
		// The gallery holds at most 6 images, laid out 4 per row, so a full gallery takes two
		// rows.
		mGallery.setMaxImages(6);
		mGallery.setRowImages(4);
		mGallery.setCanEditImage(true);
		// Images can be edited in place, and tapping one opens no enlarged view.
		mGallery.setShowBigImage(false);
		mRatingBar = (RatingBar) findViewById(R.id.rb_evaluate);
	}
	
	private void setActionBarView() {
		View view = getGDActionBar().setTitleView(R.layout.back_title_view);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("评价服务");
		LinearLayout ll_right_button = (LinearLayout) view
				.findViewById(R.id.ll_right_button);
		// The publish button is created in code and added to the title bar's right-hand container.
		Button btn_send = new Button(TYEvaluateServiceActivity.this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// setMargins takes pixels, so the 8 top margin is not scaled for screen density.
		params.setMargins(0, 8, 0, 0);
		btn_send.setLayoutParams(params);
		btn_send.setTextColor(getResources().getColor(R.color.color_theme_blue));
		// The float overload of setTextSize uses scaled pixels (sp).
		btn_send.setTextSize(16f);
		btn_send.setBackgroundColor(getResources().getColor(R.color.color_white));
		btn_send.setText("发布");
		btn_send.setGravity(Gravity.CENTER);
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publishing shows the star rating as a toast; for example, three and a half stars
				// shows "3.5".
				showToast("" + mRatingBar.getRating());
			}
		});
		ll_right_button.addView(btn_send);
	}
	
	@Override
	public boolean onAdd(View parent) {
		// The soft keyboard opened for the description is hidden first so it does not cover the
		// action sheet.
		EditUtil.hideMethod(TYEvaluateServiceActivity.this, mDesc);
		showAction();
		return true;
	}
	
	@Override
	public boolean onLongClicked(View parent, int pos, String url) {
		return false;
	}
	
	@Override
	public boolean onClicked(View parent, int pos) {
		return false;
	}
	
	private void showAction() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		// Index 0 takes a photo and 1 opens the album; index 2, cancel, matches no case and only
		// closes the sheet.
		String[] items = { "拍照", "从相册中获取", "取消" };
		actionSheet.setItems(items);
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int which, String text) {
				switch (which) {
				case 0: {
					// The output path is saved on the application object before launch, because
					// the camera returns no path and the 9988 result reads this field.
					mApp.mTakePhotoUrl = ImageHelper.createUrl();
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(new File(mApp.mTakePhotoUrl));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 9988);
				}
					break;
				case 1: {
					// The album picker is given the current image count, and its result is handled
					// under code 9989.
					startActivityForResult(CompanyCircleAlbumGroupActivity.getIntent(
							TYEvaluateServiceActivity.this, mGallery.getCount()), 9989);
				}
					break;
				}
			}
			
		});
		actionSheet.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results of any request code are ignored here, including ones that would reach
		// onActivityResultInner.
		if (resultCode == RESULT_CANCELED) { // resultCode = 0
			return;
		}
		switch (requestCode) {
		case 9988: {
			// photo taken with the camera
			File temp = new File(mApp.mTakePhotoUrl);
			Uri uri = Uri.fromFile(temp);
			// New images are appended: with 3 images already shown, the camera photo goes to index
			// 3.
			int pos = mGallery.getCount();
			updateImage(pos, uri);
		}
			break;
		case 9989:
			// photos picked from the album
			if (data != null) {
				// The album returns a serializable list of file paths under "result".
				@SuppressWarnings("unchecked")
				List<String> result = (List<String>) data
						.getSerializableExtra("result");
				if (!ListUtil.isEmpty(result)) {
					// Picked photos fill consecutive slots after the existing ones; with 2 images
					// and 3 picks they take indices 2, 3 and 4.
					int pos = mGallery.getCount();
					for (int i = 0; i < result.size(); i++) {
						File temp = new File(result.get(i));
						Uri uri = Uri.fromFile(temp);
						updateImage(pos, uri);
						pos++;
					}
				}
			}
			break;
		case 9987:
			// crop result
			break;
		
		case R.id.commit:
			onEvent(requestCode);
			break;
		default:
			// Request codes not handled above go to onActivityResultInner.
			if (onActivityResultInner(requestCode, resultCode, data)) {
				break;
			}
			break;
		}
	}
	
	private void startPhotoZoom(Uri uri) {
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9987);
	}
	
	private void updateImage(final int pos, Uri picdata) {
		try {
			// The file at the URI's path is loaded and compressed; any failure is printed and that
			// image is skipped.
			Bitmap photo = ImageCompressUtils
					.getimage(picdata.getPath());
			updateImage(pos, photo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateImage(int pos, Bitmap bmp) {
		// A position of -1 and a null value are passed along with the bitmap to the four-argument
		// overload.
		updateImage(pos, -1, null, bmp);
	}
	
	private void updateImage(int pos, Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap photo = (Bitmap) bundle.getParcelable("data");
			updateImage(pos, photo);
		}
	}
	
	@Override
	public synchronized void onNetFinished(int reqCode, int subReqCode,
			ResponseResult rr) {
		switch (reqCode) {
		case NET_REQ_COMMIT:
			if (rr.code == 0) {
				showToast("发布成功");
				mDesc.setText("");
				Config.getInstance().saveText(mDesc.getText().toString().trim());
				goHome(1);
				// Other screens can listen for "refresh_dynamic_list" to reload after a publish.
				sendBroadcast(new Intent("refresh_dynamic_list"));
			} else {
				showToast(rr.msg);
			}
			break;
		case NET_COMMIT:
			if (rr.code == 0) {
				showToast("发布成功");
				mDesc.setText("");
				Config.getInstance().saveText(mDesc.getText().toString().trim());
				// RESULT_OK is set before finish so the calling screen receives it.
				setResult(Activity.RESULT_OK);
				finish();
				sendBroadcast(new Intent("refresh_dynamic_list"));
			} else {
				showToast(rr.msg);
			}
			break;
		case NET_REQ_DEL_PHOTO:
			if (rr.code == 0) {
				// For deletions, subReqCode is the gallery index of the photo to remove.
				mGallery.removeImage(subReqCode);
			} else {
				showToast(rr.msg);
			}
			break;
		case 989:
			if (rr.code == 0) {
				// For code 989, the reply content is a string that is added to the gallery.
				mGallery.addDynamicImage((String) rr.mContent);
			} else {
				showToast(rr.msg);
			}
			break;
		}
	}
}
