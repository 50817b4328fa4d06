/*
 * Wallet settings menu with two rows that open the change-password and recover-password screens;
 * when either returns RESULT_OK, this screen closes as well.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * 钱包设置
 */
public class WalletSettingActivity extends GDActivity {
    /**
     * One request code is shared by both rows, so onActivityResult cannot tell which child
     * returned and closes on either.
     */
    private static final int			WITHDRAWALS			= 0x0001;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, WalletSettingActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_wallet_setting);
        setTitle("钱包设置");
        initView();
    }

    private void initView() {
    	LinearLayout settingPsdLayout = (LinearLayout) findViewById(R.id.setting_wallet_psd);
    	settingPsdLayout.setOnClickListener(this);
    	
    	LinearLayout findPsdLayout = (LinearLayout) findViewById(R.id.find_wallet_psd);
    	findPsdLayout.setOnClickListener(this);
    }

    @Override
    public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.setting_wallet_psd:
			startActivityForResult(WalletChnagePassWordActivity.getIntent(this), WITHDRAWALS);
			// Returning true here skips the base handler for these two ids.
			return true;
			
		case R.id.find_wallet_psd:
			startActivityForResult(WalletFindPwdActivity.getIntent(this), WITHDRAWALS);
			return true;

		default:
			return super.onEvent(id);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results leave the settings screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WITHDRAWALS:
                	this.finish();
                	break;

                default:
                    break;
            }
        }
    }
}
