/*
 * Drives the business home screen: a refreshable list of mentors topped by header views for
 * banners, mentor types, activities and a section title, with a city label and a search button in
 * the title bar. Network work is queued with addTask under an integer id and run in a
 * NetRequireRunner, and each result comes back through onNetFinished, which switches on that id to
 * update the matching view or cache. The list, banner and activity loaders read the shared
 * mApp.mCity and the device coordinates, so any city change (from the picker or the location
 * prompt) is followed by getData to reload. Successful list and filter results are saved in
 * DataCache and read back when a later request fails. Startup also queues the subsidy-rule query
 * and the version check, and location fixes lead to a one-time coordinate upload and a city-switch
 * prompt.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Version;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.FilterView;
import com.fenvonex.tybusiness.customer.wigdet.HomeActivitysView;
import com.fenvonex.tybusiness.customer.wigdet.HomeMentorTitleView;
import com.fenvonex.tybusiness.customer.wigdet.HomeMentorTypeView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.SearchBar;
import com.fenvonex.tybusiness.customer.wigdet.TYBannerView;
import com.fenvonex.tybusiness.customer.wigdet.VersionUpdateDialog;
import com.bravobex.studio.util.DeviceUtil;
import com.bravobex.studio.util.LocationUtil;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import greendroid.app.GDListActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends GDListActivity implements
        BDLocationListener, FilterView.onChangeListener {

    /**
     * Task ids passed to addTask; onNetFinished dispatches on the same values, so a new request
     * needs an id that no case there already uses (14, 984, 993 and 1000 are also taken).
     */
    private static final int NET_REQ_REFRESH_BANNER_LIST = 9;
    private static final int NET_REQ_REFRESH_ACTIVITYS_LIST = 10;

    /**
     * Request code for the city picker; onActivityResult reloads all home data when the picker
     * returns anything other than cancelled.
     */
    private static final int ACTVITY_CHOOSE_CITY = 11;

    /**
     * Prefix of the DataCache key for the mentor list; searchBCType is appended, so with the
     * default "5" the key becomes MentorContactList5.
     */
    private static final String MENTOR_CONTACT_LIST = "MentorContactList";

    private TYBannerView mBannerView;
    private HomeMentorTypeView homeMentorTypeView;

    private FilterView fliterPanel;
    private TextView mViewCity;
    private Button searchBtn;
    private HomeActivitysView homeActivitysView;
    private HomeMentorTitleView homeMentorTitleView;

    /**
     * Builds the screen, then queues requests in this order: list, banners and activities (through
     * getData), subsidy rules, user groups only when a user is logged in, and the version check;
     * all results arrive later in onNetFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new MentorListAdapter(this);
        setListAdapter(mAdapter);

        registerTopView();
        setEmptyView(3);

        // 商家主页
        {
            mBannerView = new TYBannerView(this);
            homeMentorTypeView = new HomeMentorTypeView(this);
            // The activities header takes the city's areaId as it stands at creation; this class
            // never rebuilds it after a city change.
            homeActivitysView = new HomeActivitysView(this,
                    mApp.mCity.areaId);
            homeMentorTitleView = new HomeMentorTitleView(this);

            getListView().getRefreshableView().setHeaderDividersEnabled(true);
            // Headers appear in the order they are added: banner (selectable, no extra data),
            // mentor types, activities, then the section title, all above the adapter rows.
            getListView().getRefreshableView()
                    .addHeaderView(mBannerView, null, true);
            getListView().getRefreshableView()
                    .addHeaderView(homeMentorTypeView);
            getListView().getRefreshableView()
                    .addHeaderView(homeActivitysView);
            getListView().getRefreshableView()
                    .addHeaderView(homeMentorTitleView);
        }

        getData();

        subsidyRules(101, "bc_auth");
        if (mApp.mUserInfo != null) {
            getGroups("1", 0, Integer.MAX_VALUE);
        }

        checkVersion(HomeActivity.this, 1,
                DeviceUtil.getVersionCode(HomeActivity.this));

    }

    @Override
    public int createLayout() {
        return R.layout.ty_business_list;
    }

    /**
     * Queues banner loading under NET_REQ_REFRESH_BANNER_LIST; the runner's return value becomes
     * the ResponseResult that onNetFinished hands to mBannerView.
     */
    private void refreshBannerAsync(final String type, final int pageNo,
                                    final int pageSize) {
        // 导航
        addTask(NET_REQ_REFRESH_BANNER_LIST,
                mNetworkManager.new NetRequireRunner() {

                    @Override
                    public Object onNetRequire(ResponseResult p) {
                        return refreshBanner(type, pageNo, pageSize);
                    }
                });
    }

    /**
     * Uses the same refreshBanner loader, but under the activities id, so its Banner list goes to
     * homeActivitysView instead of the banner header; getData passes type "1" here.
     */
    private void refreshActivitysAsync(final String type, final int pageNo,
                                       final int pageSize) {
        addTask(NET_REQ_REFRESH_ACTIVITYS_LIST,
                mNetworkManager.new NetRequireRunner() {

                    @Override
                    public Object onNetRequire(ResponseResult p) {
                        return refreshBanner(type, pageNo, pageSize);
                    }
                });
    }

    /**
     * Lists Banner contents of the given type for the current city through the demo controller,
     * without caching; getData passes -1 for both paging values. Any exception is printed and null
     * is returned instead of being thrown.
     */
    Object refreshBanner(final String type, final int pageNo,
                         final int pageSize) {
        Object result = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", type);
            params.put("cityId", mApp.mCity.areaId);

            result = mApp.getWebServiceController("demo").listContents(
                    Banner.class.getSimpleName(), pageNo, pageSize, params,
                    false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    final static private int ACTVITY_MAP = 12;
    final static private int ACTIVITY_WISH_DETAIL = 13;

    /**
     * Handles click ids from the title bar and action bar; it returns true only for the four ids
     * below and false for everything else.
     */
    @Override
    public boolean onEvent(int id) {
        switch (id) {

            case R.id.choose_city:
                startActivityForResult(ChooseCityActivity.class,
                        ACTVITY_CHOOSE_CITY);
                break;
            // Matches a drawable resource id rather than a view id; it opens the map screen under
            // ACTVITY_MAP.
            case R.drawable.home_right_top_ic:
                startActivityForResult(BusinessMapActivity.class, ACTVITY_MAP);
                break;
            case R.id.search_btn:
                startActivity(TYContactSearchActivity.class);
                break;
            case R.id.action_bar_search:
                refreshDataAsync(null, 0, 10);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Inflates the home title layout into the action bar, shows the app name and the current city,
     * and sets this activity as click listener on the city label and the search button.
     */
    private void registerTopView() {
        View titleView = getGDActionBar().setTitleView(R.layout.home_title_layout);
        TextView  title = (TextView) titleView.findViewById(R.id.title);
        title.setText(getString(R.string.app_name));
        mViewCity = (TextView) titleView.findViewById(R.id.choose_city);
        mViewCity.setVisibility(View.VISIBLE);
        mViewCity.setText(mApp.mCity.areaName);
        mViewCity.setOnClickListener(this);
        searchBtn = (Button) titleView.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
    }

    private void registerComponent(int state) {
        fliterPanel = (FilterView) findViewById(R.id.filter);
        if (state != View.VISIBLE) {
            // 是否需要拉去搜索信息
            refreshDataAsync(null, 0, 10);
            fliterPanel.setVisibility(state);
        } else {
            // 首页没有的搜索功能 需要隐藏
            fliterPanel.setVisibility(View.INVISIBLE);
            // 搜索菜单信息
            refreshFilterAsync(null);
            fliterPanel.setOnChangeListener(this);
        }
    }

    /**
     * Loads one page of mentors with sortBCType 4 near the current device coordinates, with
     * caching on; the type argument is ignored. A negative page number is clamped to 0 (for
     * example -1 becomes 0), and any failure returns null.
     */
    @Override
    public Object refreshData(String type, int pageNo, int pageSize) {
        Object o = null;
        // 获取网络数据
        long lcurPageNo = 0;
        lcurPageNo = pageNo > 0 ? pageNo : 0;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sortBCType", "4");
            params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            o = mApp.getWebServiceController("demo").listContents(
                    "mentorList", lcurPageNo, pageSize,
                    params, true/* 是否缓存 */, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Fetches the mentor filter definitions with both paging values at 0 and caching on; the type
     * argument is ignored and any failure returns null.
     */
    @Override
    public Object refreshFilter(String type) {
        Object o = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "Mentor");
            o = mApp.getWebServiceController("demo").listContents(
                    Filter.class.getSimpleName(), 0L, 0L,
                    params, true/* 是否缓存 */, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Handles every queued task's result, keyed by task id; being synchronized on the activity,
     * results are applied one at a time.
     */
    @Override
    public synchronized void onNetFinished(int id, int subId, ResponseResult p) {

        switch (id) {
            case NET_REQ_REFRESH_BANNER_LIST:
                {
                    // ad
                    if (p.code == 0) {
                        List<Banner> ads = (List<Banner>) p.mContent;
                        mBannerView.setImages(ads);
                    }
                    break;
                }
            case NET_REQ_REFRESH_ACTIVITYS_LIST:
                {
                    if (p.code == 0) {
                        List<Banner> actity = (List<Banner>) p.mContent;
                        homeActivitysView.setData(actity);
                    }
                    break;
                }
            // Group list result: stored on the current user, and any exception while assigning it
            // is swallowed so the screen carries on.
            case 14: {
                if (p.code == 0) {
                    try {
                        mApp.mUserInfo.groups = (List) p.mContent;
                    } catch (Exception e) {
                    }
                }
                break;
            }
            // The base class handles the list result first. A success with content is cached under
            // the prefix plus searchBCType, and any failure replaces the adapter data with that
            // cached Contact list, so the last good page stays on screen.
            case NET_REQ_REFRESH_DATA:
                {
                    super.onNetFinished(id, subId, p);
                    if (p.code == 0) {
                        if (p.mContent != null) {
                            // 存data
                            DataCache.save(p.mContent, MENTOR_CONTACT_LIST
                                    + searchBCType);
                        }
                    } else {
                        // 取data
                        List<Contact> cs = DataCache.loadList(Contact.class,
                                MENTOR_CONTACT_LIST + searchBCType);
                        mAdapter.setData(cs);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            // Unlike the list case, the base class only sees a successful, non-empty filter
            // result; otherwise mFilters comes from the cached copy. In both branches the panel is
            // shown and the list is reloaded, so a filter load always leads to a list request.
            case NET_REQ_REFRESH_FILTER:
                {
                    if (p.code == 0 && p.mContent != null) {
                        super.onNetFinished(id, subId, p);
                        fliterPanel.setVisibility(View.VISIBLE);
                        // 存data
                        DataCache.save(p.mContent,
                                "MentorFiltersOfContactList");
                    } else {
                        // 取data
                        mFilters = DataCache
                                .loadList(Filter.class,
                                        "MentorFiltersOfContactList");
                        fliterPanel.setVisibility(View.VISIBLE);
                    }

                    updateFliterLabel();

                    refreshDataAsync(null, 0, 10);
                    break;
                }
            // Result of subsidyRules: a status of 0 publishes its desc app-wide through mApp.desc.
            case 993:
                // 是否关联
                if (p.code == 0) {
                    AllowanceRelation allowanceRelation = (AllowanceRelation) p.mContent;
                    if (allowanceRelation.status == 0) {
                        mApp.desc = allowanceRelation.desc;
                    }
                }
                break;
            // Version result: an update is offered only when the server's versionCode is above the
            // installed one, for example local 12 against server 13. forceUpgrade 0 is passed to
            // update as ordinary and any other value as not ordinary; a failure shows the server
            // message.
            case 1000:
                // 版本号
                if (p.code == 0) {
                    Version version = (Version) p.mContent;
                    if (version != null) {
                        int localVersion = DeviceUtil.getVersionCode(HomeActivity.this);
                        if (localVersion < version.versionCode) {
                            update(HomeActivity.this, version.forceUpgrade == 0);
                        }
                    }
                } else {
                    showToast(p.msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes only the city label from mApp.mCity; it runs after a filter load and after a city
     * switch.
     */
    private void updateFliterLabel() {
        mViewCity.setText(mApp.mCity.areaName);
    }

    @Override
    protected synchronized void onListItemClick(ListView l, View v,
                                                int position, long id) {
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Cancelled results are ignored entirely, including for request codes that
        // onActivityResultInner would handle.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Reads mApp.mCity after the picker returns and reloads the list, banners and
                // activities for it.
                case ACTVITY_CHOOSE_CITY: {
                    mViewCity.setText(mApp.mCity.areaName);
                    getData();
                    break;
                }
                case ACTVITY_MAP: {

                    break;
                }
                case ACTIVITY_WISH_DETAIL: {
                    break;
                }
                default:
                    if (onActivityResultInner(requestCode, resultCode, data)) {
                        return;
                    }
            }
        }
    }

	// 使普通的可以将事件传递到Acitvity的执行方法中
    private boolean gpsOk = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getParent() is null when this activity has no hosting parent; the catch absorbs that
        // case so the activity's own handling below still runs.
        try {
            getParent().onTouchEvent(event);
        } catch (Exception e) {
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            getParent().onKeyDown(keyCode, event);
        } catch (Exception e) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Re-checks location each time the screen comes back to the foreground; the upload and the
        // prompt still happen only once because of gpsOk.
        checkGPS();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update agent's listeners are set statically and are anonymous classes holding this
        // activity, so they are cleared when it is destroyed.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);
    }

    /**
     * Each location fix stops further updates and runs checkGPS again, so the city can be resolved
     * from the new fix.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (ModuleConfig.getInstance().isDebuggable()) {
            LogUtils.d(TAG, "Scroll onPageScrollStateChanged");
        }
        LocationUtil.getInstance().stopLocation();
        checkGPS();
    }

    /**
     * Maps the located Baidu city code to a known City, uploads the coordinates once, and may
     * offer to switch the app's city. Any exception is printed and ignored.
     */
    void checkGPS() {
        try {
            LocationUtil.getInstance().getAddress();
            String cityCode = LocationUtil.getInstance().getCityId();
            final City city = RegionManager.getInstance().getCityByBaiduCode(
                    cityCode);
            // 定位到当前城市
            City gpsCity = Config.getInstance().getGpsCity();
            // Needs a city known to RegionManager; an unknown code leaves gpsOk false, so a later
            // call can try again.
            if (null != city && !gpsOk) {
                // 是否拉去信息
                gpsOk = true;
                commitData(LocationUtil.getInstance().getLatitude(), LocationUtil.getInstance().getLongitude());
                // When Config.switchCity() returns true the prompt is skipped, but the coordinates
                // have already been uploaded above.
                if (!Config.getInstance().switchCity()) {
                    // 和定位的城市不同
                    if (city.baiduId != mApp.mCity.baiduId) {
                        // Prompts only when the located city differs from the current one and is
                        // not the city the user already declined, which the cancel branch stores
                        // as gpsCity.
                        if (null == gpsCity || city.baiduId != gpsCity.baiduId) {
                            // 提示用户是否要切换
                            new ReminderDialog(this, "系统定位您在" + city.areaName + "，是否切换？", "切换", "取消", false, new ReminderDialog.OnReminderClickListener() {

                                @Override
                                public void onReminderClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_ok:
                                            // 切换
                                            mApp.mCity = city;
                                            Config.getInstance().setDefaultCity(city);
                                            updateFliterLabel();
                                            getData();
                                            break;

                                        case R.id.dialog_cancle:
                                            // 表明用户在gps提示的时候已经询问过 需要记下，此处离开后，不在提示
                                            Config.getInstance().setGpsCity(city);
                                            break;
                                    }
                                }
                            }).show();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new filter selection replaces mFilters and reloads the first page of 10; searchBCType is
     * not changed here.
     */
    @Override
    public void onChange(List<Content> filters) {
        mFilters = filters;

        refreshDataAsync(null, 0, 10);
    }

    /**
     * Posts the coordinates with the member id to updateLoc as task 984, uncached. With no
     * logged-in user, reading mUserInfo throws inside the try and the runner returns null.
     */
    private void commitData(final Double latitude, final Double longitude) {

        addTask(984, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult p) {
                Object o = null;
                try {
                    WebServiceController wsc = ((WebServiceController) mApp.getWebServiceController("demo"));

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("latitude", String.valueOf(latitude));
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("longitude", String.valueOf(longitude));
                    o = wsc.commit("updateLoc", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return o;
            }
        });
    }

    /**
     * Suffix for the mentor list cache key; it stays "5" unless getFilter replaces it with the
     * searchBCType parameter.
     */
    private String searchBCType = "5";

    private void getFilter(HashMap<String, String> params) {
        searchBCType = params.get("searchBCType");
    }

    /**
     * Queues task 993 with the given sub-id to post the rule name to subsidyRules; onCreate uses
     * 101 and "bc_auth", and onNetFinished reads the AllowanceRelation result.
     */
    public void subsidyRules(int index, final String rules) {
        addTask(993, index, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult p) {
                Object o = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", rules);
                    params.put("wallte_key", "wallte_vallue");
                    o = mApp.getWebServiceController("demo").commit("subsidyRules", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return o;
            }
        });
    }


    /**
     * Configures the update agent to check on any network and without its own popup, then starts
     * the check. An available update leads to reminderDalog, and the end of a download closes that
     * dialog.
     */
    private void update(final Context context, final boolean isOrdinary) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);// 目前我们默认在Wi-Fi接入情况下才进行自动提示更新。开发者如果希望在任意网络环境下提示更新则可以调用此方法进行设置。
        // With the automatic popup off, the update is shown only through the VersionUpdateDialog
        // built in reminderDalog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.isIgnore(context, updateInfo);
                        reminderDalog(context, updateInfo, isOrdinary);
                        break;
                }
            }
        });
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadStart() {
            }

            @Override
            public void OnDownloadUpdate(int progress) {
            }

            // Dismisses the dialog created in reminderDalog whenever a download ends, whatever the
            // result.
            @Override
            public void OnDownloadEnd(int result, String file) {
                dialog.dismiss();
            }
        });

        UmengUpdateAgent.update(context);
    }

    /**
     * Created by reminderDalog and dismissed by both its OK handler and the download listener;
     * each new update response replaces it.
     */
    private VersionUpdateDialog dialog;

    /**
     * Shows the update log. On OK it installs an already-downloaded package and closes, or else
     * starts the download and leaves the dialog open until OnDownloadEnd closes it; a null view is
     * ignored.
     */
    private void reminderDalog(final Context context, final UpdateResponse updateInfo, final boolean isOrdinary) {
        dialog = new VersionUpdateDialog(context, updateInfo.updateLog, isOrdinary,
                new VersionUpdateDialog.OnVersionUpdateClickListener() {
                    @Override
                    public void onVersionUpdateClick(View v) {
                        if (v == null) {
                            return;
                        }
                        switch (v.getId()) {
                            case R.id.dialog_ok: {
                                File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
                                if (file != null) {
                                    UmengUpdateAgent.startInstall(context, file);
                                    dialog.dismiss();
                                } else {
                                    UmengUpdateAgent.startDownload(context, updateInfo);
                                }
                            }
                            break;
                        }
                    }
                });
        dialog.show();
    }

    private void registerTopView(boolean city) {
        View titleView = getGDActionBar().setTitleView(
                R.layout.vg_business_top_bar);
        final SearchBar searchBar = (SearchBar) titleView
                .findViewById(R.id.search_bar);
        final EditText mEditText = (EditText) searchBar
                .findViewById(R.id.query);
        mEditText.setBackgroundResource(R.drawable.searbar_style);
        searchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(TYContactSearchActivity.class);
            }
        });
        searchBar.setHint("请输入顾问名称/场所名/地址");
        mViewCity = (TextView) titleView.findViewById(R.id.choose_city);
        if (city) {
            mViewCity.setVisibility(View.VISIBLE);
            mViewCity.setText(mApp.mCity.areaName);
            mViewCity.setOnClickListener(this);
        } else {
            mViewCity.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads the first list page of 10, all banners and the type-1 activities; each is a separate
     * task, so they may finish in any order.
     */
    private void getData() {
        refreshDataAsync(null, 0, 10);
        refreshBannerAsync(null, -1, -1);
        refreshActivitysAsync("1", -1, -1);
    }

}
