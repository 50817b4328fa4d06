/*
 * Shows the review status of the user's identity card and of three credentials (driver's licence,
 * guide card, leader card), and opens TYAuthenticationInfo for whichever row is tapped. On
 * creation, init reads mApp.mUserInfo: verifyStatus sets the identity row, and each entry in
 * credentialsList sets the row matching its type. A tap reaches onEvent, which starts
 * TYAuthenticationInfo with a type number and a request code. onActivityResult then uses that
 * request code to pick the row and the returned "state" extra to repaint it. Both paths use the
 * same status mapping: 0 gives "认证中" in huise, 1 gives "认证成功" in theme blue, 2 gives "认证失败" in
 * red, and 3 only shows a toast.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * The activity registers itself as the click listener on all four rows in init, and it keeps no
 * state beyond the view references below.
 */
public class TYTourGuideCertification extends GDActivity implements View.OnClickListener {
    
    /**
     * Each row has a distinct request code so that onActivityResult can tell which screen
     * returned. Each code's value equals the type number passed to getIntent for the same row: 1
     * driver's licence, 2 guide card, 3 leader card, 4 identity card.
     */
    private final static int REQ_TO_TYAUTHENTICATIONINFOBYDRIVERISLICENSE = 1;// 跳转“驾驶证认证”
    private final static int REQ_TO_TYAUTHENTICATIONINFOBYGUIDECARD = 2;// 跳转“导游证认证”
    private final static int REQ_TO_TYAUTHENTICATIONINFOBYLEADERCARD = 3;// 跳转“领队证认证”
    private final static int REQ_TO_TYAUTHENTICATIONINFOBYIDCARDS = 4;// 跳转“身份认证”
    
    /**
     * These rows are the tap targets. They are looked up by id in init, so they are null until
     * onCreate has inflated the layout.
     */
    private LinearLayout ly_idcards;
    private LinearLayout ly_driverislicense;
    private LinearLayout ly_guidecard;
    private LinearLayout ly_leadercard;
    
    /**
     * These status labels are written in two places: from stored user info in init, and from the
     * returned intent in onActivityResult.
     */
    private TextView tv_idcardsstate;
    private TextView tv_driverislicensestate;
    private TextView tv_guidecardstate;
    private TextView tv_leadercardstate;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGDActionBar().setTitle("身份认证");
        setActionBarContentView(R.layout.layout_tytourguidecertification);
        // init must run after setActionBarContentView, because findViewById can only find the rows
        // and labels once the layout is attached.
        init();
    }
    
    private void init() {
        tv_idcardsstate = (TextView) findViewById(R.id.tv_idcardsstate);
        tv_driverislicensestate = (TextView) findViewById(R.id.tv_driverislicensestate);
        tv_guidecardstate = (TextView) findViewById(R.id.tv_guidecardstate);
        tv_leadercardstate = (TextView) findViewById(R.id.tv_leadercardstate);
        
        ly_idcards = (LinearLayout) findViewById(R.id.ly_idcards);
        ly_idcards.setOnClickListener(this);
        ly_driverislicense = (LinearLayout) findViewById(R.id.ly_driverislicense);
        ly_driverislicense.setOnClickListener(this);
        ly_guidecard = (LinearLayout) findViewById(R.id.ly_guidecard);
        ly_guidecard.setOnClickListener(this);
        ly_leadercard = (LinearLayout) findViewById(R.id.ly_leadercard);
        ly_leadercard.setOnClickListener(this);
        
        // -1 means no verification info; nothing is shown then
        if (mApp.mUserInfo.verifyStatus != -1) {
            // The identity status changes only the identity row. Values outside 0 to 3 leave that
            // label with whatever text the layout gives it.
            switch (mApp.mUserInfo.verifyStatus) {
            // 0-审核中，1-审核通过，2-审核未通过,3-已取消
                case 0:
                    tv_idcardsstate.setText("认证中");
                    tv_idcardsstate.setTextColor(getResources().getColor(R.color.huise));
                    break;
                case 1:
                    tv_idcardsstate.setText("认证成功");
                    tv_idcardsstate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                    break;
                case 2:
                    tv_idcardsstate.setText("认证失败");
                    tv_idcardsstate.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 3:
                    // Status 3 does not touch the label, so the row keeps its layout text, and the
                    // toast appears each time the activity is created.
                    showToast("已取消认证");
                    break;
            }
            // The credential list is only read when verifyStatus is not -1. When verifyStatus is
            // -1, or the list is null or empty, the three credential rows keep their layout text.
            if (mApp.mUserInfo.credentialsList != null && mApp.mUserInfo.credentialsList.size() > 0) {
                
                // Entries are applied in list order, so when two entries share a type the later
                // one wins. For example, type 2 with status 0 followed by type 2 with status 2
                // leaves the guide row showing "认证失败" in red. A later status 3 only toasts and
                // keeps the earlier text.
                for (int i = 0; i < mApp.mUserInfo.credentialsList.size(); i++) {
                    // The credential type picks the row: 1 is the driver's-licence label, 2 the
                    // guide-card label and 3 the leader-card label. Any other type changes
                    // nothing.
                    switch (mApp.mUserInfo.credentialsList.get(i).type) {
                        case 1:
                            
                            switch (mApp.mUserInfo.credentialsList.get(i).status) {
                            // 0-审核中，1-审核通过，2-审核未通过,3已取消
                                case 0:
                                    tv_driverislicensestate.setText("认证中");
                                    tv_driverislicensestate.setTextColor(getResources().getColor(R.color.huise));
                                    break;
                                case 1:
                                    tv_driverislicensestate.setText("认证成功");
                                    tv_driverislicensestate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                                    break;
                                case 2:
                                    tv_driverislicensestate.setText("认证失败");
                                    tv_driverislicensestate.setTextColor(getResources().getColor(R.color.red));
                                    break;
                                case 3:
                                    showToast("已取消认证");
                                    break;
                            }
                            break;
                        case 2:
                            switch (mApp.mUserInfo.credentialsList.get(i).status) {
                            // 0-审核中，1-审核通过，2-审核未通过，3已取消
                                case 0:
                                    tv_guidecardstate.setText("认证中");
                                    tv_guidecardstate.setTextColor(getResources().getColor(R.color.huise));
                                    break;
                                case 1:
                                    tv_guidecardstate.setText("认证成功");
                                    tv_guidecardstate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                                    break;
                                case 2:
                                    tv_guidecardstate.setText("认证失败");
                                    tv_guidecardstate.setTextColor(getResources().getColor(R.color.red));
                                    break;
                                case 3:
                                    showToast("已取消认证");
                                    break;
                            }
                            break;
                        case 3:
                            switch (mApp.mUserInfo.credentialsList.get(i).status) {
                            // 0-审核中，1-审核通过，2-审核未通过，3已取消
                                case 0:
                                    tv_leadercardstate.setText("认证中");
                                    tv_leadercardstate.setTextColor(getResources().getColor(R.color.huise));
                                    break;
                                case 1:
                                    tv_leadercardstate.setText("认证成功");
                                    tv_leadercardstate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                                    break;
                                case 2:
                                    tv_leadercardstate.setText("认证失败");
                                    tv_leadercardstate.setTextColor(getResources().getColor(R.color.red));
                                    break;
                                case 3:
                                    showToast("已取消认证");
                                    break;
                                default:
                                    break;
                            }
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * eventType is compared with the row view ids. Each matching id starts TYAuthenticationInfo
     * with that row's type number and request code. For example, a tap on ly_guidecard passes type
     * 2 with request code 2, so its result lands in the guide-card branch of onActivityResult. The
     * method returns true for every eventType, including ids it does not handle. It is
     * synchronized on the activity instance.
     */
    @Override
    public synchronized boolean onEvent(int eventType) {
        switch (eventType) {
            case R.id.ly_idcards:
                startActivityForResult(
                        TYAuthenticationInfo.getIntent(this, 4),
                        REQ_TO_TYAUTHENTICATIONINFOBYIDCARDS);
                break;
            case R.id.ly_driverislicense:
                startActivityForResult(TYAuthenticationInfo.getIntent(this,
                        1),
                        REQ_TO_TYAUTHENTICATIONINFOBYDRIVERISLICENSE);
                break;
            case R.id.ly_guidecard:
                startActivityForResult(TYAuthenticationInfo.getIntent(this,
                        2),
                        REQ_TO_TYAUTHENTICATIONINFOBYGUIDECARD);
                break;
            case R.id.ly_leadercard:
                startActivityForResult(TYAuthenticationInfo.getIntent(this,
                        3),
                        REQ_TO_TYAUTHENTICATIONINFOBYLEADERCARD);
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * Only the request code and the returned intent decide what changes. resultCode is not
     * checked, so any returned intent with a "state" extra repaints its row, while a null intent
     * leaves every label unchanged. States other than "0" to "3" match no case and change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            
            // Request code 1 repaints only the driver's-licence label.
            case REQ_TO_TYAUTHENTICATIONINFOBYDRIVERISLICENSE:// 跳转“导游证，驾驶证，身份证”
                if (data != null) {
                    switch (data.getStringExtra("state")) {
                        case "0":// 认证中
                            tv_driverislicensestate.setText("认证中");
                            tv_driverislicensestate.setTextColor(getResources().getColor(R.color.huise));
                            break;
                        case "1":// 认证成功
                            tv_driverislicensestate.setText("认证成功");
                            tv_driverislicensestate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                            break;
                        case "2":// 认证失败
                            tv_driverislicensestate.setText("认证失败");
                            tv_driverislicensestate.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case "3":
                            showToast("已取消认证");
                            break;
                    }
                }
                break;
            // Request code 2 repaints only the guide-card label.
            case REQ_TO_TYAUTHENTICATIONINFOBYGUIDECARD:// 跳转“导游证，驾驶证，身份证”
                if (data != null) {
                    switch (data.getStringExtra("state")) {
                        case "0":// 认证中
                            tv_guidecardstate.setText("认证中");
                            tv_guidecardstate.setTextColor(getResources().getColor(R.color.huise));
                            break;
                        case "1":// 认证成功
                            tv_guidecardstate.setText("认证成功");
                            tv_guidecardstate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                            break;
                        case "2":// 认证失败
                            tv_guidecardstate.setText("认证失败");
                            tv_guidecardstate.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case "3":
                            showToast("已取消认证");
                            break;
                    }
                    if ("1".equals(data.getStringExtra("state"))) {
                        tv_guidecardstate.setText("认证成功");
                    }
                }
                break;
            // Request code 3 repaints only the leader-card label.
            case REQ_TO_TYAUTHENTICATIONINFOBYLEADERCARD:// 跳转“导游证，驾驶证，身份证”
                if (data != null) {
                    switch (data.getStringExtra("state")) {
                        case "0":// 认证中
                            tv_leadercardstate.setText("认证中");
                            tv_leadercardstate.setTextColor(getResources().getColor(R.color.huise));
                            break;
                        case "1":// 认证成功
                            tv_leadercardstate.setText("认证成功");
                            tv_leadercardstate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                            break;
                        case "2":// 认证失败
                            tv_leadercardstate.setText("认证失败");
                            tv_leadercardstate.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case "3":
                            showToast("已取消认证");
                            break;
                    }
                }
                break;
            // Request code 4 repaints only the identity-card label. mApp.mUserInfo is not updated
            // anywhere in this method, so if the activity is recreated, init shows the stored
            // status again rather than the one returned here.
            case REQ_TO_TYAUTHENTICATIONINFOBYIDCARDS:// 跳转“导游证，驾驶证，身份证”
                if (data != null) {
                    switch (data.getStringExtra("state")) {
                        case "0":// 认证中
                            tv_idcardsstate.setText("认证中");
                            tv_idcardsstate.setTextColor(getResources().getColor(R.color.huise));
                            break;
                        case "1":// 认证成功
                            tv_idcardsstate.setText("认证成功");
                            tv_idcardsstate.setTextColor(getResources().getColor(R.color.color_theme_blue));
                            break;
                        case "2":// 认证失败
                            tv_idcardsstate.setText("认证失败");
                            tv_idcardsstate.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case "3":
                            showToast("已取消认证");
                            break;
                    }
                }
                break;
        }
    }
    
}
