/*
 * Shows the current member's photo album as an editable ImageSwitcher grid. The album is cached in
 * mApp.mUserInfo.imgs: it is fetched from the server when null and shown directly otherwise. The
 * cache and the grid are kept in step on load (task 987), on prepend (task 989) and on delete
 * (NET_REQ_DEL_PHOTO), and each change ends in updateUI or removeImage. A long press asks for
 * confirmation and then deletes the photo on the server. New photos come from PickPhotoTypeDialog,
 * whose results arrive in onActivityResult and are passed to updateImage.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Logo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GalleryActivity extends GDActivity implements GestureDetector.OnGestureListener, ImageSwitcher.onEventListener{

	/**
	 * Task id for deletion; the grid position rides in the task's subId so onNetFinished knows
	 * which item to drop.
	 */
	private static final int NET_REQ_DEL_PHOTO = 10;

	/**
	 * Intent extra keys filled by the static startActivity helper.
	 */
	private static final String TITLE = "title";
	
	private static final String IMAGES = "images";
	
	private static final String CUR_IMAGE = "index";
	
	/**
	 * Request code used when this screen is started for a result.
	 */
	private static final int ACTIVITY_IMAGE = 1010;
	private ImageSwitcher mGallery;
	private PickPhotoTypeDialog mPickPhotoDialog;
	private Button searchBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mGallery = new ImageSwitcher(this);
		setActionBarContentView(mGallery);
		getIntent().getStringExtra(TITLE);
		registerTopView();
		
		mGallery.setCanEditImage(true);
		mGallery.setCanAddImage(false);
		mGallery.setShowBigImage(false);
		// Shows up to 200 images, 4 per row, matching the page size of 200 used for the first
		// fetch.
		mGallery.setMaxImages(200);
		mGallery.setRowImages(4);
		
		mGallery.setOnEventListener(this);
		// With no user info nothing loads. A null image list triggers page 0 of up to 200 items
		// for memberId; otherwise the cached list is shown at once.
		if(mApp.mUserInfo != null){
			if (mApp.mUserInfo.imgs == null){
				refreshDataAsync(String.valueOf(mApp.mUserInfo.memberId), 0 ,200);
			}else{
				updateUI();
			}
		}
	}

	/**
	 * Replaces the action bar title with a custom layout holding the title text and the add
	 * button.
	 */
	private void registerTopView() {
		View v = getGDActionBar().setTitleView(R.layout.gallery_title_layout);
		
		((TextView)v.findViewById(R.id.title)).setText("相册");
		
		searchBtn=(Button) v.findViewById(R.id.action_bar_add);
		searchBtn.setOnClickListener(this);
		
	}
	
	/**
	 * Rebuilds the grid from the cached user images and attaches the empty-state view; it is
	 * called after the cache changes.
	 */
	void updateUI(){
		mGallery.setImages(mApp.mUserInfo.getImages());
		
		EmptyView ev = new EmptyView(this);
		ev.setEmptyView(2, R.string.empty);
		mGallery.setEmptyView(ev);
	}
	
	
	/**
	 * The "type" argument is the member id: refreshData sends it as the "memberId" parameter. The
	 * task id is 987 and the subId is 0.
	 */
	public void refreshDataAsync(final String type, final int pageNo,final int pageSize) {
		addTask(987, 0, Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult r) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}
	
	/**
	 * Runs inside the network runner; an exception is printed and null is returned.
	 */
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object r = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", type);
			r = mApp.getWebServiceController("demo").listContents("gallery", pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	/**
	 * Puts the title, the image list and the start index into the intent and starts this screen
	 * for a result under ACTIVITY_IMAGE.
	 */
	public static void startActivity(Activity start, String title,ArrayList<String> images,int startIndex){
		Intent it = new Intent(start, GalleryActivity.class);
		it.putExtra(TITLE, title);
		it.putStringArrayListExtra(IMAGES, images);
		it.putExtra(CUR_IMAGE, startIndex);
		start.startActivityForResult(it, ACTIVITY_IMAGE);
	}
	
	
	@Override
	public synchronized void onNetFinished(int requestCode,int subId,final ResponseResult resultCode) {
		
		switch(requestCode){
		case NET_REQ_DEL_PHOTO:
			if(resultCode.code == 0){
				// The grid and the cache are trimmed at the same index, which assumes both lists
				// share one order. For example, position 3 removes the fourth entry from each.
				mGallery.removeImage(subId);
				mApp.mUserInfo.imgs.remove(subId);
			}else{
				showToast(resultCode.msg);
			}
			break;
		case 989:
			if(resultCode.code == 0){
				// The new image URL is wrapped in a Logo and put at index 0 of the cache before
				// the grid is rebuilt.
				Logo l = new Logo();
				l.imgUrl = (String)resultCode.mContent;
				mApp.mUserInfo.imgs.add(0, l);
				updateUI();
				addGalleryImage(0, (String)resultCode.mContent);
			}else{
				showToast(resultCode.msg);
			}
			break;
		case 987:
			if(resultCode.code == 0){
				// A successful load replaces the whole cached list with the server's content.
				mApp.mUserInfo.imgs = (List<Logo>)resultCode.mContent;
				updateUI();
			}else{
				showToast(resultCode.msg);
			}
			break;
		case 979:
			// Task 979 only reports errors; success needs no UI change here.
			if(resultCode.code != 0)
				showToast(resultCode.msg);
			break;
		}
	}
	
	@Override
	public synchronized boolean onEvent(int eventId) {
		switch(eventId){
		case R.id.action_bar_add:
			if (mPickPhotoDialog == null){
				mPickPhotoDialog = new PickPhotoTypeDialog(this);
			}
			if(!mPickPhotoDialog.isShowing()){
				mPickPhotoDialog.show();
				mPickPhotoDialog.setTitle("拍照");
			}
			break;
		}
		return super.onEvent(eventId);
	}

	/**
	 * None of the gesture callbacks consume the event: each returns false or does nothing.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	@Override
	public boolean onAdd(View eventSource) {
		return false;
	}
	
	/**
	 * Deletion starts only from the dialog's OK button. The method returns true so the long press
	 * counts as handled.
	 */
	@Override
	public boolean onLongClicked(View eventSource,final int pos, final String url) {
		final ReminderDialog dialog = new ReminderDialog(this,
				"确认要删除照片吗？", "确认", "取消",
				false, new ReminderDialog.OnReminderClickListener() {
					@Override
					public void onReminderClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok:
							addTask(NET_REQ_DEL_PHOTO, pos,	Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {
								@Override
								public Object onNetRequire(ResponseResult r) {
									Object re = null;
									try {
										
										RoadApp app = (RoadApp) RoadApp.getApplication();
										WebServiceController wm = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
										HashMap<String, String> params = new HashMap<String, String>();
										// If the URL begins with mApp.mPhotoPath, only the part
										// after that prefix is sent as "imgUrl".
										String imgUrl = url;
										if (imgUrl.startsWith(mApp.mPhotoPath))
											imgUrl = imgUrl.substring(mApp.mPhotoPath.length());
										params.put("imgUrl", imgUrl);
										re = wm.commit("delphtoto", params, false, null);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return re;
								}
							});
							break;
						default:
							break;
						}
					}
				});
		dialog.show();
		return true;
	}
	
	@Override
	public boolean onClicked(View eventSource, int pos) {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first. A cancel ends here, before any branch reads
		// data.
		if(onActivityResultInner(requestCode, resultCode, data) || resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case PickPhotoTypeDialog.ACTION_CUTPHOTO:
			// A crop result carries the bitmap in the "data" extra; a missing bundle or bitmap is
			// ignored.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if(photo != null){
					updateImage(1, 0, mApp.mUserInfo.userCode, photo);
				}
			}
			break;
		case PickPhotoTypeDialog.ACTION_CAMERA:
			// The camera writes to mApp.mTakePhotoUrl, so the URI is built from that file rather
			// than from data.
			File temp = new File(mApp.mTakePhotoUrl);
			Uri uri = Uri.fromFile(temp);
			updateImage(0, 2, String.valueOf(mApp.mUserInfo.memberId), uri);
			break;
		case PickPhotoTypeDialog.ACTION_PHOTOZOOM:
			// A picked image comes back as the intent's data URI.
			uri = data.getData();
			updateImage(0, 2, String.valueOf(mApp.mUserInfo.memberId), uri);
			break;
		// A commit result is handled as the matching event id.
		case R.id.commit:
			onEvent(requestCode);
			break;
		}
	}
	
}
