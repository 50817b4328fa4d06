/*
 * Collects the first step of an adviser application: three text fields and two uploaded ID-card
 * photos. A tap on either photo stores its side and opens PickPhotoTypeDialog. The camera or
 * gallery answer comes to onActivityResult, which uploads the picture through updateImage.
 * onNetFinished keeps the returned path for that side and shows it. Commit checks all fields and
 * both paths before starting MentorApplyBusinessActivity for a result; its RESULT_OK closes this
 * screen with RESULT_OK as well.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrira.base.transaction.ITransactionListener;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;

/**
 * 申请成为娱乐顾问, the first step: nickname, real name, ID number and the two sides of the ID card,
 * each photographed (or picked from the gallery) through PickPhotoTypeDialog and uploaded. The next
 * step is MentorApplyBusinessActivity; when the application goes through, this screen closes too.
 */
public class MentorApplyActivity extends GDActivity {

	/**
	 * onNetFinished tells the two photo sides apart by comparing its requestCode with these; APPLY
	 * is the next step's request.
	 */
	private static final int PICK_FRONT = 0;
	private static final int PICK_BACK = 1;
	private static final int APPLY = 2;

	private EditText nickNameText, trueNameText, identificationText;
	private ImageView frontImage, backImage;
	/**
	 * Server paths of the uploaded sides. Each is null until that side's upload succeeds, and
	 * commit needs both.
	 */
	private String idCardUrlFront, idCardUrlBack;
	private PickPhotoTypeDialog mPickPhotoDialog;
	private int side;

	public static Intent getIntent(Context context) {
		return new Intent(context, MentorApplyActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login the screen closes before building any view.
		if (!confirmLogin(0)) {
			finish();
			return;
		}
		setActionBarContentView(R.layout.vg_mentor_apply);
		getGDActionBar().setTitle("申请成为娱乐顾问");

		nickNameText = (EditText) findViewById(R.id.et_nickname);
		trueNameText = (EditText) findViewById(R.id.et_realname);
		identificationText = (EditText) findViewById(R.id.et_IDcardnumber);
		frontImage = (ImageView) findViewById(R.id.iv_certificatespositive);
		backImage = (ImageView) findViewById(R.id.iv_certificatesback);
		nickNameText.setText(mApp.mUserInfo.nickName);
		frontImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
	}

	@Override
	public boolean onEvent(int id) {
		switch (id) {
		case R.id.iv_certificatespositive:
			pickImage(PICK_FRONT);
			return true;
		case R.id.iv_certificatesback:
			pickImage(PICK_BACK);
			return true;
		case R.id.commit_btn:
			String nickName = nickNameText.getText().toString().trim();
			String trueName = trueNameText.getText().toString().trim();
			String identification = identificationText.getText().toString().trim();
			if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(trueName) || TextUtils.isEmpty(identification)) {
				showToast("请填写完整信息");
			} else if (idCardUrlFront == null || idCardUrlBack == null) {
				showToast("请上传身份证正反面照片");
			} else {
				startActivityForResult(MentorApplyBusinessActivity.getIntent(this, nickName, trueName, identification, idCardUrlFront, idCardUrlBack), APPLY);
			}
			return true;
		}
		return super.onEvent(id);
	}

	private void pickImage(int side) {
		// the side is kept for the answer of the camera or the gallery, which comes under the dialog's code
		this.side = side;
		if (mPickPhotoDialog == null) {
			mPickPhotoDialog = new PickPhotoTypeDialog(this);
		}
		if (!mPickPhotoDialog.isShowing()) {
			mPickPhotoDialog.show();
			mPickPhotoDialog.setTitle("拍照");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or next step leaves the fields and photos as they were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == APPLY) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == PickPhotoTypeDialog.ACTION_CAMERA) {
			// The camera's photo is read from the file at mApp.mTakePhotoUrl, not from data.
			updateImage(side, -1, mApp.mUserInfo.userCode, Uri.fromFile(new File(mApp.mTakePhotoUrl)));
		} else if (data != null && data.getData() != null) {
			updateImage(side, -1, mApp.mUserInfo.userCode, data.getData());
		}
	}

	@Override
	public void onNetFinished(int requestId, int requestCode, ResponseResult result) {
		super.onNetFinished(requestId, requestCode, result);
		if (requestId == NET_REQ_UPLOAD_IMAGE) {
			if (result.code != 0) {
				showToast(result.msg);
			} else if (requestCode == PICK_FRONT) {
				idCardUrlFront = (String) result.mContent;
				// The image shown is mApp.mPhotoPath followed by the stored path.
				ImageLoader.getInstance().displayImage(mApp.mPhotoPath + idCardUrlFront, frontImage);
			} else {
				idCardUrlBack = (String) result.mContent;
				ImageLoader.getInstance().displayImage(mApp.mPhotoPath + idCardUrlBack, backImage);
			}
		}
	}
}
