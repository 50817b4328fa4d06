/*
 * Shows the home screen: a pull-to-refresh product list topped by three headers (a banner
 * carousel, a horizontal pager of guider contacts and a title view), with a city label and search
 * buttons in the action bar. onCreate builds the headers and calls getData, which queues four
 * tasks through addTask. Each result comes back to onNetFinished by task id, which fills the
 * matching view and, for the guider and product lists, writes to or reads from DataCache under a
 * key ending in searchBCType. onResume runs checkGPS, which on its first success reports the
 * position and may offer a city switch that reruns getData. A version reply newer than the
 * installed code starts the Umeng update flow, whose listeners onDestroy clears.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Version;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.FilterView;
import com.fenvonex.tybusiness.customer.wigdet.HomeMentorTitleView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.TYBannerView;
import com.fenvonex.tybusiness.customer.wigdet.TYIndexLinearViewPager;
import com.fenvonex.tybusiness.customer.wigdet.VersionUpdateDialog;
import com.bravobex.studio.util.DeviceUtil;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import greendroid.app.GDListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TYIndexActivity extends GDListActivity {
    /**
     * Prefix of the DataCache key for the product list; searchBCType is appended, giving
     * "Product5" with the current value.
     */
    private static final String PRODUCT_LIST = "Product";

	/**
	 * Prefix of the DataCache key for the guider list, giving "GuiderList5" with the current
	 * searchBCType.
	 */
	private static final String GUIDER_LIST = "GuiderList";

	/**
	 * Task id for the banner request, matched in onNetFinished.
	 */
	private static final int NET_REQ_BANNER_REFRESH = 9;

	/**
	 * Task id under which refreshDataAsync posts the guider list, matched in onNetFinished.
	 */
	private static final int NET_REQ_GUIDER_REFRESH = 10;

	private TextView mCity;

	private TYBannerView mBannerView;

	private TYIndexLinearViewPager mLinearViewPager;

	private static final int ACTVITY_MAP = 12;

	private static final int ACTIVITY_WISH_DETAIL = 13;

	/**
	 * Request code for ChooseCityActivity, matched in onActivityResult.
	 */
	private static final int ACTVITY_CHOOSE_CITY = 101;

	private Button searchBtn;

	private HomeMentorTitleView homeMentorTitleView;

	private FilterView fliterPanel;

	/**
	 * Update prompt built by reminderDalog; OnDownloadEnd dismisses it, so it has to exist before
	 * a download ends.
	 */
	private VersionUpdateDialog dialog;
	
	
    /**
     * Headers are added in display order: banner, guider pager, title view, then the product rows.
     * Loading and the version check start only after every view exists, because results are
     * written into mBannerView and mLinearViewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarView();
        RoadApp.addActivity(this);
        mAdapter = new TYIndexListAdapter(this);
        setListAdapter(mAdapter);
        setEmptyView(3);
        mBannerView = new TYBannerView(this);
        getListView().getRefreshableView().setHeaderDividersEnabled(true);
        getListView().getRefreshableView().addHeaderView(mBannerView, null, true);
        mLinearViewPager = new TYIndexLinearViewPager(this);
        getListView().getRefreshableView().addHeaderView(mLinearViewPager);
        homeMentorTitleView = new HomeMentorTitleView(this);
        getListView().getRefreshableView().addHeaderView(homeMentorTitleView);

        getData();
        checkVersion(this, 1, DeviceUtil.getVersionCode(this));
    }

    /**
     * Inflates the custom title bar with this activity as click listener. The city label keeps its
     * layout visibility and gets no listener while no city is chosen; both search views get this
     * listener.
     */
    private void setActionBarView() {
        View view = getGDActionBar().setTitleView(R.layout.home_title_layout);

        mCity = (TextView) view.findViewById(R.id.choose_city);
        if (mApp.mCity != null) {
            mCity.setVisibility(View.VISIBLE);
            mCity.setText(mApp.mCity.areaName);
            mCity.setOnClickListener(this);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.app_name));
        RelativeLayout rl_search_button = (RelativeLayout) view.findViewById(R.id.rl_search_button);
        Button search_btn = (Button) view.findViewById(R.id.search_btn);
        rl_search_button.setOnClickListener(this);
        search_btn.setOnClickListener(this);
    }

    @Override
    public int createLayout() {
        return R.layout.ty_business_list;
    }

    /**
     * Dispatches by view id: the city label opens city choice for a result, either search view
     * opens contact search, and any other id goes to the base handler, whose return value is
     * passed on.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        boolean handle = true;
        switch (id) {
            case R.id.choose_city:
                startActivityForResult(new Intent(this, ChooseCityActivity.class), ACTVITY_CHOOSE_CITY);
                break;
            case R.id.rl_search_button:
            case R.id.search_btn:
                startActivity(new Intent(this, TYContactSearchActivity.class));
                break;
            default:
                handle = super.onEvent(id);
        }
        return handle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ACTVITY_CHOOSE_CITY:
                // This runs for any result code, cancel included, so mApp.mCity must be non-null
                // here. The lists reload for the city, as after the GPS switch.
                mCity.setText(mApp.mCity.areaName);
                getData();
                break;

            default:
                break;
        }

    }

    /**
     * Queues all four home-screen loads at once; they run independently, so their results may
     * arrive in any order. Banners pass -1 for page and size, guiders and products ask for page 0
     * of 10, and products use type "2".
     */
    private void getData() {
        refreshBannerAsync(null, -1, -1);
        refreshDataAsync(null, 0, 10);
        subsidyRules(101, "bc_auth");
		refreshProductAsync("2", 0, 10);
    }

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_BANNER_REFRESH:
			// With a null or failed result one built-in banner is shown, so the carousel never
			// gets an empty list.
			if (result != null && result.code == 0) {

				List<Banner> banner = (List<Banner>) result.mContent;
				mBannerView.setImages(banner);

			} else {
				Banner initialBanner = new Banner();
				initialBanner.lucUrl = "http://www.iyiou.com/p/25198";
				initialBanner.lucName = "大连老虎滩三日游";
				List<Banner> mList = new ArrayList<Banner>();
				mList.add(initialBanner);
				mBannerView.setImages(mList);
			}
			break;
		case NET_REQ_GUIDER_REFRESH:
			// A fresh list is saved first and the pager is then always filled from the cache, so a
			// failed request still shows the last list saved under this key.
			if (result != null && result.code == 0) {
				DataCache.save(result.mContent, GUIDER_LIST + searchBCType);
			}
			List contactList = DataCache.loadList(Contact.class, GUIDER_LIST + searchBCType);
			mLinearViewPager.setViewData(contactList);
			break;

        // The base handler receives the product result either way; success refreshes the cache,
        // failure fills the adapter from the last cached list.
        case NET_REQ_REFRESH_DATA:
            super.onNetFinished(taskId, subId, result);
            if (result != null && result.code == 0) {
                DataCache.save(result.mContent, PRODUCT_LIST + searchBCType);
            } else {
                mAdapter.setData(DataCache.loadList(Product.class, PRODUCT_LIST + searchBCType));
                mAdapter.notifyDataSetChanged();
            }
            break;

		// Reply to subsidyRules; its description is copied to the app object only when the reply
		// status is 0.
		case 993:
			if (result != null && result.code == 0) {
				AllowanceRelation content = (AllowanceRelation) result.mContent;
				if (content.status == 0) {
					mApp.desc = content.desc;
				}
			}
			break;
        // An update starts only when the server's version code is higher, e.g. installed 12 and
        // server 13; equal codes do nothing. forceUpgrade 0 is passed on as an ordinary update.
        case 1000:
            if (result.code == 0) {
                Version version = (Version) result.mContent;
                if (version != null) {
                    if (DeviceUtil.getVersionCode(this) < version.versionCode) {
                        update(this, version.forceUpgrade == 0);
                    }
                }
            } else {
                showToast(result.msg);
            }

            break;
		default:
			break;
		}
	}

    /**
     * Loads the guider list, the "mentorList" call, and posts it under NET_REQ_GUIDER_REFRESH;
     * products have their own task below.
     */
    @Override
    public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
        addTask(NET_REQ_GUIDER_REFRESH, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                return refreshData(type, pageNo, pageSize);
            }
        });

    }

    @Override
	public Object refreshData(final String type, final int pageNo, int pageSize) {
        Object ret = null;
		// Negative pages are clamped, e.g. -1 becomes 0.
		int currentPage = pageNo < 0 ? 0 : pageNo;
		try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Member and city ids go out only with a signed-in user; sort type and coordinates are
            // always sent.
            if (mApp != null && mApp.mUserInfo != null) {
                params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
                params.put("cityId", mApp.mCity.areaId);
            }
            params.put("sortBCType", "4");
            params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            ret = mApp.getWebServiceController("mentor").listContents("mentorList", currentPage, pageSize, params, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return ret;
	}

	/**
	 * Queues refreshBanner under NET_REQ_BANNER_REFRESH so its reply takes the banner branch.
	 */
	public void refreshBannerAsync(final String type, final int pageNo, final int pageSize) {
		addTask(NET_REQ_BANNER_REFRESH, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshBanner(type, pageNo, pageSize);
			}

		});

	}

	/**
	 * Builds the banner request from the given type and the current city; from getData the type is
	 * null and page and size are -1, all passed through unchanged.
	 */
	public Object refreshBanner(String type, int pageNo, int pageSize) {
		Object ret = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", type);
            params.put("cityId", mApp.mCity.areaId);
            ret = mApp.getWebServiceController("demo").listContents(Banner.class.getSimpleName(), pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

    /**
     * Posted under the inherited NET_REQ_REFRESH_DATA id so the reply takes the product branch of
     * onNetFinished.
     */
    public void refreshProductAsync(final String type, final int pageNo, final int pageSize) {
        addTask(NET_REQ_REFRESH_DATA, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                return refreshProduct(type, pageNo, pageSize);
            }
        });
    }

    @Override
	public Object refreshProduct(String type, int pageNo, int pageSize) {
        Object ret = null;
		try {
            HashMap<String, String> params = new HashMap<String, String>();
			if (mApp.mUserInfo != null && mApp.mUserInfo.memberId > 0) {
				params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			}
			params.put("type", type);
            params.put("cityId", mApp.mCity.areaId);
            ret = mApp.getWebServiceController("demo").listContents(Product.class.getSimpleName(), pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return ret;
	}

    /**
     * Pull-to-refresh reloads the first page of type "2" with 10 rows, the same request getData
     * queues, but returns the result directly.
     */
    @Override
    public Object onRefreshList() {
		return refreshProduct("2", 0, 10);
    }

    /**
     * The next page comes from rows already shown: 10 rows give page 1, 25 rows give page 2, so a
     * partly filled last page is requested again.
     */
    @Override
    public Object onGDLoadMore() {
        return refreshProduct("2", (mAdapter.getCount() / 10), 10);
    }

    /**
     * index travels as the task's sub id and rules becomes the "name" parameter of the
     * "subsidyRules" commit, whose reply lands in the 993 branch.
     */
    public void subsidyRules(int index, final String rules) {
        addTask(993, index, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {

                Object ret = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", rules);
                    params.put("wallte_key", "wallte_vallue");
                    ret = mApp.getWebServiceController("demo").commit("subsidyRules", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;

            }
        });
    }

	/**
	 * Runs the location check on every return to the foreground; gpsOk limits its effects to the
	 * first successful lookup.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        checkGPS();
    }

	/**
	 * Set once the location first resolves to a known city and never reset, so the position report
	 * and the switch prompt happen at most once per activity instance.
	 */
	private boolean gpsOk = false;

	void checkGPS() {
		try {
			LocationUtil.getInstance().getAddress();
			String cityCode = LocationUtil.getInstance().getCityId();
			final City city = RegionManager.getInstance().getCityByBaiduCode(cityCode);
			final City gpsCity = Config.getInstance().getGpsCity();
			if (city != null) {
				if (!gpsOk) {
					gpsOk = true;
					commitData(LocationUtil.getInstance().getLatitude(), LocationUtil.getInstance().getLongitude());
					// Prompts only when Config.switchCity() is false, the located city differs
					// from the current one, and it is not the city stored as the GPS city after an
					// earlier decline.
					if (!Config.getInstance().switchCity() && city.baiduId != mApp.mCity.baiduId && (gpsCity == null || city.baiduId != gpsCity.baiduId)) {
						new ReminderDialog(TYIndexActivity.this, "系统定位您在" + city.areaName + "，是否切换？", "切换", "取消", false, new ReminderDialog.OnReminderClickListener() {

							@Override
							public void onReminderClick(View v) {
								switch (v.getId()) {
								// Declining stores the city as the GPS city, so the same location
								// won't prompt again.
								case R.id.dialog_cancle:
									Config.getInstance().setGpsCity(city);
									break;
								// Accepting makes the city both current and default, then relabels
								// the title bar and reloads every list for it.
								case R.id.dialog_ok:
									mApp.mCity = city;
									Config.getInstance().setDefaultCity(city);
									updateFliterLabel();
                                        getData();
									break;

								default:
									break;
								}
							}
						}).show();
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateFliterLabel() {
		mCity.setText(mApp.mCity.areaName);
    }

    /**
     * Sends the coordinates and member id as an "updateLoc" commit under task 984, which
     * onNetFinished leaves to its default branch; without a signed-in user the id lookup throws
     * and is only logged.
     */
    private void commitData(final Double latitude, final Double longitude) {
        addTask(984, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object ret = null;
                try {

                    WebServiceController wc = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("latitude", String.valueOf(latitude));
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("longitude", String.valueOf(longitude));
                    ret = wc.commit("updateLoc", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

	/**
	 * Each key goes first to the hosting parent activity; with no parent the call throws and is
	 * ignored, and the normal handling then decides the return value.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			getParent().onKeyDown(keyCode, event);
		} catch (Exception e) {

		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Configures the Umeng agent to check over any network, with its own popup off, and shows this
     * app's dialog when the check reports status 0; isOrdinary is handed to that dialog.
     */
    private void update(final Context context, final boolean isOrdinary) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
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
            public void OnDownloadUpdate(int progress) {

            }

            @Override
            public void OnDownloadStart() {

            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                // Closes the update prompt once the download ends, whatever its result.
                TYIndexActivity.this.dialog.dismiss();
            }
        });

        // Starts the check; the listener registered above receives the answer.
        UmengUpdateAgent.update(context);
    }

    /**
     * OK installs an already downloaded file and closes the prompt, otherwise it starts a download
     * and leaves the prompt open until OnDownloadEnd closes it. Other buttons are left to the
     * dialog.
     */
    private void reminderDalog(final Context context, final UpdateResponse updateInfo, final boolean isOrdinary) {
        dialog = new VersionUpdateDialog(context, updateInfo.updateLog, isOrdinary,
                new VersionUpdateDialog.OnVersionUpdateClickListener() {
                    @Override
                    public void onVersionUpdateClick(View v) {
                        if (v != null) {
                            switch (v.getId()) {
                                case R.id.dialog_ok:
                                    File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
                                    if (file != null) {
                                        UmengUpdateAgent.startInstall(context, file);
                                        dialog.dismiss();
                                    } else {
                                        UmengUpdateAgent.startDownload(context, updateInfo);
                                    }
                                    break;
                            }
                        }
                    }
                });
        dialog.show();

    }

	/**
	 * Clearing both listeners keeps the update agent from calling back into this destroyed
	 * activity; removal from RoadApp matches the add in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		RoadApp.removeActivity(this);
	}

	/**
	 * Suffix appended to both DataCache keys.
	 */
	private String searchBCType = "5";

}
