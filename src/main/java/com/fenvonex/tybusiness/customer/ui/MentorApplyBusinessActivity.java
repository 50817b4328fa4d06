/*
 * Second step of a mentor application. It collects a service phone number and the businesses
 * attached to the current user. It then passes the identity details from the launching intent,
 * plus the trimmed phone, to the message step. The business list is read from the shared user info
 * in onResume, so businesses added on the search screen appear when control returns here.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.wigdet.NoScrollListView;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class MentorApplyBusinessActivity extends GDActivity implements View.OnClickListener{
	
	/**
	 * Request code for the message step. A RESULT_OK reply under this code also closes this
	 * screen.
	 */
	private static final int APPLY = 2;
	
	private NoScrollListView mListView;
	private LinearLayout addBusinessContainer, addContainer;
	private MentorApplyBusinessAdapter mAdapter;
	private Button nextBtn ;
	
	private String nickName, trueName, identification, idCardUrlFront, idCardUrlBack;
	private EditText phoneText;
	
	/**
	 * The five extra keys must match the names onCreate reads back, so both places have to change
	 * together.
	 */
	public static Intent getIntent(Context context,  String nickName, String trueName, String identification, String idCardUrlFront, String idCardUrlBack) {
		Intent intent = new Intent(context, MentorApplyBusinessActivity.class);
		intent.putExtra("nickName", nickName);
		intent.putExtra("trueName", trueName);
		intent.putExtra("identification", identification);
		intent.putExtra("idCardUrlFront", idCardUrlFront);
		intent.putExtra("idCardUrlBack", idCardUrlBack);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_mentor_apply_business);

		getGDActionBar().setTitle("填写服务信息");
		
		nickName = getIntent().getStringExtra("nickName");
		trueName = getIntent().getStringExtra("trueName");
		identification = getIntent().getStringExtra("identification");
		idCardUrlFront = getIntent().getStringExtra("idCardUrlFront");
		idCardUrlBack = getIntent().getStringExtra("idCardUrlBack");
		
		phoneText = (EditText) findViewById(R.id.service_phone);
		mListView = (NoScrollListView) findViewById(R.id.listview);
		
		addBusinessContainer = (LinearLayout) findViewById(R.id.add_business_container);
		addContainer = (LinearLayout) findViewById(R.id.add_container);
		nextBtn = (Button) findViewById(R.id.commit_btn);
		
		addContainer.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		
		// Prefills the phone field. A user with an empty mentor phone gets the account mobile;
		// otherwise the saved mentor phone is used. With no user info the field stays empty.
		if(mApp.mUserInfo != null && TextUtils.isEmpty(mApp.mUserInfo.mentorMobile)) {
			phoneText.setText(mApp.mUserInfo.mobile);
		} else if(mApp.mUserInfo != null) {
			phoneText.setText(mApp.mUserInfo.mentorMobile);
		}
		mAdapter = new MentorApplyBusinessAdapter(this);
		mListView.setAdapter(mAdapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so the list reflects businesses added elsewhere. The add row is
		// capped at five: with 4 businesses it shows, with 5 or more it is hidden.
		if(mApp.mUserInfo != null && mApp.mUserInfo.businesses!=null && mApp.mUserInfo.businesses.size()>0) {
			
			if(mApp.mUserInfo.businesses.size()>=5) {
				addBusinessContainer.setVisibility(View.GONE);
			} else {
				addBusinessContainer.setVisibility(View.VISIBLE);
			}
			mListView.setVisibility(View.VISIBLE);
			mAdapter.setData(mApp.mUserInfo.businesses);
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onEvent(int id) {
		switch (id) {
			case R.string.about:
				WebViewActivity.startActivity(this, "娱乐顾问介绍", "file:///android_asset/protocol_mentor.html");
				return true;
			case R.id.commit_btn:
				// Submitting needs at least one business; with none, only a toast is shown.
				if(mApp.mUserInfo != null && mApp.mUserInfo.businesses!=null && mApp.mUserInfo.businesses.size()>0) {
					startActivityForResult(MentorApplyMessageActivity.getIntent(this, nickName, trueName, identification, phoneText.getText().toString().trim(), idCardUrlFront, idCardUrlBack), APPLY);
				} else {
					showToast("请添加您的服务场所");
				}
				return true;
			case R.id.add_container:
				// Applies the same five-business cap as onResume, and a null list counts as zero.
				// With no user info the click does nothing.
				if(mApp.mUserInfo != null && (mApp.mUserInfo.businesses==null || mApp.mUserInfo.businesses.size()<5)) {
					startActivity(MentorApplySearchBusinessActivity.getIntent(this));;
				}
				return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case R.id.commit:
					onEvent(requestCode);
					break;
				case APPLY:
					// Passes success back to this screen's own caller before closing.
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	}
}
