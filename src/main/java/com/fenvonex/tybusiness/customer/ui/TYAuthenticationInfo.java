/*
 * Runs one screen for submitting a driving licence, tour-guide card, team-leader card or identity
 * card for verification, chosen by the static fromtype that getIntent sets before the activity
 * starts. onCreate fills the form from the cached mApp.mUserInfo and locks or unlocks its fields
 * based on each credential's status or the identity verifyStatus. Tapping an image records in
 * isBack which side is being replaced, then the camera or album result is compressed and uploaded,
 * and the upload reply (id 989) stores the returned path in mLogoUrl or mLogoUrlBack. Submitting
 * sends those paths with the name and number as task 100, and its reply updates the cache, logs in
 * again and closes the screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.ImageCompressUtils;
import com.fenvonex.tybusiness.customer.utils.ListUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 实名认证界面
 * 驾驶证，身份证，导游证，领队证之类的
 */
public class TYAuthenticationInfo extends GDActivity {
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Id for the submission task; onRegisterAction passes the literal 100 to addTask, so its
     * replies arrive in the NET_REQ_COMMENT branch of onNetFinished.
     */
    private static final int NET_REQ_COMMENT = 100;
    private static final int NET_REQ_GET_VERIFY_CODE = 1;
    private static final int NET_REQ_REGISTER= 2;
    /**
     * Id for the background re-login that logIn queues; its reply replaces mApp.mUserInfo in
     * onNetFinished.
     */
    private static final int NET_REQ_AUTO_LOGIN = 3;
    private EditText et_IDcardnumber,et_realname;
    private TextView tv_cardtypename;
    private LinearLayout rootLayout;
    /**
     * 要上传图片的url
     */
    private String mLogoUrl,mLogoUrlBack;
    private String url;
    /**
     * Static, so every instance shares it and the launching Intent carries no card type; getIntent
     * must be called before the activity starts. Values used: 1 driving licence, 2 tour-guide
     * card, 3 team-leader card, 4 identity card.
     */
    private static int fromtype;
    private DisplayImageOptions mCircleDisplayImageOptions;
    private ImageView iv_certificatesback,iv_certificatespositive;
    private PickPhotoTypeDialog mPickPhotoDialog;
    private TextView tv_rejectReason;
    /**
     * Submission value for the identity card only, built as "front;back" just before the task is
     * queued.
     */
    private String credentialsUrl;
    /**
     * Kept as fields, not locals, because the submit task reads them and the NET_REQ_COMMENT
     * success branch copies them into the cached user info.
     */
    private String realname;
    private String IDcardnumber;
    /**
     * Set by onEvent before the photo picker opens and read once the picked image is compressed,
     * to pick upload sub id 2 for the back or 1 for the front.
     */
    private boolean isBack = false; // 是否上传背面图片
    /**
     * Only builds an Intent for this class; the card type travels through the static field, so a
     * later call with another type also changes a screen that is already open.
     */
    public static Intent getIntent(Context context,int fromtype) {
        Intent intent = new Intent(context, TYAuthenticationInfo.class);
        TYAuthenticationInfo.fromtype = fromtype;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id and would get
        // nulls otherwise.
        setActionBarContentView(R.layout.layout_authentication);
        RoadApp.addActivity(this);
        init();
        // The reject reason starts hidden; only the status 2 branches below show it.
        tv_rejectReason.setVisibility(View.GONE);
        et_realname.setFocusable(true);
        et_realname.setClickable(true);
        // Adds the submit item first, so the removeItem(0) calls below can take it away again for
        // states that may not be resubmitted.
        addActionBarItem("提交",R.id.comment_btn);
        // A verifyStatus of 0 or 1 locks the name field; the card branches below can change this
        // again.
        if (mApp.mUserInfo.verifyStatus == 0 || mApp.mUserInfo.verifyStatus == 1) {
        	et_realname.setFocusable(false);
            et_realname.setClickable(false);
		}else {
			et_realname.setFocusable(true);
			et_realname.setClickable(true);
		}
        // Prefills the name from the cached user info.
        if(mApp.mUserInfo.trueName != ""){
            et_realname.setText(mApp.mUserInfo.trueName);
        }
        // Queues a fresh login; the branches below still read the cached mApp.mUserInfo, and the
        // new data only replaces it when the reply is handled in onNetFinished.
        this.logIn();
        // Each card branch sets the title and number label, preloads any stored image path into
        // mLogoUrl so an unchanged image can be resubmitted, and applies the field locks for that
        // credential's status.
        switch (fromtype)
        {
            case 1:{
                getGDActionBar().setTitle("驾驶证认证");
                tv_cardtypename.setText("驾驶证号");
                // Driving licences use only the front image, so the back view stays hidden.
                iv_certificatesback.setVisibility(View.GONE);
                // Scans every credential and acts on each one whose type is 1; if several match,
                // the last one's status decides the final lock state.
                if(mApp.mUserInfo.credentialsList != null){
                    for(int i = 0; i< mApp.mUserInfo.credentialsList.size();i++){
                        if(mApp.mUserInfo.credentialsList.get(i).type == 1){
                            // The stored path is relative; it is joined to mApp.mPhotoPath for
                            // display while mLogoUrl keeps the relative form that is sent back on
                            // submit.
                            if(mApp.mUserInfo.dvauthenImg != null){
                                mLogoUrl = mApp.mUserInfo.dvauthenImg;
                                mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.dvauthenImg, iv_certificatespositive,mCircleDisplayImageOptions,null);
                            }
                            if(mApp.mUserInfo.credentialsList.get(i).credentialsId != null){
                                et_IDcardnumber.setText(mApp.mUserInfo.credentialsList.get(i).credentialsId);
                            }
                            // Status -1 locks only the name; 0, 1 and 3 lock every field and
                            // remove the submit item; 2 reopens the form with the rejection
                            // reason; any other value unlocks everything.
                            switch (mApp.mUserInfo.credentialsList.get(i).status)
                            {
                                case -1:{
                                    et_realname.setClickable(false);
                                    et_realname.setFocusable(false);
                                }
                                break;

                                case 0: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    // Removes the action bar item at index 0, the submit item this
                                    // class added in onCreate, so this state cannot be submitted
                                    // again.
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                case 1: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                // A rejected credential: the name stays locked if the cached user
                                // already has a true name, while the number and both images become
                                // editable again.
                                case 2: {
                                    if (mApp.mUserInfo.trueName != null) {
                                        et_realname.setFocusable(false);
                                    } else {
                                        et_realname.setFocusable(true);
                                    }
                                    // Shows the credential's rejectReason after the "失败原因："
                                    // (failure reason) prefix.
                                    tv_rejectReason.setVisibility(View.VISIBLE);
                                    tv_rejectReason.setText("失败原因："+mApp.mUserInfo.credentialsList.get(i).rejectReason);
                                    et_IDcardnumber.setFocusable(true);
                                    iv_certificatesback.setClickable(true);
                                    iv_certificatespositive.setClickable(true);
                                }
                                break;
                                case 3: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                // Any status not listed unlocks the whole form for a first
                                // submission.
                                default: {
                                    et_realname.setClickable(true);
                                    et_realname.setFocusable(true);
                                    et_IDcardnumber.setFocusable(true);
                                    iv_certificatesback.setClickable(true);
                                    iv_certificatespositive.setClickable(true);
                                }
                                break;

                            }
                        }
                    }
                }
            }break;
            // Same flow as case 1 for credentials of type 2, the tour-guide card.
            case 2:{
                getGDActionBar().setTitle("导游证认证");
                tv_cardtypename.setText("导游证号");
                iv_certificatesback.setVisibility(View.GONE);
                if(mApp.mUserInfo.credentialsList != null){
                    for(int i = 0; i< mApp.mUserInfo.credentialsList.size();i++){
                        if(mApp.mUserInfo.credentialsList.get(i).type == 2){
                            if(mApp.mUserInfo.giauthenImg != null){
                                mLogoUrl = mApp.mUserInfo.giauthenImg;
                                mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.giauthenImg, iv_certificatespositive,mCircleDisplayImageOptions,null);
                            }
                            // The back image is loaded into its view even though this branch hides
                            // that view; mLogoUrlBack is not set, so only the front path is
                            // submitted.
                            if(mApp.mUserInfo.giauthenImgBack != null){
                                mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.giauthenImgBack, iv_certificatesback,mCircleDisplayImageOptions,null);
                            }
                            if(mApp.mUserInfo.credentialsList.get(i).credentialsId != null){
                                et_IDcardnumber.setText(mApp.mUserInfo.credentialsList.get(i).credentialsId);
                            }
                            switch (mApp.mUserInfo.credentialsList.get(i).status)
                            {
                                case -1:{
                                    et_realname.setClickable(false);
                                    et_realname.setFocusable(false);
                                }
                                break;

                                case 0: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                case 1: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                case 2: {
                                    if (mApp.mUserInfo.trueName != null) {
                                        et_realname.setFocusable(false);
                                    } else {
                                        et_realname.setFocusable(true);
                                    }
                                    tv_rejectReason.setVisibility(View.VISIBLE);
                                    tv_rejectReason.setText("失败原因："+mApp.mUserInfo.credentialsList.get(i).rejectReason);
                                    et_IDcardnumber.setFocusable(true);
                                    iv_certificatesback.setClickable(true);
                                    iv_certificatespositive.setClickable(true);
                                }
                                break;
                                case 3: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                default: {
                                    et_realname.setClickable(true);
                                    et_realname.setFocusable(true);
                                    et_IDcardnumber.setFocusable(true);
                                    iv_certificatesback.setClickable(true);
                                    iv_certificatespositive.setClickable(true);
                                }
                                break;

                            }
                        }
                    }
                }
            }break;
            // Same flow as case 1 for credentials of type 3, the team-leader card.
            case 3:{
                getGDActionBar().setTitle("领队证认证");
                tv_cardtypename.setText("领队证号");
                iv_certificatesback.setVisibility(View.GONE);
                if(mApp.mUserInfo.credentialsList != null){
                    for(int i = 0; i< mApp.mUserInfo.credentialsList.size();i++){
                        if(mApp.mUserInfo.credentialsList.get(i).type == 3){
                            if(mApp.mUserInfo.ldauthenImg != null){
                                mLogoUrl = mApp.mUserInfo.ldauthenImg;
                                mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.ldauthenImg, iv_certificatespositive,mCircleDisplayImageOptions,null);
                            }
                            if(mApp.mUserInfo.ldauthenImgBack != null){
                                mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.ldauthenImgBack, iv_certificatesback,mCircleDisplayImageOptions,null);
                            }
                            if(mApp.mUserInfo.credentialsList.get(i).credentialsId != null){
                                et_IDcardnumber.setText(mApp.mUserInfo.credentialsList.get(i).credentialsId);
                            }
                            switch (mApp.mUserInfo.credentialsList.get(i).status)
                            {
                                case -1:{
                                    et_realname.setClickable(false);
                                    et_realname.setFocusable(false);
                                }
                                break;

                                case 0: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                case 1: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                case 2: {
                                    if (mApp.mUserInfo.trueName != null) {
                                        et_realname.setFocusable(false);
                                    } else {
                                        et_realname.setFocusable(true);
                                    }
                                    tv_rejectReason.setVisibility(View.VISIBLE);
                                    tv_rejectReason.setText("失败原因："+mApp.mUserInfo.credentialsList.get(i).rejectReason);
                                    et_IDcardnumber.setFocusable(true);
                                    iv_certificatesback.setClickable(true);
                                    iv_certificatespositive.setClickable(true);
                                }
                                break;
                                case 3: {
                                    et_realname.setFocusable(false);
                                    et_IDcardnumber.setFocusable(false);
                                    iv_certificatesback.setClickable(false);
                                    iv_certificatespositive.setClickable(false);
                                    getGDActionBar().removeItem(0);
                                }
                                break;
                                // Unlike cases 1 and 2, this default branch also hides the reject
                                // reason again.
                                default: {
                                    et_realname.setClickable(true);
                                    et_realname.setFocusable(true);
                                    et_IDcardnumber.setFocusable(true);
                                    iv_certificatesback.setClickable(true);
                                    iv_certificatespositive.setClickable(true);
                                    tv_rejectReason.setVisibility(View.GONE);
                                }
                                break;

                            }
                        }
                    }
                }
            }break;
            // The identity card reads its data from the user record itself (identityUrlA,
            // identityUrlP, identityId, verifyStatus) rather than from credentialsList.
            case 4:
                getGDActionBar().setTitle("身份证认证");
                tv_cardtypename.setText("身份证号");
                // Only the identity card shows the back image, and only it requires both sides on
                // submit.
                iv_certificatesback.setVisibility(View.VISIBLE);
                // identityUrlA fills the back view and mLogoUrlBack; identityUrlP below fills the
                // front view and mLogoUrl.
                if(mApp.mUserInfo.identityUrlA != null){
                    mLogoUrlBack = mApp.mUserInfo.identityUrlA;
                    mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.identityUrlA, iv_certificatesback,mCircleDisplayImageOptions,null);
                }
                if(mApp.mUserInfo.identityUrlP != null){
                    mLogoUrl = mApp.mUserInfo.identityUrlP;
                    mImageLoader.displayImage(mApp.mPhotoPath+mApp.mUserInfo.identityUrlP, iv_certificatespositive,mCircleDisplayImageOptions,null);
                }
                if(mApp.mUserInfo.identityId != null){
                    et_IDcardnumber.setText(mApp.mUserInfo.identityId);
                }
                // Same lock rules as the credential statuses, keyed on the account's verifyStatus,
                // with no -1 case.
                switch (mApp.mUserInfo.verifyStatus) {
                    // The name stays clickable but not focusable, so it cannot be edited; the
                    // number, images and submit item are locked or removed.
                    case 0: {
                        et_realname.setClickable(true);
                        et_realname.setFocusable(false);
                        et_IDcardnumber.setFocusable(false);
                        iv_certificatesback.setClickable(false);
                        iv_certificatespositive.setClickable(false);
                        getGDActionBar().removeItem(0);
                        break;
                    }
                    case 1: {
                        et_realname.setClickable(true);
                        et_realname.setFocusable(false);
                        et_IDcardnumber.setFocusable(false);
                        iv_certificatesback.setClickable(false);
                        iv_certificatespositive.setClickable(false);
                        getGDActionBar().removeItem(0);
                        break;
                    }
                    // Rejected: every field is editable again and the reason comes from the user
                    // record's remark.
                    case 2: {
                        et_realname.setFocusable(true);
                        et_realname.setClickable(true);
                        tv_rejectReason.setVisibility(View.VISIBLE);
                        // The text shown is the "失败原因：" (failure reason) prefix followed by
                        // mApp.mUserInfo.remark.
                        tv_rejectReason.setText("失败原因："+mApp.mUserInfo.remark);
                        et_IDcardnumber.setFocusable(true);
                        iv_certificatesback.setClickable(true);
                        iv_certificatespositive.setClickable(true);
                        break;
                    }

                    case 3: {
                        et_realname.setFocusable(false);
                        et_IDcardnumber.setFocusable(false);
                        iv_certificatesback.setClickable(false);
                        iv_certificatespositive.setClickable(false);
                        getGDActionBar().removeItem(0);
                        break;
                    }


                    // No recorded status leaves the whole form open.
                    default:
                        et_realname.setClickable(true);
                        et_realname.setFocusable(true);
                        et_IDcardnumber.setFocusable(true);
                        iv_certificatesback.setClickable(true);
                        iv_certificatespositive.setClickable(true);
                        break;
                }
                break;
        }
    }

    /**
     * Binds the views and registers this activity as click listener for both images and the root
     * layout; onEvent then receives their ids.
     */
    private void init() {
        tv_rejectReason = (TextView) findViewById(R.id.tv_rejectReason);
        iv_certificatespositive = (ImageView)findViewById(R.id.iv_certificatespositive);
        iv_certificatespositive.setOnClickListener(this);
        iv_certificatesback = (ImageView)findViewById(R.id.iv_certificatesback);
        iv_certificatesback.setOnClickListener(this);

        et_IDcardnumber = (EditText) findViewById(R.id.et_IDcardnumber);
        et_realname = (EditText) findViewById(R.id.et_realname);
        tv_cardtypename = (TextView) findViewById(R.id.tv_cardtypename);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(this);
        // Both image views are capped at screen width and an 8:5 height, the same ratio
        // startPhotoZoom asks for.
        int witdh = RoadApp.getScreenWidth(this);
        iv_certificatesback.setVisibility(View.GONE);
        // Integer division happens before the multiply: width 1080 gives 1080/8 = 135, times 5 =
        // 675; width 1085 also gives 675 because the remainder is dropped.
        int height = witdh/8*5;
        iv_certificatesback.setMaxWidth(witdh);
        iv_certificatesback.setMaxHeight(height);
        iv_certificatespositive.setMaxWidth(witdh);
        iv_certificatespositive.setMaxHeight(height);

    }
    /**
     * Called from onEvent with fromtype as typecard; it validates the form and queues task 100,
     * which onNetFinished handles as NET_REQ_COMMENT.
     */
    public void onRegisterAction(final int typecard) {
        // memberId and type are copied to finals so the anonymous runners below can capture them.
        final int memberId = mApp.mUserInfo.memberId;
        final int type = typecard;
         // Stored in fields before validation so that a later successful reply can copy them into
         // the cached user info.
         realname = this.et_realname.getText().toString();
         IDcardnumber = this.et_IDcardnumber.getText().toString();
        // Checks run in order and stop at the first failure: empty name, empty number, then for
        // the identity card the front and back images; each failure shows a toast and queues
        // nothing.
        if (TextUtils.isEmpty(realname)) {
            showToast("姓名不得为空");
        } else if (TextUtils.isEmpty(IDcardnumber)) {
            showToast("证件号不得为空");
        }
        else if(fromtype == 4){
            if(TextUtils.isEmpty(mLogoUrl)){
                showToast("请上传证件正面照");
            }
            else if(TextUtils.isEmpty(mLogoUrlBack)){
                showToast("请上传证件反面照");
            } else {
                // Joins both paths with a semicolon, for example "a.jpg" and "b.jpg" become
                // "a.jpg;b.jpg".
                credentialsUrl = mLogoUrl + ";" + mLogoUrlBack;
                // The runner calls the commit method and returns its result, so a null from a
                // caught exception becomes the task's result.
                addTask(100, mNetworkManager.new NetRequireRunner() {
                    @Override
                    public Object onNetRequire(ResponseResult reponse) {
                        return authenticationCommitIDCard(memberId, credentialsUrl, realname, IDcardnumber);
                    }
                });
            }
        }
        else{

            // Cases 1 to 3 queue the same call and differ only in the type value sent; for these
            // types the front image path is sent as it is, and any other fromtype queues nothing.
            switch (fromtype){

                case 1:
                    addTask(100, mNetworkManager.new NetRequireRunner() {
                        @Override
                        public Object onNetRequire(ResponseResult reponse) {
                            return authenticationCommit(memberId, type, mLogoUrl, realname, IDcardnumber);
                        }
                    });
                    break;
                case 2:
                    addTask(100, mNetworkManager.new NetRequireRunner() {
                        @Override
                        public Object onNetRequire(ResponseResult reponse) {
                            return authenticationCommit(memberId, type, mLogoUrl, realname, IDcardnumber);
                        }
                    });
                    break;
                case 3:
                    addTask(100, mNetworkManager.new NetRequireRunner() {
                        @Override
                        public Object onNetRequire(ResponseResult reponse) {
                            return authenticationCommit(memberId, type, mLogoUrl, realname, IDcardnumber);
                        }
                    });
                    break;
            }
        }
    }



    /**
     * Sends the identity card form to the "SubmitMentor" call of the "demo" web service
     * controller; any exception is printed and null is returned.
     */
    public Object authenticationCommitIDCard(int memberId,String credentialsUrl,String realname,String IDcardnumber) {
        Object reponse = null;
        try {
            final HashMap<String, String> params = new HashMap<String, String>();

            params.put("memberId",String.valueOf(memberId));
            params.put("identityUrl",credentialsUrl);
            params.put("realName",realname);
            params.put("identityId",IDcardnumber);
            // Parameter names are identityUrl, realName and identityId, which differ from the
            // names used by authenticationCommit.
            reponse = mApp.getWebServiceController("demo").commit("SubmitMentor", params, false, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return reponse;
    }
    /**
     * Sends a driving licence, tour-guide card or team-leader card form to the
     * "authenticationcommit" call; type tells the service which card it is, and any exception is
     * printed and null returned.
     */
    public Object authenticationCommit(int memberId,int type,String credentialsUrl,String realname,String IDcardnumber) {
        Object reponse = null;
        try {
            final HashMap<String, String> params = new HashMap<String, String>();

            params.put("memberId",String.valueOf(memberId));
            params.put("type",String.valueOf(type));
            params.put("credentialsUrl",credentialsUrl);
            params.put("realname",realname);
            params.put("credentialsId",IDcardnumber);

            // The four arguments after the method name are the parameter map, false and null, as
            // in the identity card call.
            reponse = mApp.getWebServiceController("demo").commit("authenticationcommit", params, false, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return reponse;
    }


    /**
     * Opens a three-item sheet to pick the image source; the chosen path leads back into
     * onActivityResult with request 9988 or 9989.
     */
    private void showAction() {

        // The keyboard is hidden first so it does not cover the sheet.
        hideKeyBoard(rootLayout);
        ActionSheet actionSheet = ActionSheet.getInstance(this);
        // The items are "拍照" (take photo), "从相册中获取" (pick from album) and "取消" (cancel).
        String[] items = {"拍照","从相册中获取","取消"};
        actionSheet.setItems(items);
        actionSheet.setListener(new ActionSheet.IListener() {
            @Override
            public void onItemClicked(int position, String title) {

                // Position 2, cancel, has no case, so it only closes the sheet.
                switch(position){
                    case 0:{
                        // A new file path is stored on mApp before the camera starts, because
                        // onActivityResult reads the photo back from that path and not from the
                        // returned Intent.
                        mApp.mTakePhotoUrl = ImageHelper.createUrl();
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = Uri.fromFile(new File(mApp.mTakePhotoUrl));
                        intent1.putExtra( MediaStore.EXTRA_OUTPUT,uri);
                        startActivityForResult(intent1, 9988);
                    }break;

                    // Opens the album picker, which returns its selected paths under "result" for
                    // request 9989.
                    case 1:{
                        Intent intent = CompanyCircleAlbumGroupActivity.getIntent(TYAuthenticationInfo.this, 5);
                        startActivityForResult(intent, 9989);
                    }break;
                }
            }
        });
        actionSheet.show();
    }

    /**
     * Receives action bar and view click ids; each handled case falls through to super.onEvent
     * afterwards.
     */
    @Override
    public synchronized boolean onEvent(int actionId) {
        switch (actionId) {

            case R.id.root_layout: {
                hideInputPanel(et_IDcardnumber);
                hideInputPanel(et_realname);
                break;
            }
            // isBack must be set before showAction, because the upload started after the photo is
            // picked reads it to choose the side.
            case R.id.iv_certificatespositive:
                isBack = false;
                showAction();
                break;
            case R.id.iv_certificatesback:
                isBack = true;
                showAction();
                break;
            // Submit item added in onCreate; fromtype decides which form and service call are
            // used.
            case R.id.comment_btn:
                onRegisterAction(fromtype); //提交
                break;


        }
        return super.onEvent(actionId);
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri) {//裁剪
        // Starts the system crop action for the given image; the cropped bitmap comes back in the
        // result extras under "data" for request 9987.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 314);
        intent.putExtra("outputY", 192);
        // return-data true asks for the bitmap in the result Intent, which case 9987 reads with
        // getParcelable("data").
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9987);
    }


    /**
     * Gives onActivityResultInner the first chance at the result; only if it returns false and the
     * result was not cancelled are this screen's three request codes handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean onActivityResultInner = onActivityResultInner(requestCode, resultCode, data);

        if(!onActivityResultInner) {
            if (resultCode != Activity.RESULT_CANCELED) {
                // 处理截图
                switch (requestCode) {
                    // The crop result is uploaded with arguments 0, 4 and null, unlike the camera
                    // and album paths, which use the side chosen by isBack.
                    case 9987:
                        Bundle extras = data.getExtras();
                        if (extras != null)  {
                            Bitmap photo = extras.getParcelable("data");
                            if(null != photo){
                                updateImage(0,4,null,photo);
                            }
                        }
                        break;

                    // The camera writes to the file named in mTakePhotoUrl, so that path is turned
                    // into a Uri and decoded here.
                    case 9988:
                        File temp = new File(mApp.mTakePhotoUrl);
                        Uri uri = Uri.fromFile(temp);
                        updateImage(uri);

                        break;
                    // Only the first selected path is used; a null Intent or an empty list uploads
                    // nothing.
                    case 9989:
                        if(null != data){
                            List<String> paths = data.getStringArrayListExtra("result");
                            if(!ListUtil.isEmpty(paths)){
                                File tempa = new File(paths.get(0));
                                Uri uria = Uri.fromFile(tempa);
                                updateImage(uria);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Compresses the bitmap and uploads it as the back (2) or front (1) image; a failure is only
     * printed, with no toast.
     */
    private void updateImage(Bitmap photo){
        try {
            photo = ImageCompressUtils.compressImage(photo);
            updateImage(isBack ? 2 : 1,-1,mApp.mUserInfo.userCode,photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file at uri.getPath(), compresses it and uploads it as the back (2) or front (1)
     * image according to isBack.
     */
    private void updateImage(Uri uri){
        try {
            // The file is decoded and compressed before upload. Any failure is printed and shown,
            // and no upload starts.
            Bitmap photo = ImageCompressUtils.getimage(uri.getPath());
            photo = ImageCompressUtils.compressImage(photo);
            updateImage(isBack ? 2 : 1,-1,mApp.mUserInfo.userCode,photo);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片处理失败");
        }
    }
    /**
     * Logs in again with the cached user code, password and location so the cached user info can
     * be refreshed; exceptions are printed and a null result is returned.
     */
    public void logIn() {
        addTask(NET_REQ_AUTO_LOGIN, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult reponse) {
                Object result = null;
                try {
                    // The false argument is passed through as it stands; the reply goes to the
                    // NET_REQ_AUTO_LOGIN branch.
                    result = mApp.getWebServiceController("demo").login(mApp.mUserInfo.userCode, mApp.mUserInfo.passWord, false, mApp.mUserInfo.latitude, mApp.mUserInfo.longitude);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * Routes each finished task by its id: upload replies store an image path, the login reply
     * replaces the cached user, and the submit reply updates the cache and closes the screen.
     */
    @Override
    public void onNetFinished(int requestId, int requestCode, ResponseResult result) {
        // The superclass handles the reply first, then this screen applies its own per-id logic.
        super.onNetFinished(requestId, requestCode, result);
        switch (requestId) {
            // Only failures are reported; a code of 0 does nothing here.
            case NET_REQ_GET_VERIFY_CODE: {
                if (result.code != 0) {
                    showToast(result.msg);
                }
                break;
            }
            // Upload reply: on code 0 mContent holds the stored relative path, which becomes the
            // value sent on submit and is shown through mPhotoPath.
            case 989:{
                if(result.code == 0){
                    // The sub id recorded when the upload started, 2 for the back, decides whether
                    // the returned path goes to the back or the front image.
                    if((requestCode == 2)) {
                        mLogoUrlBack = (String) result.mContent;
                        mImageLoader.displayImage(mApp.mPhotoPath+mLogoUrlBack, iv_certificatesback,mCircleDisplayImageOptions,null);
                    } else {
                        mLogoUrl = (String) result.mContent;
                        mImageLoader.displayImage(mApp.mPhotoPath+mLogoUrl, iv_certificatespositive,mCircleDisplayImageOptions,null);
                    }
                } else {
                    showToast(result.msg);
                }
                break;
            }
            // Only a Contact result replaces the cached user; any other content counts as a failed
            // login.
            case NET_REQ_AUTO_LOGIN: {
                if (result.mContent instanceof Contact) {
                    mApp.mUserInfo = (Contact)result.mContent;
                    if (TextUtils.isEmpty(mApp.mUserInfo.logoUrl)) {
                        // A missing logo gets a default by sex: 0 picks the boy image, any other
                        // value the girl image.
                        if (mApp.mUserInfo.sex == 0) {
                            mApp.mUserInfo.logoUrl = "/userlogo/default_boy2.png";
                        } else {
                            mApp.mUserInfo.logoUrl = "/userlogo/default_girl2.png";
                        }
                    }
                } else {
                    // A failed login keeps the cached user info and only shows the message.
                    showToast(result.msg);
                }
                break;
            }

            // Submission reply: on code 0 the submitted values are written into the cached user so
            // other screens see them before the new login reply arrives.
            case NET_REQ_COMMENT: {
                if (result.code == 0) {
                    // The identity card caches both image paths and the true name; the other cards
                    // cache the front image and number in their own fields.
                    if(fromtype==4){
                        mApp.mUserInfo.identityUrlP = mLogoUrl;
                        mApp.mUserInfo.identityUrlA = mLogoUrlBack;
                        mApp.mUserInfo.trueName = realname;
                    }else {
                        switch (fromtype) {
                            case 1:
                                mApp.mUserInfo.dvauthenImg = mLogoUrl;
                                mApp.mUserInfo.dvcode = IDcardnumber;
                                break;
                            case 2:
                                mApp.mUserInfo.giauthenImg = mLogoUrl;
                                mApp.mUserInfo.gicode = IDcardnumber;
                                break;
                            case 3:
                                mApp.mUserInfo.ldauthenImg = mLogoUrl;
                                mApp.mUserInfo.ldcode = IDcardnumber;
                                break;
                        }
                    }
                    showToast("提交成功");
                    // The result Intent carries "state" as "0" to the caller and is built for
                    // TYTourGuideCertification, though setResult only returns it to the activity
                    // that started this one.
                    Intent i = new Intent(this, TYTourGuideCertification.class);
                    i.putExtra("state", "0");
                    // Queues a new login to refresh the cached user, then sets the result and
                    // finishes; the login reply may arrive after this screen is finished.
                    this.logIn();
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    showToast(result.msg);
                }
                break;
            }
        }



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RoadApp's activity list, pairing with the addActivity call in onCreate.
        RoadApp.removeActivity(this);
    }


}
