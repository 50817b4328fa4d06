/*
 * Displays one member's profile as a pull-to-refresh list whose heading rows are custom header
 * views, with a follow button, a share button and a bottom bar for chatting or ordering. Each
 * network request goes through addTask with an action code and an index, and each reply comes back
 * to onNetFinished, which switches on that code. The case that casts its reply to Contact builds
 * the screen. For a contact with verifyStatus 1 it stacks extra headers and starts their own
 * requests. Loaded dynamics are kept in saveDynamics and are shown in mDynamicAdapter only when
 * the user-info header's dynamic tab is active. Praise and delete results update those two stores
 * and the favourable header by dynamicId, and are rebroadcast under two actions that the
 * registered receiver applies the same way.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.ServItem;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.ui.adapter.ContactDetailsDynamicAdapter;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailCanOffeHeader;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailFavourable;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailServiceBusinessHeader;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailServiceHeader;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailSetMealHeader;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailUserInfoHeader;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailsFooter;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.TYContactDetailLabelHeader;
import com.bravobex.studio.util.LocationUtil;
import com.evrira.base.data.Content;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * The activity is its own listener for the user-info header's tab switch, the list's refresh and
 * load-more, label clicks and ShareSDK share results. Its buttons and top-bar containers are
 * registered with this, and onEvent switches on the same view ids.
 */
public class ContactDetailsActivity extends GDListActivity implements ContactDetailUserInfoHeader.OnContactDetailUserInfoHeaderListener, PullRefreshListView.PullRefreshListener, TYContactDetailLabelHeader.OnLabelClickListener, PullRefreshListView.OnStateListener, PlatformActionListener {
    /**
     * Action codes passed to addTask and matched in onNetFinished. The cases that cast their reply
     * to Contact, Favorite or Praise, and the one that removes a dynamic, use the literal codes
     * 987, 982, 983 and 970 in the switch rather than constants.
     */
    private static final int NET_REQ_LABEL = 10;
    private static final int NET_REQ_FAVOURABLE_LIST = 11;
    private static final int NET_REQ_SERVICE_BUSINESS = 12;
    private static final int NET_REQ_DYNAMIC_LIST = 13;
    /**
     * Not used as a network action: it is the request code for the business picker started from
     * onEvent, and onActivityResult matches it.
     */
    private static final int NET_REQ_REQUEST = 124;
    private static final int NET_REQ_SET_MEAL_LIST = 15;

    /**
     * Index into mContact.labels of the most recently clicked label. It is also passed with the
     * NET_REQ_LABEL request, which returns it as the index given to onNetFinished.
     */
    private int tag;
    /**
     * Kept as a String from the intent extra and compared as text with the logged-in user's
     * memberId to decide whether the viewer is looking at their own profile.
     */
    private String memberId;
    private int mBusinessId = 0;
    private String mBusinessName;
    private TYContactDetailLabelHeader TYContactDetailLabelHeader;
    private ContactDetailServiceHeader contactDetailServiceHeader;
    private ContactDetailsFooter contactDetailsFooter;
    private ContactDetailFavourable contactDetailFavourable;
    private ContactDetailUserInfoHeader contactDetailUserInfoHeader;
    private ContactDetailSetMealHeader contactDetailSetMealHeader;
    private ContactDetailCanOffeHeader contactDetailCanOffeHeader;
    private ContactDetailServiceBusinessHeader contactDetailServiceBusinessHeader;

    private Button chatLineBtn;
    private Button editOrderBtn;
    private Contact mContact;
    private int isMyself;

    /**
     * Page number to ask for on the next dynamic-list request. It starts at 0, is reset to 0 by
     * onRefresh and is advanced only when a reply reports another page.
     */
    private int mPage = 0;
    /**
     * Remembers the last hasNextPage answer so that switching back to the dynamic tab can restore
     * load-more, which the other tab turns off.
     */
    private boolean canLoadMore;
    /**
     * Every dynamic loaded so far, kept apart from mDynamicAdapter because the adapter is cleared
     * whenever the other tab is shown; switching back refills the adapter from this list.
     */
    private List<Content> saveDynamics = new ArrayList<Content>();

    private PullRefreshListView mPullRefreshListView;
    private ContactDetailsDynamicAdapter mDynamicAdapter;
    private LinearLayout bottomContainer;
    private LinearLayout topContainer;
    private LinearLayout backContainer;
    private LinearLayout followContainer;
    private LinearLayout shareContainer;
    private LinearLayout personEdit;
    private ImageView followImage;
    private View bottomView;

    /**
     * Starts the screen only when memberId is positive and does nothing otherwise. The id travels
     * as a String extra because onCreate reads it with getStringExtra.
     */
    public static void startDetailActivity(Context from, long memberId,
                                           String memberName, boolean isVip, int businessId, String businessName) {
        if (memberId > 0) {
            Intent intent = new Intent(from, ContactDetailsActivity.class);
            intent.putExtra("memberId", String.valueOf(memberId));
            intent.putExtra("memberName", memberName);
            intent.putExtra("vip", isVip);
            intent.putExtra("businessId", businessId);
            intent.putExtra("businessName", businessName);
            from.startActivity(intent);
        }
    }

    /**
     * Shorter form for callers that have only ids: no name, vip flag or business name is sent, so
     * onCreate gets null for businessName.
     */
    public static void startDetailActivity(Context from, int memberId, int businessId) {
        if (memberId > 0) {
            Intent intent = new Intent(from, ContactDetailsActivity.class);
            intent.putExtra("memberId", String.valueOf(memberId));
            intent.putExtra("businessId", businessId);
            from.startActivity(intent);
        }
    }

    /**
     * Forwards to the six-argument form and passes verifyStatus == 1 as the vip flag, so the same
     * memberId > 0 check applies.
     */
    public static void startDetailActivity(Context from, Contact contact, int businessId, String businessName) {
        startDetailActivity(from, contact.memberId, contact.nickName,
                contact.verifyStatus == 1, businessId, businessName);
    }

    /**
     * Unlike startDetailActivity there is no id check here; any string, including empty, is passed
     * through.
     */
    public static void startActivity(Context context, String meberId, int businessId, String businessName) {
        Intent intent = new Intent(context, ContactDetailsActivity.class);
        intent.putExtra("memberId", String.valueOf(meberId));
        intent.putExtra("businessId", businessId);
        intent.putExtra("businessName", businessName);
        context.startActivity(intent);
    }

    /**
     * Sends only the member id; businessId then falls back to 0 in onCreate.
     */
    public static void startActivity(Context context, int memberId) {
        Intent intent = new Intent(context, ContactDetailsActivity.class);
        intent.putExtra("memberId", String.valueOf(memberId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every header is created here, but none is attached to the list until the reply carrying
        // the Contact arrives. Refresh and load-more stay off until that reply shows which kind of
        // contact this is.
        super.onCreate(savedInstanceState);
        getGDActionBar().setVisibility(View.GONE);
        // A missing extra leaves memberId null. String.valueOf then turns it into the text "null"
        // for the detail request and the request parameters.
        memberId = getIntent().getStringExtra("memberId");
        mBusinessId = getIntent().getIntExtra("businessId", 0);
        mBusinessName = getIntent().getStringExtra("businessName");
        //创建头布局
        contactDetailUserInfoHeader = new ContactDetailUserInfoHeader(this);
        contactDetailUserInfoHeader.setOnContactDetailUserInfoHeaderListener(this);

        contactDetailCanOffeHeader = new ContactDetailCanOffeHeader(this);
        TYContactDetailLabelHeader = new TYContactDetailLabelHeader(this);
        TYContactDetailLabelHeader.setOnLabelClickListener(this);
        contactDetailFavourable = new ContactDetailFavourable(this);
        contactDetailSetMealHeader = new ContactDetailSetMealHeader(this);
        contactDetailServiceBusinessHeader = new ContactDetailServiceBusinessHeader(this);
        contactDetailServiceHeader = new ContactDetailServiceHeader(this);
        contactDetailsFooter = new ContactDetailsFooter(this);

        mPullRefreshListView = (PullRefreshListView) this.findViewById(R.id.pull_listview);
        mDynamicAdapter = new ContactDetailsDynamicAdapter(this);
        mPullRefreshListView.setPullRefreshListener(this);
        mPullRefreshListView.setOnStateListener(this);
        mPullRefreshListView.setHeaderDividersEnabled(false);
        mPullRefreshListView.setCanRefresh(false);
        mPullRefreshListView.setCanLoadMore(false);

        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);

        bottomView = findViewById(R.id.bottom_view);
        chatLineBtn = (Button) findViewById(R.id.chat_line_btn);
        editOrderBtn = (Button) findViewById(R.id.edit_order_btn);
        // These clicks end up in onEvent, whose switch cases use the ids of exactly these views.
        chatLineBtn.setOnClickListener(this);
        editOrderBtn.setOnClickListener(this);
        // Called before the top-bar containers below are looked up; the reply handler for the
        // contact sets the visibility of followImage, shareContainer and personEdit.
        getContactDetail(String.valueOf(memberId));

        topContainer = (LinearLayout)findViewById(R.id.top_container);

        backContainer = (LinearLayout)findViewById(R.id.back_container);
        followContainer = (LinearLayout)findViewById(R.id.follow_containe);
        shareContainer = (LinearLayout)findViewById(R.id.share_containe);
        personEdit = (LinearLayout)findViewById(R.id.person_edit);
        followImage = (ImageView)findViewById(R.id.follow_image);
        followContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        personEdit.setOnClickListener(this);

        backContainer.setOnClickListener(this);

        //监听刷新动态列表数据
        IntentFilter intentFilter = new IntentFilter("refresh_dynamic_list_praise");
        intentFilter.addAction("refresh_dynamic_list_delete");
        // Both actions are also sent by this activity itself after praise and delete replies. It
        // therefore receives its own updates again: a praise just writes the same values, and a
        // delete finds nothing left to remove. The receiver is unregistered in onDestroy.
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_contact;
    }

    /**
     * Returns true for the ids handled here and hands any other id to the superclass. The
     * login-gated actions run only when confirmLogin returns true for that event id.
     */
    @Override
    public synchronized boolean onEvent(int eventId) {
        boolean result = true;
        switch (eventId) {
            case R.id.back_container:
                finish();
                break;
            // Nothing happens until the contact has loaded. The dialog asks to unfollow when
            // isCollected is 1 and to follow otherwise; the inner break stops the second dialog
            // from opening as well.
            case R.id.follow_containe:
                if (confirmLogin(eventId)) {
                    if (mContact != null) {
                        if(mContact.isCollected == 1) {
                            showFavriteDialog("确认取消关注吗？");
                            break;
                        }
                        showFavriteDialog("确认关注吗？");
                    }
                }
                break;
            // The share sheet opens only when NetTools reports a connection; otherwise a toast
            // asks the user to check the network.
            case R.id.share_containe:
                if (NetTools.isConnect(this)){
                    showShare();
                } else {
                    showToast("请检查网络是否连接");
                }
                break;
            case R.id.person_edit:
                Intent inten = new Intent(this, TYAccountInfoActivity.class);
                startActivity(inten);
                break;
            case R.id.chat_line_btn:
                if (confirmLogin(eventId)) {
                    // The second argument is true only for a contact whose verifyStatus is 1, the
                    // same test that decides the extra headers.
                    chat(mContact, mContact.verifyStatus == 1);
                }
                break;
            case R.id.edit_order_btn:
                if (confirmLogin(eventId)) {
                    // Opens the business list with a fixed mode, type and title. The picked
                    // business comes back to onActivityResult under NET_REQ_REQUEST, where its
                    // first id and name start an order.
                    Intent intent = new Intent(ContactDetailsActivity.this, BusinessListActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("memberId", mContact.memberId);
                    intent.putExtra("title", "选择商家");
                    startActivityForResult(intent, NET_REQ_REQUEST);
                }
                break;
            default:
                result = super.onEvent(eventId);
                break;
        }
        return result;
    }


    @Override
    public synchronized void onNetFinished(int action, int index,
                                           ResponseResult result) {
        switch (action) {
            case NET_REQ_DYNAMIC_LIST:
                // Both completion calls run on every dynamic reply, so either a pull-to-refresh or
                // a load-more spinner is stopped, whichever started it.
                mPullRefreshListView.onRefreshComplete(null);
                mPullRefreshListView.onLoadMoreComplete();
                try {
                    if (result.code == 0) {
                        // Page 0 means a fresh load, so both stores are emptied before the new
                        // rows are added. For example, the first reply with hasNextPage true moves
                        // mPage to 1, and the next load-more asks for page 1; onRefresh sets it
                        // back to 0 so the reply replaces everything.
                        if (mPage == 0) {
                            saveDynamics.clear();
                            mDynamicAdapter.clear();
                        }
                        if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
                            PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                            if (pageInfo.hasNextPage) {
                                mPage++;
                                canLoadMore = true;
                                mPullRefreshListView.setCanLoadMore(true);
                            } else {
                                canLoadMore = false;
                                mPullRefreshListView.setCanLoadMore(false);
                            }
                        }
                        if (result.mContent != null) {
                            List<Content> list = (List<Content>) result.mContent;
                            if (list != null) {
                                saveDynamics.addAll(list);
                                // saveDynamics always gets the page. A verified contact's adapter
                                // gets it only while the dynamic tab is active; otherwise the rows
                                // wait in saveDynamics until the tab is switched. Other contacts
                                // show dynamics directly.
                                if (mContact.verifyStatus == 1){
                                    if (contactDetailUserInfoHeader.getDynamicState()){
                                        mDynamicAdapter.addItem(list);
                                    }
                                }else {
                                    mDynamicAdapter.addItem(list);
                                }
                            }
                        }
                    } else {
                        showToast(result.msg);
                    }
                } catch (Exception e) {
                }
                break;
            case NET_REQ_LABEL:
                // The reply's status and count replace the clicked label's selection and count,
                // and the whole label list is redrawn.
                if (result.code == 0) {
                    Label label = (Label) result.mContent;
                    // The reply is written to the label whose position was sent with its
                    // request, so later clicks do not change where it is applied.
                    mContact.labels.get(index).isSelected = label.status;
                    mContact.labels.get(index).labelCount = label.count;
                    TYContactDetailLabelHeader.setData(mContact.labels);
                } else {
                    showToast(result.msg);
                }
                break;
            case NET_REQ_SERVICE_BUSINESS:
                if (result.code == 0) {
                    // Replaces the shop header's content with the returned list.
                    contactDetailServiceBusinessHeader
                            .setData((List) result.mContent);
                } else {
                    showToast(result.msg);
                }
                break;
            case NET_REQ_FAVOURABLE_LIST:
                try {
                    if (result.code == 0) {
                        // The favourable header keeps at most the first two entries even though
                        // the request asks for ten. Walking backwards keeps the remaining indices
                        // valid while removing: a list of 5 loses indices 4, 3 and 2, leaving 0
                        // and 1. A null or empty list is passed through unchanged.
                        List<Content> list = (List<Content>) result.mContent;
                        if (list != null && list.size() > 0) {
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (!(i == 0 || i == 1)) {
                                    list.remove(i);
                                }
                            }
                        }
                        contactDetailFavourable.setData(list);
                        // The header also gets the member id after its data is set.
                        contactDetailFavourable.setMemberId(mContact
                                .memberId);
                    } else {
                        showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case NET_REQ_SET_MEAL_LIST:
                try {
                    if (result.code == 0) {
                        List<SetMeal> list = (List<SetMeal>) result.mContent;
                        // The reply list is handed over as is; the request itself limits it to
                        // three entries.
                        contactDetailSetMealHeader.setData(list);
                    } else {
                        showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 970:
                // Removes a deleted dynamic from each store. Which store index points into depends
                // on the active tab. With the dynamic tab shown, index is a position in both
                // mDynamicAdapter and saveDynamics, and the favourable header is searched by
                // dynamicId. Otherwise index is a position in the favourable header, and
                // saveDynamics is searched by id.
                if (result.code == 0) {
                    if (contactDetailUserInfoHeader.getDynamicState()){
                        Dynamic dynamic = (Dynamic)mDynamicAdapter.getItem(index);
                        int dynamicId = dynamic.dynamicId;
                        mDynamicAdapter.removeItem(mDynamicAdapter.getData().get(index));
                        saveDynamics.remove(index);
                        for (int i = 0;i < contactDetailFavourable.getCount();i ++){
                            Dynamic temp = (Dynamic)contactDetailFavourable.getItem(i);
                            if (temp.dynamicId == dynamicId){
                                contactDetailFavourable.removeItem(temp);
                                break;
                            }
                        }
                        // An emptied favourable header is reset with null rather than left with an
                        // empty list.
                        if (contactDetailFavourable.getCount() == 0){
                            contactDetailFavourable.setData(null);
                        }
                        // Broadcasts the deleted id so any registered receiver, this activity
                        // included, drops the same dynamic.
                        Intent deleteIntent = new Intent("refresh_dynamic_list_delete");
                        deleteIntent.putExtra("dynamicId",dynamicId);
                        sendBroadcast(deleteIntent);
                    }else {
                        Dynamic dynamic = (Dynamic)contactDetailFavourable.getItem(index);
                        int dynamicId = dynamic.dynamicId;
                        contactDetailFavourable.removeItem(dynamic);
                        if (contactDetailFavourable.getCount() == 0){
                            contactDetailFavourable.setData(null);
                        }
                        for (int i = 0;i < saveDynamics.size();i ++){
                            Dynamic temp = (Dynamic)saveDynamics.get(i);
                            if (temp.dynamicId == dynamicId){
                                saveDynamics.remove(i);
                                break;
                            }
                        }
                        //发送广播刷新列表删除数据
                        Intent deleteIntent = new Intent("refresh_dynamic_list_delete");
                        deleteIntent.putExtra("dynamicId",dynamicId);
                        sendBroadcast(deleteIntent);
                    }
                } else {
                    showToast(result.msg);
                }
                break;
            case 983:
                // Copies the new praise count and praised flag into every copy of the dynamic.
                // Objects shared between stores are updated through each reference anyway. The
                // adapters are notified so their rows redraw.
                if (result.code == 0) {
                    Praise praise = (Praise) result.mContent;
                    // As with delete, the active tab decides whether index points into
                    // saveDynamics and mDynamicAdapter or into the favourable header; the other
                    // store is matched by dynamicId.
                    if (contactDetailUserInfoHeader.getDynamicState()){
                        Dynamic dynamic = (Dynamic) saveDynamics.get(index);
                        dynamic.praisetCount = praise.praisetCount;
                        dynamic.isPraised = praise.isPraised;

                        Dynamic dynamicList = (Dynamic)mDynamicAdapter.getItem(index);
                        dynamicList.praisetCount = praise.praisetCount;
                        dynamicList.isPraised = praise.isPraised;
                        mDynamicAdapter.notifyDataSetChanged();

                        int dynamicId = dynamicList.dynamicId;
                        for (int i = 0;i < contactDetailFavourable.getCount();i ++){
                            Dynamic favorableDynamic = (Dynamic)contactDetailFavourable.getItem(i);
                            if (favorableDynamic.dynamicId == dynamicId){
                                favorableDynamic.praisetCount = praise.praisetCount;
                                favorableDynamic.isPraised = praise.isPraised;
                                contactDetailFavourable.notifyDataSetChanged();
                                break;
                            }
                        }
                        //发送广播刷新列表点赞数
                        Intent praiseIntent = new Intent("refresh_dynamic_list_praise");
                        praiseIntent.putExtra("praisetCount",praise.praisetCount);
                        praiseIntent.putExtra("isPraised",praise.isPraised);
                        praiseIntent.putExtra("dynamicId",dynamicId);
                        sendBroadcast(praiseIntent);
                    }else {
                        Dynamic dynamic = (Dynamic) contactDetailFavourable.getItem(index);
                        dynamic.praisetCount = praise.praisetCount;
                        dynamic.isPraised = praise.isPraised;

                        int dynamicId = dynamic.dynamicId;
                        contactDetailFavourable.notifyDataSetChanged();

                        for (int i = 0;i < saveDynamics.size();i ++){
                            Dynamic saveDynamic = (Dynamic)saveDynamics.get(i);
                            if (saveDynamic.dynamicId == dynamicId){
                                saveDynamic.praisetCount = praise.praisetCount;
                                saveDynamic.isPraised = praise.isPraised;
                                break;
                            }
                        }

                        //发送广播刷新列表点赞数
                        Intent praiseIntent = new Intent("refresh_dynamic_list_praise");
                        praiseIntent.putExtra("praisetCount",praise.praisetCount);
                        praiseIntent.putExtra("isPraised",praise.isPraised);
                        praiseIntent.putExtra("dynamicId",dynamicId);
                        sendBroadcast(praiseIntent);
                    }
                } else {
                    showToast(result.msg);
                }
                break;
            case 982:
                if (result.code == 0) {
                    // The reply's fan count is shown as is, while the follow state is toggled
                    // locally from its previous value rather than read from the reply. A null
                    // Favorite leaves everything unchanged.
                    Favorite favorite = (Favorite) result.mContent;
                    if (favorite != null) {
                        int fanNum = favorite.fansCount;
                        mContact.fansCount = fanNum;
                        contactDetailUserInfoHeader.setFansCount(fanNum);
                        if (mContact.isCollected == 1) {
                            mContact.isCollected = 0;
                            followImage.setBackgroundResource(R.drawable.activity_contact_detail_not_follow);
                        } else {
                            mContact.isCollected = 1;
                            followImage.setBackgroundResource(R.drawable.activity_contact_detail_followed);
                        }
                    }
                } else {
                    showToast(result.msg);
                }
                break;

            case 987:
                if (result.code == 0) {
                    // The field is replaced by the reply, so a code-0 reply with null content
                    // leaves mContact null and skips building the screen.
                    mContact = (Contact) result.mContent;
                    if (mContact != null) {
                        if (mContact.isCollected == 1) {
                            followImage.setBackgroundResource(R.drawable.activity_contact_detail_followed);
                        } else {
                            followImage.setBackgroundResource(R.drawable.activity_contact_detail_not_follow);
                        }

                        // The share button is for other people's profiles and the edit button for
                        // one's own. An anonymous viewer always gets share. The check compares
                        // memberId as text with the logged-in user's id.
                        if (mApp.mUserInfo != null){
                            String strHashCode = String.valueOf(memberId);
                            String strCurHashCode = String.valueOf(mApp.mUserInfo.memberId);
                            if (strHashCode.equals(strCurHashCode)){
                                shareContainer.setVisibility(View.GONE);
                                personEdit.setVisibility(View.VISIBLE);
                            }else {
                                shareContainer.setVisibility(View.VISIBLE);
                                personEdit.setVisibility(View.GONE);
                            }
                        }else {
                            shareContainer.setVisibility(View.VISIBLE);
                            personEdit.setVisibility(View.GONE);
                        }

                        // The user-info header is attached for every contact and is never removed
                        // by removeHeaderView.
                        mPullRefreshListView.addHeaderView(contactDetailUserInfoHeader);
                        contactDetailUserInfoHeader.setData(mContact);

                        // A verified contact gets seven more headers in a fixed order, the same
                        // order addHeaderView uses when the tab switches back. The label,
                        // set-meal, service, coupon and shop headers are then filled from the
                        // contact, and the favourable and set-meal lists are requested.
                        if (mContact.verifyStatus == 1) {
                            mPullRefreshListView
                                    .addHeaderView(contactDetailCanOffeHeader);
                            mPullRefreshListView.addHeaderView(TYContactDetailLabelHeader);
                            mPullRefreshListView.addHeaderView(contactDetailSetMealHeader);
                            mPullRefreshListView.addHeaderView(contactDetailFavourable);
                            mPullRefreshListView
                                    .addHeaderView(contactDetailServiceBusinessHeader);
                            mPullRefreshListView
                                    .addHeaderView(contactDetailServiceHeader);
                            mPullRefreshListView
                                    .addHeaderView(contactDetailsFooter);
                            TYContactDetailLabelHeader.setUserInfo(mContact);
                            contactDetailSetMealHeader.setMemberId(String.valueOf(mContact.memberId), mContact.nickName);
                            // Labels are passed only when there is at least one; otherwise the
                            // label header keeps whatever it had.
                            if (mContact.labels != null && mContact.labels.size() > 0) {
                                TYContactDetailLabelHeader.setData(mContact.labels);
                            }
                            // Only service items whose isSelected is the string "1" are shown; a
                            // null list gives an empty header.
                            List<ServItem> servItems = new ArrayList<ServItem>();
                            if (mContact.serviceItem != null) {
                                for (int i = 0; i < mContact.serviceItem.size(); i++) {
                                    if ("1".equals(mContact.serviceItem.get(i).isSelected)) {
                                        servItems.add(mContact.serviceItem.get(i));
                                    }
                                }
                            }
                            contactDetailServiceHeader.setData(servItems);
                            // The coupon header is visible only when couponUsed is exactly "1";
                            // any other value, including null, hides it.
                            if ("1".equals(mContact.couponUsed)) {
                                contactDetailCanOffeHeader.setState(View.VISIBLE);
                            } else {
                                contactDetailCanOffeHeader.setState(View.GONE);
                            }

                            contactDetailServiceBusinessHeader
                                    .setData(mContact.shops);
                            // Both requests ask for page 0, with page sizes 10 and 3; their
                            // replies arrive under NET_REQ_FAVOURABLE_LIST and
                            // NET_REQ_SET_MEAL_LIST.
                            getFavourableAsync("1", 0, 10);
                            getSetMealAsync("1", 0, 3);
                            // A verified profile opens on the header tab, so pulling and paging
                            // stay off until the dynamic tab is chosen.
                            mPullRefreshListView.setCanRefresh(false);
                            mPullRefreshListView.setCanLoadMore(false);
                            chatLineBtn.setText("在线咨询");

                            // Viewing one's own verified profile hides both follow and the bottom
                            // bar; anyone else, including an anonymous viewer, sees both.
                            if (mApp.mUserInfo != null){
                                String strHashCode = String.valueOf(memberId);
                                String strCurHashCode = String.valueOf(mApp.mUserInfo.memberId);
                                if (strHashCode.equals(strCurHashCode)){
                                    followContainer.setVisibility(View.GONE);
                                    bottomContainer.setVisibility(View.GONE);
                                }else {
                                    followContainer.setVisibility(View.VISIBLE);
                                    bottomContainer.setVisibility(View.VISIBLE);
                                }
                            }else {
                                followContainer.setVisibility(View.VISIBLE);
                                bottomContainer.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A contact whose verifyStatus is not 1 has only the user-info header,
                            // so the list is the dynamic feed and pull-to-refresh is on at once.
                            // Load-more waits for the first reply to report another page.
                            mPullRefreshListView.setCanRefresh(true);
                            mPullRefreshListView.setCanLoadMore(false);
                            chatLineBtn.setText("聊天");
                            // For someone else's such profile the bottom bar shows only the chat
                            // button: the order button and bottom_view are hidden.
                            if (mApp.mUserInfo != null){
                                String strHashCode = String.valueOf(memberId);
                                String strCurHashCode = String.valueOf(mApp.mUserInfo.memberId);
                                if (strHashCode.equals(strCurHashCode)){
                                    followContainer.setVisibility(View.GONE);
                                    bottomContainer.setVisibility(View.GONE);
                                }else {
                                    followContainer.setVisibility(View.VISIBLE);
                                    bottomContainer.setVisibility(View.VISIBLE);
                                    bottomView.setVisibility(View.GONE);
                                    editOrderBtn.setVisibility(View.GONE);
                                }
                            }else {
                                followContainer.setVisibility(View.VISIBLE);
                                bottomContainer.setVisibility(View.VISIBLE);
                                bottomView.setVisibility(View.GONE);
                                editOrderBtn.setVisibility(View.GONE);
                            }
                        }
                        // The adapter is set only after every header for this contact is attached.
                        // The first dynamic page is requested with type "0", while refresh and
                        // load-more use an empty type.
                        mPullRefreshListView.setAdapter(mDynamicAdapter);
                        getDynamicAsync("0", mPage, 10);
                    }
                } else {
                    showToast(result.msg);
                }
                break;

        }
    }

    /**
     * requestResult becomes the task index, so the reply is applied to the label at that position.
     * The request sends the logged-in user's id, this profile's member id and the label id, and
     * the parser turns the JSON into a Label via assignLight. Any exception is printed and the
     * runner returns null.
     */
    public void praiseLabel(int requestResult, final String labelId) {
        addTask(NET_REQ_LABEL, requestResult, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    param.put("infoId", String.valueOf(memberId));
                    param.put("labelId", labelId);
                    return mApp.getWebServiceController("demo").commit("labelEvaluate",
                            param, false, new IDataParser() {
                                @Override
                                public Object parse(String strHashCode, JsonNode jsonObject) {
                                    Label light = new Label();
                                    light.assignLight(jsonObject);
                                    return light;
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * Uses the same Dynamic list call as getDynamicAsync but with the caller's type; the only
     * caller passes "1". currentMemberId is sent only for a logged-in viewer, and the reply is
     * trimmed to two rows in onNetFinished.
     */
    public void getFavourableAsync(final String type, final int pageNum,
                                   final int pageSize) {
        addTask(NET_REQ_FAVOURABLE_LIST, 0,
                mNetworkManager.new NetRequireRunner() {
                    @Override
                    public Object onNetRequire(ResponseResult result) {
                        try {
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("type", type);
                            if (mApp.mUserInfo != null) {
                                param.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
                            }
                            param.put("memberId", String.valueOf(memberId));
                            return mApp.getWebServiceController("demo")
                                    .listContents(Dynamic.class.getSimpleName(), pageNum, pageSize, param, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
    }

    /**
     * Lists this member's set meals through the setMealList content, keyed as mentorId with the
     * raw memberId string. Exceptions yield a null result.
     */
    public void getSetMealAsync(final String type, final int pageNum,
                                final int pageSize) {
        addTask(NET_REQ_SET_MEAL_LIST, 0,
                mNetworkManager.new NetRequireRunner() {
                    @Override
                    public Object onNetRequire(ResponseResult result) {
                        try {
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("mentorId", memberId);
                            return mApp.getWebServiceController("demo")
                                    .listContents("setMealList", pageNum, pageSize, param, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
    }

    /**
     * The profile's dynamics page by page. pageNum is read from mPage by each caller, and the
     * reply adjusts mPage again in onNetFinished. currentMemberId is added only for a logged-in
     * viewer.
     */
    public void getDynamicAsync(final String type, final int pageNum,
                                final int pageSize) {
        addTask(NET_REQ_DYNAMIC_LIST, 0, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("type", type);
                    if (mApp.mUserInfo != null) {
                        param.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
                    }
                    param.put("memberId", String.valueOf(memberId));
                    return mApp.getWebServiceController("demo")
                            .listContents(Dynamic.class.getSimpleName(), pageNum, pageSize, param, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * Requests the BusinessOfMentor list for this member, sending the current latitude and
     * longitude from LocationUtil with it. The reply replaces the shop header's content.
     */
    public void getServiceBusiness(final String type, final int pageNum,
                                   final int pageSize) {
        addTask(NET_REQ_SERVICE_BUSINESS, 0,
                mNetworkManager.new NetRequireRunner() {
                    @Override
                    public Object onNetRequire(ResponseResult result) {
                        try {
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("latitude", String.valueOf(LocationUtil
                                    .getInstance().getLatitude()));
                            param.put("longitude", String.valueOf(LocationUtil
                                    .getInstance().getLongitude()));
                            param.put("mentorId", String.valueOf(memberId));
                            return mApp.getWebServiceController(
                                    "demo").listContents(
                                    "BusinessOfMentor", pageNum, pageSize,
                                    param, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });

    }

    @Override
    public void onContactDetailUserInfoHeader(int state) {
        switch (state){
            case 1:
                mPullRefreshListView.setCanRefresh(false);
                mPullRefreshListView.setCanLoadMore(false);
                addHeaderView();
                mDynamicAdapter.clear();
                break;
            case 2:
                mPullRefreshListView.setCanRefresh(true);
                mPullRefreshListView.setCanLoadMore(canLoadMore);
                removeHeaderView();
                if (saveDynamics != null && saveDynamics.size() > 0){
                    mDynamicAdapter.addItem(saveDynamics);
                    mDynamicAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        getDynamicAsync("", mPage, 10);
    }

    @Override
    public void onLoadMore() {
        getDynamicAsync("", mPage, 10);
    }

    @Override
    public void onCannotLoadMore() {

    }

    @Override
    public void onLabelClickListener(int tag) {
        this.tag = tag;
        // The label's position is sent with the request because the reply is matched back by it.
        praiseLabel(tag, mContact.labels.get(tag).id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultInner(requestCode, resultCode, data)) {

        } else {
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode) {
                    case NET_REQ_REQUEST:
                        try {
                            // Only the first picked id and name are used, and the order opens with
                            // a price of 0.0F. A null intent or empty lists throw, the exception
                            // is swallowed, and nothing opens.
                            ArrayList<Integer> servId = data.getIntegerArrayListExtra("RESULT_ID");
                            ArrayList<String> servName = data.getStringArrayListExtra("RESULT_NAME");
                            Intent intent = OrderEditActivity.getIntent(ContactDetailsActivity.this, mContact.memberId, mContact.nickName, servId.get(0), servName.get(0), 0.0F);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        // Any other request code re-runs the same own-profile visibility rules as
                        // the contact reply, so the follow button and bottom bar match the current
                        // mApp.mUserInfo. Nothing changes while the contact is still unloaded.
                        if (mContact != null){
                            if (mContact.verifyStatus == 1) {
                                if (mApp.mUserInfo != null){
                                    String strHashCode = String.valueOf(memberId);
                                    String strCurHashCode = String.valueOf(mApp.mUserInfo.memberId);
                                    if (strHashCode.equals(strCurHashCode)){
                                        followContainer.setVisibility(View.GONE);
                                        bottomContainer.setVisibility(View.GONE);
                                    }else {
                                        followContainer.setVisibility(View.VISIBLE);
                                        bottomContainer.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    followContainer.setVisibility(View.VISIBLE);
                                    bottomContainer.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (mApp.mUserInfo != null){
                                    String strHashCode = String.valueOf(memberId);
                                    String strCurHashCode = String.valueOf(mApp.mUserInfo.memberId);
                                    if (strHashCode.equals(strCurHashCode)){
                                        followContainer.setVisibility(View.GONE);
                                        bottomContainer.setVisibility(View.GONE);
                                    }else {
                                        followContainer.setVisibility(View.VISIBLE);
                                        bottomContainer.setVisibility(View.VISIBLE);
                                        bottomView.setVisibility(View.GONE);
                                        editOrderBtn.setVisibility(View.GONE);
                                    }
                                }else {
                                    followContainer.setVisibility(View.VISIBLE);
                                    bottomContainer.setVisibility(View.VISIBLE);
                                    bottomView.setVisibility(View.GONE);
                                    editOrderBtn.setVisibility(View.GONE);
                                }

                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onState(int state) {

    }

    /**
     * Only the OK button acts: it calls favaritePerson with the loaded contact. The cancel button
     * and any other id just fall to default.
     */
    private void showFavriteDialog(String title){
        new ReminderDialog(this, title, "确认", "取消", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        favaritePerson(mContact);
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }

    private void showShare() {
        // The thread immediately posts back to the main thread, so all share setup runs there. It
        // does nothing until mContact is loaded; the shop line is added only when a shop exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContact == null) {
                            return;
                        }
                        ShareSDK.initSDK(ContactDetailsActivity.this);
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        // Title text is the contact's nick name followed by a fixed suffix; the
                        // same string serves as site name and share title.
                        final String site = mContact.nickName + "的名片_示例公司！";

                        String tempContent = "";
                        // Only verified contacts get body text: the accepted order count and fan
                        // count, plus the first shop's name when the shop list is non-empty. Other
                        // contacts share an empty text.
                        if (mContact.verifyStatus == 1){
                            tempContent = "接单数："+String.valueOf(mContact.acceptOrderNum)+"\n粉丝数："+String.valueOf(mContact.fansCount);
                            if (mContact.shops != null && mContact.shops.size() > 0) {
                                tempContent += "\n服务商户："+mContact.shops.get(0).name;
                            }
                        }
                        final String content = tempContent;
                        final String logoUrl = mContact.logoUrl;
                        // The logo URL is passed through ImageWrapper and the result is used as
                        // the share image.
                        String imagePath = new ImageWrapper(ContactDetailsActivity.this).getLogoUrl(logoUrl);
                        final String memberIdTemp = memberId;
                        String urlTemp = mApp.getWebServiceController("demo").getUrl();

                        // The share link is the web service base URL plus a fixed page path with
                        // this member id as query parameter, and it fills the title, site and main
                        // URL fields.
                        String titleUrl = urlTemp+"/app/share/html/guwen_detail.html?memberId="+memberIdTemp;
                        // For Sina Weibo the text is the body followed directly by the link, with
                        // no separator. An unverified contact therefore posts just the link, and a
                        // verified one's last line runs into the URL.
                        final StringBuffer sb = new StringBuffer();
                        sb.append(content);
                        sb.append(titleUrl);

                        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                            @Override
                            public void onShare(Platform platform,
                                                Platform.ShareParams paramsToShare) {
                                if (SinaWeibo.NAME.equals(platform.getName())) {
                                    //新浪微博图文分享定制
                                    paramsToShare.setText(sb.toString());
                                    // The result listener is attached only for Weibo, so
                                    // onComplete and onError are reached only for that platform.
                                    platform.setPlatformActionListener(ContactDetailsActivity.this);
                                }
                            }
                        });

                        oks.setSite(site);
                        oks.setSiteUrl(titleUrl);
                        oks.setTitleUrl(titleUrl);
                        oks.setTitle(site);
                        oks.setText(content);
                        oks.setImageUrl(imagePath);
                        oks.setUrl(titleUrl);

                        // The dialog style is set before show, and show needs this activity as its
                        // context.
                        oks.setDialogMode();
                        oks.show(ContactDetailsActivity.this);
                    }
                });
            }
        }).start();
    }

    /**
     * Applies broadcast praise and delete changes by dynamicId to the favourable header, the
     * adapter and saveDynamics. Missing extras read as 0. Each loop stops at the first match, so
     * only one entry per store changes. Other actions are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int praisetCount = intent.getIntExtra("praisetCount",0);
            int isPraised = intent.getIntExtra("isPraised",0);
            int dynamicId = intent.getIntExtra("dynamicId",0);
            if ("refresh_dynamic_list_praise".equals(action)){
                for (int i = 0;i < contactDetailFavourable.getCount();i ++){
                    Dynamic dynamic = (Dynamic)contactDetailFavourable.getItem(i);
                    if (dynamic.dynamicId == dynamicId){
                        dynamic.praisetCount = praisetCount;
                        dynamic.isPraised = isPraised;
                        contactDetailFavourable.notifyDataSetChanged();
                        break;
                    }
                }
                for (int i = 0;i < mDynamicAdapter.getCount();i ++){
                    Dynamic dynamic = (Dynamic)mDynamicAdapter.getItem(i);
                    if (dynamic.dynamicId == dynamicId){
                        dynamic.praisetCount = praisetCount;
                        dynamic.isPraised = isPraised;
                        mDynamicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int i = 0;i < saveDynamics.size();i ++){
                    Dynamic saveDynamic = (Dynamic)saveDynamics.get(i);
                    if (saveDynamic.dynamicId == dynamicId){
                        saveDynamic.praisetCount = praisetCount;
                        saveDynamic.isPraised = isPraised;
                        break;
                    }
                }
            }else  if ("refresh_dynamic_list_delete".equals(action)){
                for (int i = 0;i < contactDetailFavourable.getCount();i ++){
                    Dynamic dynamic = (Dynamic)contactDetailFavourable.getItem(i);
                    if (dynamic.dynamicId == dynamicId){
                        contactDetailFavourable.removeItem(dynamic);
                        break;
                    }
                }
                // As in the delete reply, an emptied favourable header is reset with null.
                if (contactDetailFavourable.getCount() == 0){
                    contactDetailFavourable.setData(null);
                }
                for (int i = 0;i < mDynamicAdapter.getCount();i ++){
                    Dynamic dynamic = (Dynamic)mDynamicAdapter.getItem(i);
                    if (dynamic.dynamicId == dynamicId){
                        mDynamicAdapter.removeItem(dynamic);
                        break;
                    }
                }
                for (int i = 0;i < saveDynamics.size();i ++){
                    Dynamic saveDynamic = (Dynamic)saveDynamics.get(i);
                    if (saveDynamic.dynamicId == dynamicId){
                        saveDynamics.remove(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must be removed before the
        // activity is torn down.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The toast is posted to the main thread through runOnUiThread; the extra thread does
        // nothing else.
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

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Same path as onComplete: Weibo only, with the toast posted through runOnUiThread.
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
     * Attaches the seven verified-profile headers in the same order as the contact reply; the
     * user-info header is left out because it is never removed.
     */
    private void addHeaderView() {
        mPullRefreshListView
                .addHeaderView(contactDetailCanOffeHeader);
        mPullRefreshListView.addHeaderView(TYContactDetailLabelHeader);
        mPullRefreshListView.addHeaderView(contactDetailSetMealHeader);
        mPullRefreshListView.addHeaderView(contactDetailFavourable);
        mPullRefreshListView
                .addHeaderView(contactDetailServiceBusinessHeader);
        mPullRefreshListView
                .addHeaderView(contactDetailServiceHeader);
        mPullRefreshListView
                .addHeaderView(contactDetailsFooter);
    }

    /**
     * Detaches the same seven headers, leaving only the user-info header above the dynamic rows.
     */
    private void removeHeaderView() {
        mPullRefreshListView
                .removeHeaderView(contactDetailCanOffeHeader);
        mPullRefreshListView.removeHeaderView(TYContactDetailLabelHeader);
        mPullRefreshListView.removeHeaderView(contactDetailSetMealHeader);
        mPullRefreshListView.removeHeaderView(contactDetailFavourable);
        mPullRefreshListView
                .removeHeaderView(contactDetailServiceBusinessHeader);
        mPullRefreshListView
                .removeHeaderView(contactDetailServiceHeader);
        mPullRefreshListView
                .removeHeaderView(contactDetailsFooter);
    }

}
