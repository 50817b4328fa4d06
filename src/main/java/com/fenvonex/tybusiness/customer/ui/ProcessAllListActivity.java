/*
 * Top-level party list for the current city, built on ProcessListActivity's refreshable list. It
 * adds a city title and a banner header, and loads parties and banners filtered by
 * mApp.mCity.areaId. Finished network tasks are routed by id: list refreshes go to the superclass,
 * detail results open the detail screen, and banner results fill the header. Baidu location runs
 * between resume and pause, and the first fix that maps to a known city triggers one list reload.
 * Choosing a city or publishing a party reloads the list on return.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.ui.adapter.ImageAdapter;
import com.fenvonex.tybusiness.customer.wigdet.TYBannerView;
import com.bravobex.studio.util.LocationUtil;
import com.bravobex.studio.util.Session;
import com.prilenix.biz.R;

import java.util.HashMap;
import java.util.List;

public class ProcessAllListActivity extends ProcessListActivity implements BDLocationListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    TextView mCityTv;
    private static final int ACTIVITY_SEARCH = 11;
    private static final int ACTVITY_CHOOSE_CITY = 12;
    private static final int ACTIVITY_EDIT = 13;
    private TYBannerView mBannerView;
    private ImageAdapter mImageAdapter;

    private static final int NET_REQ_GET_ACTIVITY_DETAIL = 3;
    private static final int NET_REQ_REFRESH_BANNER_LIST = 10;

    private static final String TAG = ProcessAllListActivity.class.getSimpleName();
    /**
     * Set by the first location fix that resolves to a known city and never cleared, so later
     * fixes in this activity's lifetime do not reload the list.
     */
    private boolean gpsOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加标题栏图标按钮
        addActionBarItem(R.drawable.title_icon_filtrate,
                R.id.action_bar_search);
        addActionBarItem(R.drawable.title_icon_publish,
                R.id.action_bar_add);

        RelativeLayout layout = (RelativeLayout) getGDActionBar().setTitleView(R.layout.title_city);
        mCityTv = (TextView) layout.findViewById(R.id.city_tv);
        mCityTv.setOnClickListener(this);
        setCityName(mApp.mCity.areaName);

        // The banner request is queued before mBannerView is created, and onNetFinished writes its
        // result into mBannerView.
        refreshBannerAsync(null, -1, -1);

        mBannerView = new TYBannerView(this);
        // The banner is a header of the refreshable list's inner ListView, so it scrolls with the
        // rows.
        getListView().getRefreshableView().addHeaderView(mBannerView);


        LocationUtil.getInstance().startLocation(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.vg_process_all_list;
    }

    private void setCityName(String cityName) {
        mCityTv.setText(cityName + " ");
    }

    // ////////////////////////////////////////////////////////////////////////
    // 数据接口
    // ////////////////////////////////////////////////////////////////////////

    void refreshBannerAsync(final String key, final int pageNo, final int pageSize) {
        addTask(NET_REQ_REFRESH_BANNER_LIST, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult output) {
                return refreshBanner(key, pageNo, pageSize);
            }
        });
    }

    Object refreshBanner(String key, int pageNo, int pageSize) {
        Object result = null;

        RoadApp app = (RoadApp) RoadApp.getApplication();

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cityId", mApp.mCity.areaId);

            // Lists Banner content for the current city; any exception is printed and the method
            // returns null.
            result = app.getWebServiceController("demo")
                    .listContents(Banner.class.getSimpleName(), pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Object refreshData(String key, int pageNo, int pageSize) {
        Object result = null;

        RoadApp app = (RoadApp) RoadApp.getApplication();

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cityId", mApp.mCity.areaId);

            result = app.getWebServiceController("demo")
                    .listContents(Party.class.getSimpleName(), pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public synchronized void onNetFinished(int taskId, int taskType, ResponseResult output) {
        // Only NET_REQ_REFRESH_DATA is passed to the superclass; any other id not matched below is
        // dropped.
        if (taskId == NET_REQ_REFRESH_DATA) {
            super.onNetFinished(taskId, taskType, output);
        } else if (taskId == NET_REQ_GET_ACTIVITY_DETAIL) {
            // A non-zero code shows the server's message instead of opening the detail screen.
            if (output.code == 0) {
                Party activity = (Party) output.mContent;
                startDetailActivity(this, activity);
            } else {
                showToast(output.msg);
            }
        } else if (taskId == NET_REQ_REFRESH_BANNER_LIST) {
            if (output.code == 0) {
                List<Banner> banners = (List<Banner>) output.mContent;
                mBannerView.setImages(banners);
            }
        }
    }

    /**
     * Static and synchronized on the class; a null party returns without navigating.
     */
    public synchronized static void startDetailActivity(Activity from,
                                                        Party activity) {
        if (activity == null) {
            return;
        }

        // The party is passed through the shared Session under the key "party", not in the Intent.
        Session.getSession().put("party", activity);
        Intent intent = new Intent(from, ProcessDetailsActivity.class);
        // Request code 10 matches no case in onActivityResult, so its result is left to
        // onActivityResultInner or the default branch.
        from.startActivityForResult(intent, 10);
    }

    @Override
    public boolean onEvent(int actionId) {
        if (actionId == R.id.action_bar_add) {
            // Publishing needs a logged-in user. Without one, the login screen opens with the
            // action id as request code, which the switch in onActivityResult does not handle.
            if (mApp.mUserInfo == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, R.id.action_bar_add);
            } else {
                Intent intent = new Intent(this, ProcessEditActivity.class);
                startActivityForResult(intent, ACTIVITY_EDIT);
            }
        } else if (actionId == R.id.city_tv) {
            startActivityForResult(ChooseCityActivity.class, ACTVITY_CHOOSE_CITY);

        } else {
            // Any other action, the search icon included, is reported as unhandled.
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResultInner gets the first chance at every result, and a cancelled result is
        // ignored even when its request code matches below.
        if (onActivityResultInner(requestCode, resultCode, data)
                || resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case ACTIVITY_SEARCH:

                break;

            /**选择城市回调*/
            case ACTVITY_CHOOSE_CITY:
                // After a city change, both the first page of 10 rows and the banners reload for
                // mApp.mCity.
                setCityName(mApp.mCity.areaName);
                refreshDataAsync(null, 0, 10);
                refreshBannerAsync(null, -1, -1);
                break;

            /**发布回调*/
            case ACTIVITY_EDIT:
                refreshDataAsync(null, 0, 10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (ModuleConfig.getInstance().isDebuggable()) {
        }

        // Maps the Baidu city id to a City; a code the region manager does not know gives null and
        // triggers nothing.
        String cityId = LocationUtil.getInstance().getCityId();
        City c = RegionManager.getInstance().getCityByBaiduCode(cityId);
        if (c != null && !gpsOk) {
            refreshDataAsync(null, 0, 10);

            setCityName(mApp.mCity.areaName);
            gpsOk = true;
        }

        // stop
        LocationUtil.getInstance().stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the city label and the first page on every resume, then restarts location,
        // which onPause stops again.
        setCityName(mApp.mCity.areaName);
        refreshDataAsync(null, 0, 10);
        LocationUtil.getInstance().startLocation(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationUtil.getInstance().stopLocation();
    }
}
