/*
 * Shows the detail screen for one shop, whose id arrives in the launching intent. onCreate sends a
 * single network request for the shop, and onNetFinished calls initView once a non-null Business
 * comes back. initView then fills a header view with an image carousel, a horizontal mentor list
 * and text rows, and sets the main list to the shop's brief contacts. Back, share and address
 * clicks go through onEvent. Sharing uses OnekeyShare with this activity as the content
 * customizer, and Sina Weibo results come back through the PlatformActionListener callbacks.
 * Everything after the load reads mBusiness, so none of it can run before the detail request
 * succeeds.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fenvonex.tybusiness.customer.data.ADInfo;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.BusinessTypeUtils;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.HorizontalListView;
import com.fenvonex.tybusiness.customer.wigdet.ImageCycleView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessActivity2 extends GDActivity implements
        AdapterView.OnItemClickListener , PlatformActionListener, ShareContentCustomizeCallback {
    /**
     * Task id handed to addTask and matched in onNetFinished to recognise the detail response.
     */
    private static final int NET_REQ_GET_DETAIL = 13;
    protected static final int ACTIVITY_ROUTE = 12;
    /**
     * Both wrappers get identical display options; mImageWrapper feeds the mentor list and
     * mImageLoad feeds the main brief list.
     */
    private ImageWrapper mImageWrapper;
    private ImageWrapper mImageLoad;
    private Business mBusiness;
    private LinearLayout backContainer, shareContainer;
    private PullRefreshListView mPullRefreshListView;
    private ImageCycleView mAdview;
    /**
     * Carousel entries, created in onCreate and appended to in initView; imgs holds the same URLs
     * in the same order for the image viewer and the list adapter.
     */
    private ArrayList<ADInfo> infos;
    private ArrayList<String> imgs;
    private String mBusinessId,time;
    private HorizontalListAdapter horizontalListAdapter;
    private ArrayList<Contact> mentorList;
    /**
     * Builds the launch intent; onCreate reads the "id" extra back as the shop id used for the
     * request, sharing and the share link.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, BusinessActivity2.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infos = new ArrayList<ADInfo>();
        setContentView(R.layout.vg_business_detail_list);
        // The action bar is hidden because the header built in initView supplies its own back and
        // share controls.
        getGDActionBar().setVisibility(View.GONE);
        getGDActionBar().getBackground().setAlpha(255);
        mPullRefreshListView = (PullRefreshListView) findViewById(R.id.Business_list);
        mBusinessId = getIntent().getStringExtra("id");
        mImageWrapper = new ImageWrapper(this);
        // Shows the shop logo drawable while loading, for an empty URI and on failure, caches in
        // memory and on disc, and fades images in over 1000 ms.
        mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(this)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo).cacheInMemory()
                .cacheOnDisc().displayer(new FadeInBitmapDisplayer(this, 1000))
                .build();
        mImageLoad = new ImageWrapper(this);
        mImageLoad.mCircleImageOptions = new DisplayImageOptions.Builder(this)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo).cacheInMemory()
                .cacheOnDisc().displayer(new FadeInBitmapDisplayer(this, 1000))
                .build();
        // The request is queued last, so the views are filled later, when onNetFinished runs.
        refreshDetail(mBusinessId);
    }

    /**
     * The runner asks the "demo" web service controller for "business" content with the shop id as
     * "shopId"; an exception is printed and null is returned, so the result carries no content.
     */
    private void refreshDetail(final String id) {
        addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object o = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("shopId", id);
                    o = mApp.getWebServiceController("demo")
                            .getContent("business", -1L, params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return o;
            }
        });
    }

    /**
     * Code 0 with non-null content builds the views; code 0 with null content shows a toast, and
     * any other code shows the server's msg.
     */
    @Override
    public synchronized void onNetFinished(int taskId, int subId,
                                           ResponseResult result) {
        switch (taskId) {
            case NET_REQ_GET_DETAIL:
                if (result.code == 0) {
                    mBusiness = (Business) result.mContent;
                    if (mBusiness != null) {
                        initView();
                    } else {
                        showToast("未获取到数据");
                    }
                } else {
                    showToast(result.msg);
                }
                break;
        }
    }

    /**
     * Builds the detail header from mBusiness; it is reached only from onNetFinished after a
     * non-null Business arrives.
     */
    private void initView() {
        final View view = inflate(R.layout.vg_business_detail);
        mPullRefreshListView.addHeaderView(view);
        backContainer = (LinearLayout) view.findViewById(R.id.back_container);
        shareContainer = (LinearLayout) view.findViewById(R.id.share_containe);
        // onEvent switches on these same view ids, back_container and share_containe.
        backContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        shareContainer.setVisibility(View.VISIBLE);
        imgs = new ArrayList<String>();
        // The logo list is comma-separated, e.g. "a.jpg,b.jpg" yields two carousel entries with
        // content "top-->0" and "top-->1"; because imgs is filled in the same loop, a carousel
        // position also indexes imgs.
        String[] logos = mBusiness.logoArray.split(",");
        for (int i = 0; i < logos.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(logos[i]);
            imgs.add(logos[i]);
            info.setContent("top-->" + i);
            infos.add(info);
        }
        // The brief contacts back the pull-refresh list, whose adapter also receives the logo
        // URLs.
        List<Contact> l = mBusiness.brief;
        final BusinessAdapter adapter = new BusinessAdapter(this,l,mImageLoad,imgs);
        mPullRefreshListView.setAdapter(adapter);
        HorizontalListView horizontalList = (HorizontalListView) view.findViewById(R.id.horizontalList);
        horizontalList.setOnItemClickListener(this);
        // mentorList backs the horizontal list; onItemClick looks contacts up in it by position
        // through the adapter.
        mentorList = (ArrayList<Contact>) mBusiness.mentors;
        horizontalListAdapter = new HorizontalListAdapter(this, mentorList, mImageWrapper);
        horizontalList.setAdapter(horizontalListAdapter);
        mAdview = (ImageCycleView)view.findViewById(R.id.ad_view);
        mAdview.setImageResources(infos, mAdCycleViewListener);
        final TextView businessName = (TextView)view.findViewById(R.id.business_name);
        final TextView businessPrice = (TextView)view.findViewById(R.id.business_pirce);
        final TextView businessPeples = (TextView)view.findViewById(R.id.business_peples);
        final TextView businessTime = (TextView)view.findViewById(R.id.business_time);
        final TextView businessDistance = (TextView)view.findViewById(R.id.business_distance);
        findViewById(R.id.distance_continer).setOnClickListener(this);
        ImageView businessType = (ImageView)view.findViewById(R.id.business_type);
        final TextView businessMentorSize = (TextView)view.findViewById(R.id.business_mentors);

        businessName.setText(mBusiness.name);
        // Minimum price goes through StringUtils.formatDecimal with a yen prefix.
        businessPrice.setText(String.valueOf("¥ "+StringUtils.formatDecimal(mBusiness.minPrice)));

        // The hours row and its divider are hidden when either time is empty.
        if(TextUtils.isEmpty(mBusiness.closeTime)||TextUtils.isEmpty(mBusiness.openTime)){
            findViewById(R.id.time_continer).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
        }else{
            // The first two characters are read as the hour. Open "09:00" and close "22:00" give
            // 22 > 9 and 22 <= 24, so the same-day text is used. Open "18:00" and close "02:00"
            // give 2 < 18, so "次日" is inserted to mark the close as the next day.
            int timec = Integer.valueOf(mBusiness.closeTime.substring(0,2));
            int timeo = Integer.valueOf(mBusiness.openTime.substring(0,2));
            if(timec>timeo&&timec<=24){
                time = mBusiness.openTime +"至"+mBusiness.closeTime;
            }else{
                time = mBusiness.openTime +"至次日"+mBusiness.closeTime;
            }
            businessTime.setText(time);
        }
        // The address row and its divider show only for a non-empty address, as city, district and
        // address joined by spaces.
        if(!TextUtils.isEmpty(mBusiness.address)){
            findViewById(R.id.distance_continer).setVisibility(View.VISIBLE);
            findViewById(R.id.view11).setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            buffer.append(mBusiness.cityName);
            buffer.append(" ");
            buffer.append(mBusiness.districtName);
            buffer.append(" ");
            buffer.append(mBusiness.address);
            businessDistance.setText(buffer.toString());
            }else{
            findViewById(R.id.distance_continer).setVisibility(View.GONE);
            findViewById(R.id.view11).setVisibility(View.GONE);
            }
        // BusinessTypeUtils maps shopType to the icon resource.
        businessType.setImageResource(BusinessTypeUtils.getType(mBusiness.shopType));
        // Visitor count and mentor count are each shown with a fixed text suffix.
        businessPeples.setText(String.valueOf(mBusiness.hasCamePeopleNum)+"人来过");
        businessMentorSize.setText(String.valueOf(mBusiness.mentorNum+"位顾问可提供服务"));

    }

    /**
     * Tapping a carousel image opens ImageActivity on the full imgs list at the tapped position;
     * displayImage does no loading here.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            ImageActivity.startActivity(BusinessActivity2.this,"场所介绍",imgs,position,true);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

        }
    };

    /**
     * Back finishes and returns true at once. Share runs only when NetTools reports a connection.
     * The address row opens RoutePlanActivity with route 1 and the coordinates as strings, unless
     * GeoUtils.isNull says they are missing. Every case except back ends at super.onEvent.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.back_container:
                finish();
                return true;
            case R.id.share_containe:
                if (NetTools.isConnect(this)) {
                    showShare();
                } else {
                    showToast("请检查网络是否连接");
                }
                break;
            case R.id.distance_continer:
                if(GeoUtils.isNull(mBusiness.latitude, mBusiness.longitude)){
                    showToast("该商家暂未填写详细经纬度");
                }else{
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("route", 1);
                    intent.putExtra("lat", String.valueOf(mBusiness.latitude));
                    intent.putExtra("lng", String.valueOf(mBusiness.longitude));
                    startActivity(intent);
                }

                break;
        }
        return super.onEvent(id);
    }

    /**
     * The new thread only posts back to the UI thread, so the share setup itself runs on the UI
     * thread.
     */
    private void showShare() {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ShareSDK.initSDK(BusinessActivity2.this);
                        OnekeyShare oks = new OnekeyShare();
                        oks.disableSSOWhenAuthorize();
                        //关闭sso授权
                        String titleUrl = mApp
                                .getWebServiceController("demo").getUrl() + "/app/share/html/place_detail.html?shopId=" + mBusinessId;//跳转地址
                        // Title is the shop name with a fixed suffix; text stacks type, visitors,
                        // hours and address on separate lines.
                        String title =mBusiness.name +"_海川出游娱乐热门商户";//标题
                        String text = mBusiness.shopType + " \n" + mBusiness.hasCamePeopleNum+"人来过"+" \n"+mBusiness.openTime+"至"+mBusiness.closeTime+" \n"+mBusiness.address;
                        // Share image is the logo URL resolved by a fresh ImageWrapper.
                        String imageUrl = new ImageWrapper(BusinessActivity2.this).getLogoUrl(mBusiness.logo);

                        // Registering this callback lets onShare rewrite the content per platform
                        // just before sending.
                        oks.setShareContentCustomizeCallback(BusinessActivity2.this);
                        //分享到平台的标题
                        oks.setSite(title);
                        oks.setSiteUrl(titleUrl);
                        // 标题网址
                        oks.setTitleUrl(titleUrl);
                        // 分享到平台的分享标题
                        oks.setTitle(title);
                        // text是分享文本，所有平台都需要这个字段
                        oks.setText(text);
                        // 统一图片
                        oks.setImageUrl(imageUrl);
                        // 分享到平台的内容地址
                        oks.setUrl(titleUrl);

                        // 启动分享GUI
                        oks.setDialogMode();
                        // Shows the share picker in dialog mode.
                        oks.show(BusinessActivity2.this);
                    }
                });
            }
        }).start();


    }
    /**
     * Only the mentor list is handled: the tapped contact's memberId and this shop's shopId open
     * ContactDetailsActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        switch (l.getId()) {

            case R.id.horizontalList:
                Contact content = horizontalListAdapter.getItem(position);
                ContactDetailsActivity.startDetailActivity(this, content.memberId, mBusiness.shopId);
                break;
        }
    }
    @Override
    public void onCancel(Platform platform, int action) {
    }

    /**
     * This listener is attached only to Sina Weibo in onShare; the toast goes through
     * runOnUiThread so it shows on the UI thread whichever thread delivers the callback.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (SinaWeibo.NAME.equals(platform.getName())) {
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showToast("分享成功");
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Same path as onComplete, with a failure toast for Sina Weibo.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (SinaWeibo.NAME.equals(platform.getName())) {

            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showToast("分享失败");
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * For Sina Weibo the text is replaced by the name, suffix and share link, and this activity is
     * attached as the listener, so onComplete and onError fire for that platform.
     */
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

        // 分享到新浪微博时改写文本内容
        String SinText =  mBusiness.name +"_海川出游娱乐热门商户 "+mApp.getWebServiceController("demo").getUrl() + "/app/share/html/place_detail.html?shopId=" + mBusinessId;

        if (SinaWeibo.NAME.equals(platform.getName())) {
            paramsToShare.setText(SinText);
            platform.setPlatformActionListener(this);
        }

    }
}
