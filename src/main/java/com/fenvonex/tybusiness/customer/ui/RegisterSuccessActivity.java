/*
 * Shows the screen that follows a successful registration, with two buttons. One opens the
 * account-info screen and the other returns to the home activity in a fresh task. Each button
 * closes this screen after starting its target.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class RegisterSuccessActivity extends GDActivity implements View.OnClickListener{

	private Button vg_register_TY;
	private Button vg_registersucccess_perfect;
	
	private static final int ACTIVITY_TYTOURGUIDECERTIFICATION_F = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_register_success);
		getGDActionBar().setTitle("注册成功");
		vg_register_TY = (Button) findViewById(R.id.vg_register_TY);
		vg_registersucccess_perfect = (Button) findViewById(R.id.vg_registersucccess_perfect);
		vg_register_TY.setOnClickListener(this);
		vg_registersucccess_perfect.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.vg_registersucccess_perfect:
				Intent intentsuccess = new Intent(RegisterSuccessActivity.this,TYAccountInfoActivity.class);
                startActivity(intentsuccess);
                // Finishing here keeps Back on the account-info screen from returning to this
                // page.
                finish();
                break;
			case  R.id.vg_register_TY:
				Intent intentTY = new Intent(RegisterSuccessActivity.this,mApp.getHomeActivity());
	            // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
	            // the home activity is left alone in the task and Back cannot return to
	            // registration screens.
	            intentTY.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
	            intentTY.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            startActivity(intentTY);
	        	finish();
				break;
		default:
			
		}
		
	}

}
