/*
 * Shows a confirmation after a recharge, and its only button closes the screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * 充值成功页面
 */
public class RechargeSuccessActivity extends GDActivity{
    private Button rechargeSuccessBtn; //充值成功按钮
    public static Intent getIntent(Context context){
        Intent intent=new Intent(context,RechargeSuccessActivity.class);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.activity_recharge_success);
        rechargeSuccessBtn=(Button)findViewById(R.id.recharge_success_btn);
        rechargeSuccessBtn.setOnClickListener(this);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            // Returns true after finishing, so the superclass never handles this button's click.
            case R.id.recharge_success_btn:
                finish();
                return true;
            default:
                break;
        }
        return super.onEvent(id);
    }
}
