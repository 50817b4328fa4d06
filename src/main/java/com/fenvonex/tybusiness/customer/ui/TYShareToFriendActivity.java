/*
 * Builds an invite-a-friend screen that shows a QR code and offers five share targets. onCreate
 * reads the "type" extra into fromType, sets the layout, then calls initView. initView picks one
 * of two content sets (0 or 1), using server-supplied share parameters from mApp.mUserInfo when
 * present and built-in text and resource URLs otherwise. It then saves an icon bitmap to external
 * storage and fills the grid, so that a tap in onItemClick hands the chosen platform to
 * OnekeyShare. Only the Weibo path reports results, via mHandler, as toasts.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ShareParams;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.TYShareListAdapter;
import com.bravobex.studio.util.ShareUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享页面
 */
public class TYShareToFriendActivity extends GDActivity implements AdapterView.OnItemClickListener, IWXAPIEventHandler, PlatformActionListener {



    /**邀请来自：客户端类型*/
    private int fromType;

    /**
     * Runs on the main thread; message codes are 1 for a completed share, 2 for an error and 3 for
     * a cancel, and both 2 and 3 show the same failure toast.
     */
    private Handler mHandler;

    private GridView gdShareList;
    /**
     * Holds Item objects in grid order; onItemClick casts the entry at the tapped position back to
     * Item, so nothing else may be added here.
     */
    private List<Object> shareList;
    private TYShareListAdapter mAdapter;

    private ImageView ivQuickMark;
    private TextView tv_content;

    /**
     * Carries the title, summary, target URL and logo URL that initView fills and onItemClick
     * reads when building a share.
     */
    private ShareUtil shareUtil;

    private IWXAPI mWXApi;

    public DisplayImageOptions mCircleImageOptions;
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Set by either branch of initView from a drawable, then written out by storeImageToSDCARD as
     * the saved icon.
     */
    Bitmap bitmap ;

    /**分享地址*/
    private String shareurl = "";
    private String img = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoadApp.addActivity(this);
        Intent intent = getIntent();

        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 1:
                        showToast("分享成功");
                        break;
                    case 2:
                        showToast("分享失败");
                        break;
                    case 3:
                        showToast("分享失败");
                        break;
                }

            }

        };

        // Missing extra defaults to 0; any value other than 0 or 1 matches no case in initView and
        // leaves the share fields unset.
        fromType = intent.getIntExtra("type", 0);

        setActionBarContentView(R.layout.share_to_friend);
        setTitle("邀请好友");
        initView();

    }

    private void initView(){

    	ivQuickMark = (ImageView) findViewById(R.id.iv_quick_mark);
        tv_content = (TextView)findViewById(R.id.tv_content);

        // Case 0 uses shareBizParams and the business QR code, logo and URL resource; case 1 uses
        // shareCusParams and the customer equivalents.
        switch (fromType) {
            case 0:

                //判断字段是否为空
                if(mApp.mUserInfo!=null
                        &&mApp.mUserInfo.shareParams!=null
                        &&mApp.mUserInfo.shareParams.shareBizParams!=null){
                    // Reached only after all three links in the chain are checked non-null, so sp
                    // and mApp.mUserInfo can be dereferenced directly here.
                    ShareParams.ShareBizParamsEntity sp = mApp.mUserInfo.shareParams.shareBizParams;
                    // Each empty server field falls back to a fixed string; for example an empty
                    // sp.title yields the built-in title, while a non-empty one is used as given.
                    shareUtil.Share_Title = TextUtils.isEmpty(sp.title)?"雷风商家":sp.title;//标题
                    shareUtil.Share_Summary = TextUtils.isEmpty(sp.content)?"雷风旅行导游服务客户端，帮助导游发布带团服务、管理客户等一站式服务":sp.content;//内容
                    shareUtil.Share_TargetUrl = "";
                    shareUtil.Share_Logo_Url = TextUtils.isEmpty(sp.imgUrl)?mApp.mUserInfo.businessLogoUrl:sp.imgUrl;//链接图标
                    mImageLoader.displayImage(mApp.mUserInfo.businessQRCode, ivQuickMark);
                    tv_content.setText("扫一扫下载\n雷风商家App");
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                    // shareurl ends up as sp.shareUrl when non-empty, else the URL string
                    // resource, so the target URL assigned on the next line always equals
                    // shareurl.
                    shareurl = TextUtils.isEmpty(sp.shareUrl)?getResources().getString(R.string.DROPDOWN_APP_BUSINESS_URL):sp.shareUrl;
                    shareUtil.Share_TargetUrl =  TextUtils.isEmpty(sp.shareUrl)?shareurl:sp.shareUrl;

                }else{
                    shareUtil.Share_Title = "雷风商家";//标题
                    shareUtil.Share_Summary = "雷风旅行导游服务客户端，帮助导游发布带团服务、管理客户等一站式服务";//内容
                    shareUtil.Share_TargetUrl = "";
                    // Without usable share parameters the user info itself may still be null,
                    // hence the separate null checks before reading the logo and QR code.
                    shareUtil.Share_Logo_Url = mApp.mUserInfo == null ? null : mApp.mUserInfo.businessLogoUrl;//链接图标
                    mImageLoader.displayImage(mApp.mUserInfo == null ? null : mApp.mUserInfo.businessQRCode, ivQuickMark);
                    tv_content.setText("扫一扫下载\n雷风商家App");
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                    shareurl = getResources().getString(R.string.DROPDOWN_APP_BUSINESS_URL);
                    shareUtil.Share_TargetUrl =  shareurl;
                }
                break;

            // Mirrors case 0 field for field, but with the customer params, texts, icon and URL
            // resource.
            case 1:
                if(mApp.mUserInfo!=null
                        &&mApp.mUserInfo.shareParams!=null
                        &&mApp.mUserInfo.shareParams.shareCusParams!=null){
                    ShareParams.ShareCusParamsEntity sp = mApp.mUserInfo.shareParams.shareCusParams;
                    shareUtil.Share_Title =  TextUtils.isEmpty(sp.title)?"雷风旅行":sp.title;//标题
                    shareUtil.Share_Summary = TextUtils.isEmpty(sp.content)?"专业的车导品质服务在线预订平台":sp.content;//内容
                    shareUtil.Share_TargetUrl = "";
                    shareUtil.Share_Logo_Url = TextUtils.isEmpty(sp.imgUrl)?mApp.mUserInfo.customerLogoUrl:sp.imgUrl;//链接图标
                    mImageLoader.displayImage(mApp.mUserInfo.customerQRCode, ivQuickMark);
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_custmer);
                    tv_content.setText("扫一扫下载\n雷风旅行App");
                    shareurl = TextUtils.isEmpty(sp.shareUrl)?getResources().getString(R.string.DROPDOWN_APP_CUSTOMER_URL):sp.shareUrl;
                    shareUtil.Share_TargetUrl =  TextUtils.isEmpty(sp.shareUrl)?shareurl:sp.shareUrl;

                }else{
                    shareUtil.Share_Title =  "雷风旅行";//标题
                    shareUtil.Share_Summary = "专业的车导品质服务在线预订平台";//内容
                    shareUtil.Share_TargetUrl = "";
                    shareUtil.Share_Logo_Url = mApp.mUserInfo == null ? null : mApp.mUserInfo.customerLogoUrl;//链接图标
                    mImageLoader.displayImage(mApp.mUserInfo == null ? null : mApp.mUserInfo.customerQRCode, ivQuickMark);
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_custmer);
                    tv_content.setText("扫一扫下载\n雷风旅行App");
                    shareurl = getResources().getString(R.string.DROPDOWN_APP_CUSTOMER_URL);
                    shareUtil.Share_TargetUrl =  shareurl;
                }
                break;
        }

        //保存图标到本地
        if (getSDPath() != null) {
            // Writes to the storage root as "icon.jpg"; getSDPath is queried again rather than
            // reused, so a state change between the two calls can pass "null" as the path.
            storeImageToSDCARD(bitmap, "icon", getSDPath()+"");
        }


    	gdShareList = (GridView) findViewById(R.id.gd_share_list);
        shareList = new ArrayList<Object>();

        // Each Item pairs a label string id with an icon; the label id is what onItemClick
        // switches on to choose the platform.
        shareList.add(new Item(R.string.wechat, R.drawable.share_to_wxhy));
        shareList.add(new Item(R.string.wechatmoments, R.drawable.share_to_wxpyq));
        shareList.add(new Item(R.string.sinaweibo, R.drawable.share_to_xlwb));
        shareList.add(new Item(R.string.qq, R.drawable.share_to_qqhy));
        shareList.add(new Item(R.string.qzone, R.drawable.share_to_qqkj));

        mAdapter = new TYShareListAdapter(this, shareList);
        gdShareList.setAdapter(mAdapter);
        gdShareList.setOnItemClickListener(this);

        //初始化分享参数
        shareUtil = new ShareUtil();
        // Registers the QQ and WeChat clients; the WeChat call passes this activity as the
        // IWXAPIEventHandler whose onReq and onResp are empty.
        shareUtil.onRegsterQQ(this);
        shareUtil.onRegsterWeixin(this, getIntent(), this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes shareList directly, which matches the adapter because both share the
        // same list.
        Item dashboardItem = (Item) shareList.get(position);

        // 一键分享
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // A fresh OnekeyShare is built per tap, so no settings carry over from a previous share.
        OnekeyShare oks = new OnekeyShare();
        switch (dashboardItem.mId) {
        case R.string.sinaweibo: // 新浪微博

            // The Weibo branch is the only one that fills in title, image and text; the text
            // appends the target URL straight after the summary with no separator.
            oks.setAddress(shareUtil.Share_Title);
            oks.setTitle(shareUtil.Share_Title);
            oks.setImageUrl(shareUtil.Share_Logo_Url);
            oks.setText(shareUtil.Share_Summary + shareUtil.Share_TargetUrl);
            oks.setPlatform(SinaWeibo.NAME);

            // This anonymous listener, not the activity's own empty PlatformActionListener
            // methods, receives the Weibo result; each callback checks the platform name before
            // posting.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onCancel(Platform platform, int action) {
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        // Posts code 3 with a 3 ms delay so the toast is shown from mHandler on
                        // the main thread rather than from the callback's thread.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 3);
                    }

                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 3);
                    }

                }

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 3);
                    }

                }
            });

            // show opens the share UI, whereas the other branches call shareTo, which targets the
            // named platform directly.
            oks.show(this);
            break;
        case R.string.wechat: // 微信

            // Shares with a builder that has had no content fields set in this method.
            oks.shareTo(this, Wechat.NAME);

            break;
        case R.string.wechatmoments: // 朋友圈
            oks.shareTo(this, WechatMoments.NAME);
            break;
        case R.string.qq: // QQ
            oks.shareTo(this, QQ.NAME);
            break;
        case R.string.qzone: // QQ空间
            oks.shareTo(this, QZone.NAME);
            break;
        }
    }

    /**
     * Required by IWXAPIEventHandler; requests and responses from WeChat are ignored here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Returns the external storage root when the state is MEDIA_MOUNTED, else null.
     */
    public static String getSDPath() {
        File sdDir = null;
        // Storage counts as present only when its state is exactly MEDIA_MOUNTED; a read-only
        // mount returns null.
        boolean sdCardExist = Environment.getExternalStorageState() //判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * Creates the directory if absent, then writes the bitmap to path/ImageName.jpg only when that
     * file does not exist yet, so the icon is written once and later calls leave it unchanged.
     */
    public void storeImageToSDCARD(Bitmap colorImage, String ImageName, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File imagefile = new File(file, ImageName + ".jpg");
        if (!imagefile.exists()) {
            FileOutputStream fos = null;
            try {
                imagefile.createNewFile();
                fos = new FileOutputStream(imagefile);
                // Encodes as PNG at quality 100; PNG is lossless, so the quality argument has no
                // effect on the output.
                colorImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the stream is closed if it was opened, and a second close failure
                // is swallowed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }else{
            showToast("文件夹不存在");
        }
    }

    /**
     * These three callbacks satisfy PlatformActionListener but do nothing; share results for Weibo
     * go to the listener set in onItemClick.
     */
    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the RoadApp.addActivity call in onCreate so the app-level activity list drops
        // this screen when it is destroyed.
        RoadApp.removeActivity(this);
    }
}
