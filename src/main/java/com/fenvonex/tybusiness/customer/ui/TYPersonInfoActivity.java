/*
 * Shows a customer's profile for the memberId passed as an intent extra. onCreate binds the views
 * and queues network task 987, whose runner calls getDetail. onNetFinished keeps the returned
 * Contact and fills the screen through updateData. The send button starts a chat with that contact
 * once it has loaded and the user is logged in. The profile container is made visible only in
 * updateData, after a successful load.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.ImageViewFuzzyEffectUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class TYPersonInfoActivity extends GDActivity {
    private LinearLayout llLayout;
    private ImageView ivLogo,ivLogoBig;
    private TextView tvNickName, tvInfo, tvAddress, tvTrade, tvCompany;
    private Button btnSend;
    private String memberId;
    private Contact contact;
    private ImageSwitcher mGallery;
    private ImageWrapper mImageWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("客户详情");
        setActionBarContentView(R.layout.ty_activity_person_info);
        RoadApp.addActivity(TYPersonInfoActivity.this);

        // May be null if the caller did not supply the extra; it is sent unchanged as the memberId
        // request parameter.
        memberId = getIntent().getStringExtra("memberId");
        initView();

        getDetailAsync();
    }

    private void initView() {
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        ivLogo = (ImageView) findViewById(R.id.person_logo);
        ivLogoBig = (ImageView) findViewById(R.id.user_logo_big);
        tvNickName = (TextView) findViewById(R.id.tv_personame);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTrade = (TextView) findViewById(R.id.tv_trade);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        mGallery = (ImageSwitcher) findViewById(R.id.gallery);
        // The gallery is read-only: no editing, no enlarged view, and at most three images laid
        // out three per row.
        mGallery.setCanEditImage(false);
        mGallery.setShowBigImage(false);
        mGallery.setMaxImages(3);
        mGallery.setRowImages(3);
        mGallery.setShowBigOnlyOne(false);

        mImageWrapper = new ImageWrapper(this);
        // Small-avatar options: busslogo stands in while loading, for an empty URL and on failure;
        // images are cached in memory and on disk and fade in over 1000 ms.
        mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(this)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo).cacheInMemory()
                .cacheOnDisc()
                .displayer(new FadeInBitmapDisplayer(this, 1000)).build();
    }

    @Override
    public synchronized boolean onEvent(int id) {

        switch (id) {
            case R.id.btn_send: {
                // Needs both a login and a loaded contact, so before task 987 succeeds a tap does
                // nothing here.
                if (confirmLogin(id) && contact != null) {
                    // A chat needs at least one of huanxinId or userCode; with both empty only a
                    // busy toast is shown.
                    if (TextUtils.isEmpty(contact.huanxinId)
                            && TextUtils.isEmpty(contact.userCode)) {
                        showToast("当前用户正忙，请稍后联系");
                    } else {
                        chat(contact.huanxinId, contact.userCode,
                                contact.memberId, contact.nickName,
                                contact.logoUrl, true);
                    }
                }
            }
            break;
        }

        // The base handler runs for every id, including after the send branch.
        return super.onEvent(id);
    }

    /**
     * Runs getDetail through task 987 and leaves the result to onNetFinished.
     */
    private void getDetailAsync() {
        addTask(987, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                return getDetail(result);
            }

        });
    }

    /**
     * Requests the Contact record with memberId as the only parameter and no custom parser; any
     * exception is ignored and null is returned.
     */
    private Object getDetail(ResponseResult response) {
        Object result = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("memberId", memberId);
            result = mApp.getWebServiceController("demo").getContent(
                    Contact.class.getSimpleName(), -1, params, false, null);

        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case 987: {
                // Only a successful code with a Contact payload updates the screen; failures leave
                // the view as it was and show no message.
                if (result.code == 0) {
                    if (result.mContent != null
                            && result.mContent instanceof Contact) {
                        this.contact = (Contact) result.mContent;
                        updateData(contact);
                    }
                }
            }
            break;
        }
    }

    private void updateData(Contact contact) {
        // With a logo, the small avatar loads through mImageWrapper with the circle options. The
        // large one loads from mPhotoPath plus the logo path and, when loading completes, is
        // replaced by a copy from ImageViewFuzzyEffectUtil.fastblur with 20 as its last argument.
        // Without a logo, only the small avatar falls back to ic_avatar.
        if (!TextUtils.isEmpty(contact.logoUrl)) {
            mImageWrapper.displayImage(contact.logoUrl, ivLogo,
                    mImageWrapper.mCircleImageOptions, null);
            ImageLoader.getInstance().displayImage(mApp.mPhotoPath + contact.logoUrl, ivLogoBig, null,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            Bitmap bitmap = ImageViewFuzzyEffectUtil.fastblur(TYPersonInfoActivity.this, loadedImage, 20);
                            ImageView ivImage = (ImageView)view;
                            ivImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
        } else {
            ivLogo.setImageResource(R.drawable.ic_avatar);
        }
        // The empty-string prefix turns a null field into the text "null" rather than throwing.
        tvNickName.setText("" + contact.nickName);
        String constellation = Contact.getConstellation(contact.birthday);

        String yearOfBirth = Contact.getYearOf(contact.birthday);
        // Sex 0 shows as female (女) and any other value as male (男), followed by the birth year
        // and the constellation derived from birthday, each separated by two spaces.
        String info = (contact.sex == 0 ? "女" : "男") + "  " + yearOfBirth
                + "  " + constellation;
        tvInfo.setText(info);
        tvAddress.setText("" + contact.address);
        tvTrade.setText("" + contact.trade);
        tvCompany.setText("" + contact.company);
        mGallery.setImages(contact.getImages());
        llLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoadApp.removeActivity(TYPersonInfoActivity.this);
    }
}
