/*
 * A fragment for the person page with three tappable rows: QR-code creation, the member's own
 * order list, and a dynamic list opened with mode 5 and the member id. The member id is read once
 * when the view is created.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDListActivity;

public class PersonFragmentFirst extends Fragment implements View.OnClickListener{
	private View view;
	private int memberId=0;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        // The host activity must be a GDActivity whose app has user info loaded; otherwise the
        // cast or the field access throws.
        memberId=((GDActivity)getActivity()).mApp.mUserInfo.memberId;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.vg_person_frag_first, container, false);
        
        LinearLayout codeQR = (LinearLayout)view.findViewById(R.id.qr_code);
        LinearLayout orderMy = (LinearLayout)view.findViewById(R.id.my_order);
        LinearLayout couponManager=(LinearLayout)view.findViewById(R.id.coupon_manager);
        
        codeQR.setOnClickListener(this);
        orderMy.setOnClickListener(this);
        couponManager.setOnClickListener(this);
        
        return view;
    }
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
        case R.id.qr_code:
            //二维码生成
            Intent intent = QuickCollectionCreateActivity.getIntent(getActivity());
            startActivity(intent);
            break;
        case R.id.my_order:
            //我的订单
            Intent intent1 = TYOrderOfReceiveListNewActivity.getIntent(getActivity(), false, true);
            startActivity(intent1);
            break;
        case R.id.coupon_manager:
            // memberId is the value read in onCreateView, not one fetched again at click time.
            GDListActivity.startListActivity(getActivity(), DynamicListActivity.class, 5, memberId);
            break;
        default:
            break;
        }
	}
}
