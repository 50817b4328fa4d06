/*
 * Shows an about screen in the GreenDroid action-bar layout. It has a version line built from the
 * app's version name and a phone number that places a call when tapped.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravobex.studio.util.DeviceUtil;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * 关于我们.
 * <p>
 */
public class AboutActivity extends GDActivity implements View.OnClickListener {

	private TextView version;
	private TextView call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_about);
		getGDActionBar().setTitle("关于我们");

		version = (TextView) findViewById(R.id.version);
		version.setText("云帆商家："+DeviceUtil.getVersionName(this));
		
		call = (TextView) findViewById(R.id.tv_phone);
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer. The number
				// is whatever text the tv_phone view currently shows, prefixed with tel:.
				Intent callIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+call.getText())); 
				startActivity(callIntent);
				
			}
		});
		
		
	}

	@Override
	public boolean onEvent(int id) {
		// Returning false reports that no action-bar event is handled by this screen.
		return false;
	}


}
