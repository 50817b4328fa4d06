/*
 * Builds the home feed screen: a banner header above a list of typed sections. The list is seeded
 * from the "main_mix_page" cache and then refreshed from the "demo" web service. Banner fetches
 * are queued through refreshBannerAsync, whose runner calls refreshBanner, and refreshData
 * supplies each page of sections. Replies are handled in onNetFinished, which fills the adapter
 * and the banner. onRefreshListComplete clears the adapter before handling a reply, so the
 * sections are replaced, while onLoadMoreComplete raises mLoadingMore so the reply is appended and
 * kept out of the cache.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Section;
import com.fenvonex.tybusiness.customer.wigdet.TYBannerView;
import com.bravobex.studio.util.LocationUtil;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

public class MainPageActivity extends GDListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final static String TAG = MainPageActivity.class.getSimpleName();
    private static final int REQUIRE_CODE_SEARCH = 100;
    MainPageAdapter mAdapter;
    private final static int ACTIVITY_DETAIL = 10;
    private final static int ACTIVITY_SEARCH = 11;
    private final static int ACTVITY_CHOOSE_CITY = 12;
    private final static int ACTIVITY_EDIT = 13;
    private static final int NET_REQ_GET_ACTIVITY_DETAIL = 3;

    private static final int NET_REQ_REFRESH_BANNER_LIST = 10;
    private TextView mCityTv;

    private TYBannerView mBannerView;
    /**
     * True only while onLoadMoreComplete is running; onNetFinished reads it to decide whether a
     * page is cached.
     */
    private boolean mLoadingMore;
    private int size = 3;
    int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("动态");

        mBannerView = new TYBannerView(this);
        // The banner is added as a header of the inner list view of the refreshable wrapper, so it
        // scrolls with the sections.
        getListView().getRefreshableView().addHeaderView(mBannerView);
        // Page and size of -1 reach refreshBanner unchanged; unlike refreshData, nothing there
        // clamps them.
        refreshBannerAsync(null, -1, -1);

        mAdapter = new MainPageAdapter(this);
        // Cached sections show at once, before any reply; a null or empty cache result is ignored
        // by addItem and the list starts empty.
        mAdapter.addItem(DataCache.loadList(Section.class, "main_mix_page"));
        setListAdapter(mAdapter);

        mNetworkManager.setContext(getParent(), this);
    }

    void refreshBannerAsync(final String type, final int pageNo, final int pageSize) {
        // The task is queued under NET_REQ_REFRESH_BANNER_LIST, the id onNetFinished matches to
        // pass the banner list to mBannerView.
        addTask(NET_REQ_REFRESH_BANNER_LIST, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult resp) {
                return refreshBanner(type, pageNo, pageSize);
            }

        });

    }

    @Override
    public Object refreshData(final String type, int pageNo, final int pageSize) {
        // A negative page such as -1 is clamped to page 0.
        if (pageNo < 0)
            pageNo = 0;
        Object res = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // Latitude and longitude are read from LocationUtil at the moment of the call and sent
            // as strings.
            map.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            map.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));

            res = mApp.getWebServiceController("demo").listContents(Section.class.getSimpleName(), (long) pageNo, pageSize, map, true, null);
        } catch (Exception e) {
            // Any failure, including a network error, is printed and the method returns null
            // instead of throwing.
            e.printStackTrace();
        }
        return res;
    }

    Object refreshBanner(final String type, final int pageNo, final int pageSize) {
        Object res = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The city id comes from mApp.mCity, so banners follow the chosen city; if mCity is
            // null the NullPointerException is caught below and null is returned.
            map.put("cityId", mApp.mCity.areaId);
            res = mApp.getWebServiceController("demo").listContents(Banner.class.getSimpleName(), pageNo, pageSize, map, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public synchronized void onNetFinished(int reqId, int taskId, ResponseResult respData) {
        if (reqId == NET_REQ_REFRESH_DATA) {
            if (respData.code == 0) {
                // Only a first page or a full refresh is cached, so an appended page never
                // overwrites the cached first page.
                if (!mLoadingMore)
                    DataCache.save(respData.mContent, "main_mix_page");
                // addItem replaces the sections when the adapter is empty; otherwise it merges the
                // reply's last section into the current last section.
                mAdapter.addItem((List<Content>) respData.mContent);
                setEmptyView(2);
            }
        } else if (reqId == NET_REQ_REFRESH_BANNER_LIST) {
            if (respData.code == 0) {
                mBannerView.setImages((List) respData.mContent);
            }
        } else if (reqId == NET_REQ_GET_ACTIVITY_DETAIL) {
            if (respData.code != 0) {
                showToast(respData.msg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The tag is the Section the adapter set on the grid, and pos is the cell index inside
        // that grid, used by gotoDetail as the item index.
        Section section = (Section) adapterView.getTag();
        gotoDetail(section, pos);
    }

    private void gotoSection(Section section) {
        // Types are compared case-insensitively; "dynamic" and unknown types open nothing. Contact
        // and mentor open the same list screen, with 6 and 2 as arguments.
        if (section.type.equalsIgnoreCase("contact"))
            GDListActivity.startListActivity(this, ContactMentorListActivity.class, 6);
        else if (section.type.equalsIgnoreCase("mentor")) {
            GDListActivity.startListActivity(this, ContactMentorListActivity.class, 2);
        } else if (section.type.equalsIgnoreCase("shop")) {
            startActivity(BusinessListActivity.class);
        } else if (section.type.equalsIgnoreCase("goods")) {
            startActivity(MerchandiseListActivity.class);
        } else if (section.type.equalsIgnoreCase("party")) {
            startActivity(ProcessAllListActivity.class);
        }
        else if(section.type.equalsIgnoreCase("dynamic")){
        }
        else if(section.type.equalsIgnoreCase("entertainment")){
            GDListActivity.startListActivity(this, MixedListActivity.class);
        }
    }

    private void gotoDetail(Section section, int childPos) {

            if (section.type.equalsIgnoreCase("contact")) {
                Contact content = (Contact) section.getItem(childPos);
                // Contact and mentor rows differ only in the boolean passed: false here, true for
                // mentor.
                ContactDetailsActivity.startDetailActivity(this, content.memberId, content.nickName, false, 0, "");
            } else if (section.type.equalsIgnoreCase("mentor")) {
                Contact content = (Contact) section.getItem(childPos);
                ContactDetailsActivity.startDetailActivity(this, content.memberId, content.nickName, true, 0, "");
            } else if (section.type.equalsIgnoreCase("shop")) {
                Business content = (Business) section.getItem(childPos);
                BusinessDetailActivity.startDetailActivity(this, content.shopId);
            } else if (section.type.equalsIgnoreCase("goods")) {
                Merchandise content = (Merchandise) section.getItem(childPos);
                MerchandiseDetailActivity.startDetailActivity(this, content);
            } else if (section.type.equalsIgnoreCase("party")) {
                Party content = (Party) section.getItem(childPos);
                ProcessDetailsActivity.startDetailActivity(this, content);
            }
            else if(section.type.equalsIgnoreCase("dynamic")){

            }
            else if(section.type.equalsIgnoreCase("entertainment")){
                // In an entertainment section a Party opens by its partyId, and a Dynamic item
                // opens nothing.
                Object content = section.getItem(childPos);
                if(content instanceof Party){
                    ProcessDetailsActivity.startDetailActivity(this, ((Party)content).partyId);
                }else if(content instanceof Dynamic){

                }

            }
    }

    @Override
    public boolean onEvent(int eventId) {
        switch (eventId) {
            case R.id.action_bar_add:
                // With no logged-in user the login screen opens, using the button id as the
                // request code; otherwise the edit screen opens under ACTIVITY_EDIT.
                if (mApp.mUserInfo == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, R.id.action_bar_add);
                } else {
                    Intent intent = new Intent(this, ProcessEditActivity.class);
                    startActivityForResult(intent, ACTIVITY_EDIT);
                }
                break;
            case R.id.city_tv:
                startActivityForResult(ChooseCityActivity.class, ACTVITY_CHOOSE_CITY);
                break;
            default:
                // Any other id returns false; handled ids return true.
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResultInner sees each result first; only results it leaves unhandled, and that
        // were not cancelled, reach the switch.
        if (!onActivityResultInner(requestCode, resultCode, data)) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            switch (requestCode) {
                case ACTVITY_CHOOSE_CITY:
                    setCityName(mApp.mCity.areaName);
                    // After a city change the label, page 0 of the sections (ten per page) and the
                    // banner are all reloaded for the new city.
                    refreshDataAsync(null, 0, 10);
                    refreshBannerAsync(null, -1, -1);
                    break;
            }
        }
    }

    private void setCityName(String cityName) {
        // Does nothing while mCityTv is null; otherwise the name is shown with a trailing space.
        if (mCityTv != null)
            mCityTv.setText(cityName + " ");
    }

    public void onLoadMoreComplete(Object obj) {
        mLoadingMore = true;
        try {
            // The finally block resets the flag even if handling throws, so later full refreshes
            // are still cached.
            onNetFinished(NET_REQ_REFRESH_DATA, 0, (ResponseResult) obj);
        } finally {
            mLoadingMore = false;
        }
    }


    public void onRefreshListComplete(Object obj) {
        // Clearing first makes addItem take its replace-and-sort path, and since mLoadingMore is
        // false the result is cached as well.
        mAdapter.clear();
        onNetFinished(NET_REQ_REFRESH_DATA, 0, (ResponseResult) obj);
    }
}
