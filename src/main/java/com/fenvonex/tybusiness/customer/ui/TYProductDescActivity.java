/*
 * Edits a product description made of up to ten rows, each pairing a text with an uploaded image,
 * and hands it back to the caller as a JSON array string. An incoming "desc" extra in the same
 * format rebuilds the rows; otherwise a single empty row is shown. Tapping a row's image opens a
 * camera/album sheet. The picked photo is compressed and passed to the inherited updateImage, and
 * the network callback with id 989 writes the returned path into the pending row. productDescItem
 * works as a one-at-a-time lock between a pick and that callback, and saving succeeds only when
 * every row has both text and image.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.listener.BtnClickListener;
import com.fenvonex.tybusiness.customer.utils.ImageCompressUtils;
import com.fenvonex.tybusiness.customer.utils.ListUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品描述界面
 * 
 * 
 */
public class TYProductDescActivity extends GDActivity implements BtnClickListener {

	/**
	 * Row whose image is waiting for the 989 callback; while non-null, ivClick refuses new picks,
	 * and the callback clears it.
	 */
	private TYProductDescItem productDescItem = null;

	/**
	 * Row whose image view was tapped last; copied into productDescItem once a picked file has
	 * been sent on.
	 */
	private TYProductDescItem proDescItem = null;

	private LinearLayout layoutDesc;

	private Button btnAddView;

	/**
	 * Rebuilt from scratch on each commit, so a failed save holds only the rows checked before the
	 * failing one.
	 */
	private JSONArray productDescArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.product_desc_layout);
		setTitle("商品描述");
		addActionBarItem("保存", R.id.commit_btn);
		initView();
		String productDesc = getIntent().getStringExtra("desc");
		if (!TextUtils.isEmpty(productDesc)) {
			initData(productDesc);
		}
	}

	private void initView() {
		layoutDesc = (LinearLayout) findViewById(R.id.layout_desc);
		btnAddView = (Button) findViewById(R.id.btn_add_view);
		btnAddView.setOnClickListener(this);
		// Clears any layout children so the list starts with exactly one row, whose delete button
		// is hidden so the first entry can't be removed.
		layoutDesc.removeAllViews();
		TYProductDescItem item = TYProductDescItem.getInstance(this);
		item.setBtnDeleteVisibility(View.GONE);
		item.setBtnClickListener(this);
		layoutDesc.addView(item);

	}

	private void initData(String productDesc) {

		try {
			// Replaces the default row; each element needs "url" and "content" keys, and getString
			// throws on a missing key, ending in the catch.
			layoutDesc.removeAllViews();
			JSONArray array = new JSONArray(productDesc);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				TYProductDescItem item = TYProductDescItem.getInstance(this);
				item.setBtnClickListener(this);
				item.setImagrUrl("" + obj.getString("url"));
				item.setTextDesc("" + obj.getString("content"));
				if (i == 0) {
					item.setBtnDeleteVisibility(View.GONE);
				}
				layoutDesc.addView(item);
			}
			// Hides the add button when the restored array already has ten or more rows.
			updateUI();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.commit_btn:
			commit();
			break;
		case R.id.btn_add_view:
			addDescView();
			break;

		default:
			break;
		}
		// Every id, handled here or not, is also passed to the inherited onEvent, whose value is
		// returned.
		return super.onEvent(id);
	}

	private void commit() {
		if (layoutDesc != null) {
			productDescArray = new JSONArray();
			// index counts rows accepted in a row; it reaches the child count only if no row broke
			// out of the loop.
			int index = 0;
			for (int i = 0; i < layoutDesc.getChildCount(); i++) {
				TYProductDescItem item = (TYProductDescItem) layoutDesc
						.getChildAt(i);
				String desc = item.getTextDesc();
				if (TextUtils.isEmpty(desc)) {
					showToast("请编辑完成商品描述后保存");
					// Stops at the first incomplete row, so its toast is the only one shown.
					break;
				}
				String imgUrl = item.getImagrUrl();
				if (TextUtils.isEmpty(imgUrl)) {
					showToast("请上传相应商品图片后保存");
					break;
				}

				try {
					JSONObject obj = new JSONObject();
					obj.put("content", desc);
					obj.put("url", imgUrl);
					productDescArray.put(obj);
					index = i + 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Example: three rows with the second lacking an image give index 1, so nothing is
			// returned; with no rows at all, index 0 equals the count and "[]" is returned.
			if (index >= layoutDesc.getChildCount()) {
				Intent intent = new Intent();
				intent.putExtra("desc", productDescArray.toString());
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	private void addDescView() {
		// Ten rows is the cap, matching updateUI; at the cap nothing is added.
		if (layoutDesc != null && layoutDesc.getChildCount() < 10) {
			// With no children getChildAt(-1) yields null, so the checks below are skipped and a
			// first row is added.
			TYProductDescItem lastItem = (TYProductDescItem) layoutDesc
					.getChildAt(layoutDesc.getChildCount() - 1);
			String desc = lastItem == null ? null : lastItem.getTextDesc();
			if (lastItem != null && TextUtils.isEmpty(desc)) {
				showToast("请完善商品描述后再添加");
				return;
			}
			String url = lastItem == null ? null : lastItem.getImagrUrl();
			if (lastItem != null && TextUtils.isEmpty(url)) {
				showToast("请上传商品图片后再添加");
				return;
			}
			TYProductDescItem item = TYProductDescItem.getInstance(this);
			item.setBtnClickListener(this);
			// New rows keep their delete button visible, unlike the first one.
			layoutDesc.addView(item);
		}
		updateUI();
	}

	private void updateUI() {
		if (layoutDesc.getChildCount() >= 10) {
			btnAddView.setVisibility(View.GONE);
		} else {
			btnAddView.setVisibility(View.VISIBLE);
		}
	}

	private void startPhotoZoom(Uri uri) {

		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// Asks the system crop activity for a square 160x160 crop returned inline as the
			// "data" extra, which onActivityResult reads under request 9987.
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 9987);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showAction() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		String[] items = new String[] { "拍照", "从相册中获取", "取消" };
		actionSheet.setItems(items);
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int id, String text) {
				switch (id) {
				case 0:
					// The capture path is kept on mApp so request 9988 can rebuild the file after
					// the camera returns.
					mApp.mTakePhotoUrl = ImageHelper.createUrl();
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					Uri uri = Uri
							.fromFile(new File((mApp.mTakePhotoUrl)));
					// 指定存储路径，这样就可以保存原图了
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 9988);
					break;
				case 1:
					// The album picker is opened with 5, and its chosen paths come back as the
					// "result" list under 9989.
					startActivityForResult(
							CompanyCircleAlbumGroupActivity
									.getIntent(TYProductDescActivity.this, 5),
							9989);
					break;
				default:
					break;
				}
			}
		});
		actionSheet.show();
	}

	private void updateImage(Bitmap bitmap) {
		try {
			// Compresses the cropped bitmap and passes it, with the user code, to the inherited
			// four-argument updateImage.
			bitmap = ImageCompressUtils.compressImage(bitmap);
			updateImage(1, -1,
					mApp.mUserInfo.userCode, bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateImage(Uri uri) {
		try {
			// 图片路径
			String avatarPath = uri.getPath();
			Bitmap photo = ImageCompressUtils.getimage(avatarPath);
			photo = ImageCompressUtils.compressImage(photo);
			updateImage(1, -1,
					mApp.mUserInfo.userCode, photo);
			// Marks the tapped row as pending so onNetFinished knows where the path goes and
			// ivClick refuses another pick until then.
			if (productDescItem == null) {
				productDescItem = proDescItem;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetFinished(int id, int tag, ResponseResult result) {
		switch (id) {
		case 989:
			if (result.code == 0) {
				showToast("图片上传成功");
				// On success mContent holds the image path string, which the row prefixes with its
				// image host for display.
				String productUrl = (String) result.mContent;
				productDescItem.setImagrUrl(productUrl);
			} else {
				showToast("图片上传失败");
			}
			// Cleared on success and failure alike, releasing the lock checked in ivClick.
			productDescItem = null;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the inherited handler consumes are not processed here.
		if (!super.onActivityResultInner(requestCode, resultCode, data)) {

			// A cancelled camera or picker leaves the rows untouched and the lock unset.
			if (resultCode == RESULT_CANCELED) {
				return;
			}

			switch (requestCode) {
			case 9987:
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						updateImage(photo);
					}
				}
				break;
			case 9988:
				// The camera writes to the path chosen in showAction, so the file is read from
				// there rather than from data.
				File temp = new File(mApp.mTakePhotoUrl);
				Uri uri1 = Uri.fromFile(temp);
				updateImage(uri1);
				break;

			case 9989:
				if (data != null) {
					List<String> result = data
							.getStringArrayListExtra("result");
					// Only the first picked path is used, since each row holds one image.
					if (!ListUtil.isEmpty(result)) {
						File temp1 = new File(result.get(0));
						Uri uri = Uri.fromFile(temp1);
						updateImage(uri);
					}
				}
				break;
			case R.id.commit:
				onEvent(requestCode);

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void btnClick(int id, Object object, View parentView) {
		if (layoutDesc != null && parentView != null) {
			// Removes the whole row that owns the tapped delete button, and shows the add button
			// again if the count drops under ten.
			layoutDesc.removeView(parentView);
			updateUI();
		}
	}

	@Override
	public void ivClick(int id, Object object, View parentView) {
		// Remembered before the pending check; the row only becomes the upload target once a
		// picked file is sent on.
		proDescItem = (TYProductDescItem) parentView;
		if (productDescItem == null) {
			showAction();
		} else {
			showToast("图片正在上传，请稍后...");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls the inherited confirmLogin with 2 on every resume, including the return from the
		// camera or album.
		confirmLogin(2);
	}
}
