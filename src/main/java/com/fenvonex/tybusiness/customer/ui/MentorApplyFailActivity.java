/*
 * Shows why a mentor application was rejected, using the remark on the shared user info. A retry
 * button reopens the application screen and closes this one.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class MentorApplyFailActivity extends GDActivity {

	private Button btnMentorApplyFail;

	public static Intent getIntent(Context context){
		Intent intent = new Intent(context, MentorApplyFailActivity.class);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarContentView(R.layout.vg_mentor_apply_fail);
		setTitle("认证审核");
		
		initView();
	}

	private void initView() {
		btnMentorApplyFail= (Button) findViewById(R.id.btn_mentor_apply_fail);
		btnMentorApplyFail.setOnClickListener(this);

		TextView tvRemark=(TextView) findViewById(R.id.bc_remark);

		// Without user info, the remark view keeps whatever text the layout gives it.
		if(mApp.mUserInfo!=null){
			tvRemark.setText("失败原因："+mApp.mUserInfo.remark);
		}

	}

	@Override
	public synchronized boolean onEvent(int id)
	{
		switch (id)
		{
			case R.id.btn_mentor_apply_fail:

				// A missing user passes member id 0 to confirmLogin. The application screen opens,
				// and this screen closes, only when that call returns true.
				if(confirmLogin(mApp.mUserInfo==null ? 0 : mApp.mUserInfo.memberId)){
					startActivity(MentorApplyActivity.getIntent(this));
					this.finish();
				}
				break;
			default:
				break;
		}
		// Every id, handled or not, still goes to the parent's onEvent, and its result is
		// returned.
		return super.onEvent(id);
	}

}
