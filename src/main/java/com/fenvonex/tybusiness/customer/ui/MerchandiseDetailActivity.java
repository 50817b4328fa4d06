/*
 * Shows one merchandise-related web page in a web view and handles its locate, submit and evaluate
 * buttons. The page kind comes from the integer "type" extra, and the ids come from objects in the
 * shared Session. startDetailActivity stores "goods", "merchandise" and "business" in the Session
 * and then starts this screen with type 3, so the Session entries must exist before the screen
 * opens. A button that needs login starts the login screen with that button's id as the request
 * code. onActivityResult then sends the result back through onEvent.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.bravobex.studio.util.DateUtil;
import com.bravobex.studio.util.Session;
import com.evrira.base.RoadApp;
import com.evrira.util.GeoUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.util.Calendar;
import java.util.HashMap;

public class MerchandiseDetailActivity extends WebViewActivity implements View.OnClickListener {
    /**
     * Request code whose non-cancelled result onActivityResult hands to onBackAction.
     */
    private static final int ACTIVITY_ORDER = 10;
    private static final int ACTIVITY_ROUTE = 12;

    /**
     * Request code startDetailActivity uses when it opens this screen, so the result goes back to
     * the calling activity.
     */
    private static final int ACTIVITY_DETAIL = 150;

    private Business mBusiness;
    Merchandise mMerchandise;

    private GoodsElement goodsEl;

    /**
     * Page kind: 0 room, 1 special room, 2 activity, 3 goods. Any other value leaves the url
     * passed to onLoad unchanged.
     */
    private int mType = 0;
    /**
     * Stays -1 when the Session holds no merchandise, so types 2 and 3 would then load a URL
     * ending in "-1".
     */
    private long mID = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Session is read before super.onCreate, so these fields are set before any base-class
        // setup runs.
        goodsEl = (GoodsElement) Session.getSession().get("room");
        mBusiness = (Business) Session.getSession().get("business");
        mMerchandise = (Merchandise) Session.getSession().get("merchandise");
        if (mMerchandise != null) {
            mID = mMerchandise.serviceId;
        }

        // A missing extra gives 0, which loads the room page.
        mType = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);

        // The action-bar item carries R.id.action_bar_locate, which onEvent turns into route
        // planning.
        addActionBarItem(ActionBarItem.Type.Locate, R.id.action_bar_locate);
        findViewById(R.id.merchandise_submit_btn).setOnClickListener(this);
        findViewById(R.id.merchandise_evaluate_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateLayout() {
        setActionBarContentView(R.layout.vg_merchandise_detail);
    }

    @Override
    protected boolean onLoad(String url) {
        // Types 0 and 1 take their id from goodsEl (the Session "room" entry), so they need that
        // entry. Types 2 and 3 use mID. For example, type 3 with serviceId 42 loads the demo base
        // URL + "/app/goodsdetail.html?goodsId=42" and sets the goods title.
        switch (mType) {
            case 0: {// 加载包房
                url = "/app/room.html?serviceId=";
                url = RoadApp.getApplication().getWebServiceController("demo").getUrl() + url + goodsEl.mGoodsId;
                setTitle("包厢详情");
                break;
            }
            case 1: {// 加载特价包房
                url = "/app/specialRoom.html?serviceId=";
                url = RoadApp.getApplication().getWebServiceController("demo").getUrl() + url + goodsEl.mGoodsId;
                setTitle("特价包厢详情");
                break;
            }
            case 2: {//活动详情
                url = "/app/roomtag.html?vid=";
                url = RoadApp.getApplication().getWebServiceController("demo").getUrl() + url + mID;
                setTitle("活动详情");
                break;
            }
            case 3: {
                url = "/app/goodsdetail.html?goodsId=";
                url = RoadApp.getApplication().getWebServiceController("demo").getUrl() + url + mID;
                setTitle("商品详情");
                break;
            }
        }
        mDetailWebView.loadUrl(url);
        return true;
    }

    @Override
    public boolean onEvent(int id) {
        boolean handled = true;
        switch (id) {
            case R.id.action_bar_locate: {
                // Route planning is opened only when GeoUtils.isNull rejects neither coordinate.
                // The coordinates travel as strings in "lat" and "lng", with "route" set to 1.
                if (GeoUtils.isNull(mBusiness.latitude, mBusiness.longitude)) {
                    showToast("该商家暂未填写详细经纬度");
                } else {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("route", 1);
                    intent.putExtra("lat", String.valueOf(mBusiness.latitude));
                    intent.putExtra("lng", String.valueOf(mBusiness.longitude));

                    startActivityForResult(intent, ACTIVITY_ROUTE);
                }
                break;
            }
            case R.id.merchandise_submit_btn: {
                // When not logged in, the button id becomes the request code, so after login
                // onActivityResult can repeat this branch.
                if (!mApp.isLogined()) {
                    startActivityForResult(LoginActivity.class, R.id.merchandise_submit_btn);
                } else {
                    // gotoOrderScreen only writes the Session; it does not start another screen.
                    gotoOrderScreen();
                }
                break;
            }
            case R.id.merchandise_evaluate_btn: {
                // Evaluate checks mUserInfo rather than isLogined. When a user is present, nothing
                // further happens here.
                if (mApp.mUserInfo == null) {
                    startActivityForResult(LoginActivity.class, R.id.merchandise_evaluate_btn);
                }
                break;
            }
            default:
                // Unknown ids return false, which lets onActivityResult fall back to its own
                // switch.
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Replaces the Session "goods" map with a single-entry selection for the current merchandise.
     * The entry is keyed by the service id as a string and has quantity 1, goods type 3, today as
     * both period ends, and the merchandise price. The business is also re-stored.
     */
    private void gotoOrderScreen() {
        GoodsElement goodsElTemp = new GoodsElement();
        goodsElTemp.mGoodsNumber = 1;
        goodsElTemp.mGoodsType = 3;
        goodsElTemp.mPeriodStartTime = DateUtil.toDateStr(Calendar.getInstance());
        goodsElTemp.mPeriodEndTime = DateUtil.toDateStr(Calendar.getInstance());
        goodsElTemp.mGoodsPrice = Float.valueOf(mMerchandise.price);
        goodsElTemp.mGoodsId = mMerchandise.serviceId;

        HashMap<String, GoodsElement> mSelectedMap = new HashMap<String, GoodsElement>();
        mSelectedMap.put(String.valueOf(goodsElTemp.mGoodsId), goodsElTemp);
        Session.getSession().put("goods", mSelectedMap);
        Session.getSession().put("business", mBusiness);
    }

    /**
     * Turns a list item into the Session objects this screen reads: a Business built from the
     * item's shop, a one-entry "goods" map, and the item itself. It then starts the screen with
     * type 3. A null item does nothing.
     */
    public static synchronized void startDetailActivity(GDActivity from, Merchandise item) {

        if (item != null) {
            Business business = new Business();
            business.shopId = (int) item.shop.shopId;
            business.name = item.shop.name;
            business.address = item.shop.address;
            business.latitude = item.shop.latitude;
            business.longitude = item.shop.longitude;

            GoodsElement goods = new GoodsElement();
            goods.mGoodsId = item.serviceId;
            goods.mGoodsName = item.serviceName;
            goods.mGoodsPrice = Float.valueOf(item.price);
            goods.mGoodsNumber = 1;
            goods.mStartTime = item.startTime;
            goods.mEndTime = item.endTime;
            goods.mPeriodStartTime = DateUtil.toDateStr(Calendar.getInstance());
            goods.mPeriodEndTime = DateUtil.toDateStr(Calendar.getInstance());
            goods.isMain = true;
            HashMap<String, GoodsElement> selectedMap = new HashMap<String, GoodsElement>();
            // The map key is the service id as a string, e.g. serviceId 42 is stored under "42",
            // the same key gotoOrderScreen uses.
            selectedMap.put(String.valueOf(goods.mGoodsId), goods);

            Session.getSession().put("goods", selectedMap);
            Session.getSession().put("merchandise", item);
            Session.getSession().put("business", business);

            Intent intent = new Intent(from, MerchandiseDetailActivity.class);
            intent.putExtra("type", 3);
            from.startActivityForResult(intent, ACTIVITY_DETAIL);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is ignored. For any other result, the login
        // started by the submit button (its id's low 12 bits come back) re-runs onEvent for that
        // button. ACTIVITY_ORDER passes the result back.
        if (!onActivityResultInner(requestCode, resultCode, data) && resultCode != RESULT_CANCELED) {
            // onEvent is tried first with the request code itself. Only when it reports the code
            // unhandled does the switch below run.
            if (!onEvent(requestCode)) {
                switch (requestCode) {
                    case ACTIVITY_ORDER:
                        onBackAction(resultCode);
                        break;
                    case R.id.merchandise_submit_btn & 0xfff:
                        onEvent(R.id.merchandise_submit_btn);
                        break;
                }
            }
        }
    }


}
