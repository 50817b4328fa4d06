/*
 * Shows one member's profile: a header with avatar, name, counts and follow and praise state,
 * above a tabbed pager whose pages (services for mentors, dynamic posts, a photo gallery and
 * profile details) are built on demand by IndicatorAdapter. The contact comes either from a detail
 * request, when the launching intent carries a memberId, or from the "content" entry in Session;
 * updateUI then rebuilds the whole layout from mContact. Network calls are queued with addTask
 * under a request code, and onNetFinished switches on that same code to update mContact, the
 * adapters and the views. The dynamic tab's pull-to-refresh instead runs refreshData on two
 * AsyncTasks. Almost every view method reads mContact, so it must be set before updateUI runs.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.data.Logo;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.ServItem;
import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.parser.ContentParser;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailServiceHeader;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.InputDialog;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.TYContactDetailLabelHeader;
import com.bravobex.studio.util.Session;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrira.base.data.Content;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;
import com.viewpagerindicator.TabPageIndicator;

import greendroid.app.GDActivity;
import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Serves as its own click target for the buttons it wires up, as pull listener for the service
 * list and as click listener for the label header. All loaded data lives in mContact and in the
 * adapters of whichever pager pages were last built.
 */
public class ContactDetailsActivity2 extends GDActivity implements View.OnClickListener,
        PullRefreshListView.PullRefreshListener, TYContactDetailLabelHeader.OnLabelClickListener {
    /**
     * Tag for the debug log lines, which are written only when ModuleConfig reports a debuggable
     * build.
     */
    protected static final String TAG = ContactDetailsActivity2.class.getSimpleName();
    /**
     * Request codes passed to addTask; onNetFinished switches on the same values to route each
     * reply. NET_REQ_REQUEST is used instead as the startActivityForResult code for choosing a
     * business, and favarite uses the literal code 982 rather than a constant.
     */
    private static final int NET_REQ_CHANGE_REMARK = 11;
    private static final int NET_REQ_GET_DETAIL = 10;
    private static final int NET_REQ_GET_GALLERY = 121;
    private static final int NET_REQ_SRV_HEADER = 122;
    private static final int NET_REQ_LABEL = 123;
    private static final int NET_REQ_REFRESH_LIST = 110;
    private static final int NET_REQ_REQUEST = 124;
    private static final int NET_REQ_SRV_LIST = 120;

    /**
     * Read from the intent in onCreate; stays 0 when the launcher sent no businessId, as the
     * two-argument startActivity does.
     */
    private int mBusinessId = 0;
    private String mBusinessName;

    /**
     * Passes memberId as a String, which is the type onCreate reads, so the screen opens by
     * fetching the contact's details.
     */
    public static void startActivity(Context context, String memberId,
                                     int businessId, String businessName) {
        Intent i = new Intent(context, ContactDetailsActivity2.class);
        i.putExtra("memberId", memberId);
        i.putExtra("businessId", businessId);
        i.putExtra("businessName", businessName);
        context.startActivity(i);
    }

    /**
     * Without business extras, onCreate falls back to 0 for mBusinessId and null for
     * mBusinessName.
     */
    public static void startActivity(Context context, String memberId) {
        Intent i = new Intent(context, ContactDetailsActivity2.class);
        i.putExtra("memberId", memberId);
        context.startActivity(i);
    }

    /**
     * Contact being shown. It is set from the Session entry in onCreate or onNewIntent, or
     * replaced by the NET_REQ_GET_DETAIL reply; updateUI, the page builders and most replies
     * dereference it.
     */
    private Contact mContact;

    /**
     * Whichever profile block is visible, mentor_info or normal_info, chosen in initView; the
     * remark reply looks up the name view inside it.
     */
    private View view;
    private String memberId;
    /**
     * Text of the last remark committed in the dialog. It is stored before the request goes out so
     * the reply can put it in the title and name.
     */
    private String remark;
    private TextView btn_chat;
    private TextView fanNumText;
    private TextView mBtnFavorite;
    private TextView mBtnPraise;
    private ImageSwitcher gallery;
    private PopupWindow popupWindow;
    private InputDialog remarkDialog;
    private ImageWrapper mImageWrapper ;
    /**
     * Keeps the "more" action bar item from being added again when updateUI runs more than once,
     * as it does after onNewIntent or a second detail reply.
     */
    private boolean mMoreItemAdded;

    /**
     * Two start paths: with a memberId extra a placeholder is shown and the details are fetched;
     * without one, the contact is taken from Session and shown at once.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageWrapper = new ImageWrapper(this);
        memberId = getIntent().getStringExtra("memberId");
        mBusinessId = getIntent().getIntExtra("businessId", 0);
        mBusinessName = getIntent().getStringExtra("businessName");
        // Both headers are created once per activity and reused by every service page built later;
        // initViewOfPersonServiceItem detaches them from their old list first.
        serviceHeader = new ContactDetailServiceHeader(this);
        labelHeader = new TYContactDetailLabelHeader(this);
        labelHeader.setOnLabelClickListener(this);

        // The EmptyView stays as the content until the detail reply calls updateUI, which swaps in
        // the real layout.
        if (!TextUtils.isEmpty(memberId)) {
            EmptyView ev = new EmptyView(this);
            ev.setEmptyView(2);
            setActionBarContentView(ev);
            // With no connection only a toast is shown, so the placeholder remains and no request
            // is queued.
            if (NetTools.isConnect(this))
                refreshDetail(memberId);
            else
                showToast(R.string.network_none);
        } else {
            // If Session holds no "content" entry, mContact is null and updateUI throws on the
            // nickname read inside its own try, so only a stack trace results.
            mContact = (Contact) Session.getSession().get("content");
            updateUI();
        }
    }

    /**
     * Called when the activity is reused for a new intent. It reads only memberId, so mBusinessId
     * and mBusinessName keep their earlier values, and it fetches without the connectivity check
     * onCreate makes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        memberId = intent.getStringExtra("memberId");
        if (!TextUtils.isEmpty(memberId)) {
            getGDActionBar().setTitle("加载中...");
            EmptyView ev = new EmptyView(this);
            ev.setEmptyView(3);
            setActionBarContentView(ev);
            refreshDetail(memberId);
        } else {
            mContact = (Contact) Session.getSession().get("content");
            updateUI();
        }
    }

    /**
     * Rebuilds the screen from mContact. The layout is set first because every findViewById in
     * initViewOfPager and initView needs the fresh views; any exception is caught and printed,
     * leaving whatever was already set.
     */
    void updateUI() {
        try {
            setActionBarContentView(R.layout.vg_contact_details);
            String title = mContact.nickName;
            // A null or empty nickname falls back to a fixed title.
            if (TextUtils.isEmpty(title))
                title = "附近的人";
            getGDActionBar().setTitle(title);
            if (!mMoreItemAdded) {
                getGDActionBar().addItem("更多", R.id.commit);
                mMoreItemAdded = true;
            }

            // The pager is built before initView, and setCurrentItem(0) inside it already queues
            // the first tab's data request.
            initViewOfPager();
            initView();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the mentor or normal profile block, hides the other, and fills the avatar, name, sex,
     * age, counters and bottom bar from mContact.
     */
    private void initView() {
        if (mContact.isMentor()) {
            findViewById(R.id.normal_info).setVisibility(View.GONE);
            view = findViewById(R.id.mentor_info);
            view.setVisibility(View.VISIBLE);
            view.findViewById(R.id.chat_phone).setOnClickListener(this);
        } else {
            findViewById(R.id.mentor_info).setVisibility(View.GONE);
            view = findViewById(R.id.normal_info);
            view.setVisibility(View.VISIBLE);
        }

        // The avatar loads asynchronously through mImageWrapper with the default person logo as
        // placeholder; tapping it opens the full image through onEvent.
        ImageView head = (ImageView) view.findViewById(R.id.user_titlt_img);
        view.findViewById(R.id.user_titlt_img).setOnClickListener(this);
        mImageWrapper.displayImage(mContact.logoUrl, head, mImageWrapper.getDefaultPersonLogo(this), null);

        ImageView background = (ImageView) view.findViewById(R.id.background);

        findViewById(R.id.btn_chat_container).setOnClickListener(this);
        findViewById(R.id.btn_apply_service_container).setOnClickListener(this);
        findViewById(R.id.btn_favorite_container).setOnClickListener(this);

        TextView signText = (TextView) findViewById(R.id.userinfo_descript);
        signText.setText(mContact.personsign);

        TextView name = (TextView) view.findViewById(R.id.user_name);
        // Names longer than five characters are cut to four plus "...", so a seven-character name
        // shows its first four. A five-character name is shown whole, and a null nickName leaves
        // the name blank.
        if (mContact.nickName != null && mContact.nickName.length() > 5) {
            String nickNameStr = mContact.nickName.substring(0, 4);
            name.setText(nickNameStr + "...");
        } else {
            name.setText(mContact.nickName);
        }

        TextView sexText = (TextView) view.findViewById(R.id.user_sexs);
        // Only sex 1 picks the first label; 0 and every other value show the second.
        sexText.setText(mContact.sex == 1 ? "女" : "男");

        TextView ageText = (TextView) view.findViewById(R.id.age);
        ageText.setText(mApp.age(mContact.age));

        mBtnFavorite = (TextView) findViewById(R.id.btn_favorite);
        mBtnPraise = (TextView) findViewById(R.id.praise);
        btn_chat = (TextView) findViewById(R.id.btn_chat);
        // The login check comes first because mUserInfo is read only then; when the shown contact
        // is the logged-in user, the chat, service and follow bar is hidden.
        if (mApp.isLogined()) {
            if (mContact.memberId == mApp.mUserInfo.memberId) {
                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            }
        }
        // Mentors show collect and fan counts in the mentor block and get a service_process link.
        // Other members show the counts in the normal block, get the praise button, lose the
        // apply-service button and gain btn_veiw.
        if (mContact.isMentor()) {
            TextView ViewScenicTimers = (TextView) view.findViewById(R.id.hint_message_text_num_contact);
            ViewScenicTimers.setText(String.valueOf(mContact.collectCount));
            fanNumText = (TextView) view.findViewById(R.id.hint_message_ser_times_text_num);
            fanNumText.setText(String.valueOf(mContact.fansCount));
            findViewById(R.id.service_process).setOnClickListener(this);
        } else {
            TextView favoriteText = (TextView) view.findViewById(R.id.hint_message_text_num_favorites);
            favoriteText.setText(String.valueOf(mContact.collectCount));
            fanNumText = (TextView) view.findViewById(R.id.hint_message_text_num_fans);
            fanNumText.setText(String.valueOf(mContact.fansCount));

            findViewById(R.id.praise).setOnClickListener(this);
            findViewById(R.id.btn_apply_service_container).setVisibility(View.GONE);
            findViewById(R.id.btn_veiw).setVisibility(View.VISIBLE);
            Drawable moviePraiseDrawable = getResources().getDrawable(R.drawable.btn_praiset);
            moviePraiseDrawable.setBounds(0, 0, moviePraiseDrawable.getMinimumWidth(), moviePraiseDrawable.getMinimumHeight());
            btn_chat.setText("聊天");
        }
        // Runs after mBtnFavorite and mBtnPraise are looked up above, since it writes to both.
        updatePartUI();
    }

    /**
     * Creates a fresh adapter, fills its tabs, attaches it to the pager and indicator, and loads
     * data for the first tab.
     */
    private void initViewOfPager() {

        mPagerAdapter = new IndicatorAdapter();
        setPagerData();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mPagerAdapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Tapping the tab that is already selected reloads that tab's data through setCurrentItem.
        indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            public void onTabReselected(int position) {
                setCurrentItem(position);
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (ModuleConfig.getInstance().isDebuggable()) {
                    LogUtils.d(TAG, "Scroll onPageScrolled");
                }
            }

            // Each page switch starts a new load for the selected tab, so returning to a tab
            // fetches it again.
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (ModuleConfig.getInstance().isDebuggable()) {
                    LogUtils.d(TAG, "Scroll onPageScrollStateChanged");
                }
            }
        });
        // Loads the first tab directly, since the listeners above run only when the user selects
        // or reselects a tab.
        setCurrentItem(0);
    }

    /**
     * Tags map tabs to builders in instantiateItem and to loaders in setCurrentItem: 1 services, 2
     * dynamic, 3 gallery, 4 info. Mentors get four tabs with services at index 0; others get
     * three, so index 0 is dynamic.
     */
    void setPagerData() {
        if (mContact.isMentor()) {
            mPagerAdapter.addItem("服务", 1);
        }
        mPagerAdapter.addItem("动态", 2);
        mPagerAdapter.addItem("相册", 3);
        mPagerAdapter.addItem("资料", 4);
    }

    /**
     * The headers outlive single pages, while the list and adapter fields below are reassigned
     * each time their page is instantiated, so they point at the newest page.
     */
    private ContactDetailServiceHeader serviceHeader;
    private TYContactDetailLabelHeader labelHeader;
    private PullRefreshListView mServListView;
    private ContactDetailSeveseAdapter mServiceAdapter;
    private PullToRefreshListView mDynamicListView;
    MixedAdapter mDynamicAdapter;

    /**
     * Builds the services page. A view can have only one parent, so the shared headers are
     * detached from any earlier list before being added to this one.
     */
    View initViewOfPersonServiceItem() {
        View view = inflate(R.layout.contact_detail_vg_pager_service);
        mServiceAdapter = new ContactDetailSeveseAdapter(this);
        mServListView = (PullRefreshListView) view.findViewById(R.id.pull_listview);
        detachFromParent(serviceHeader);
        detachFromParent(labelHeader);
        mServListView.addHeaderView(serviceHeader);
        mServListView.addHeaderView(labelHeader);
        mServListView.setAdapter(mServiceAdapter);
        mServListView.setPullRefreshListener(this);
        // Both pull directions are enabled here; the NET_REQ_SRV_LIST reply later turns load-more
        // off when the server reports no next page.
        mServListView.setCanRefresh(true);
        mServListView.setCanLoadMore(true);
		return view;
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    private static void detachFromParent(View v) {
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeViewInLayout(v);
    }

    /**
     * Created with the activity, so posted runnables run on the main thread where list views can
     * be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Ends the dynamic list's refresh state; posted with a delay when a pull from the end finds
     * nothing more to load.
     */
    private Runnable mHideFooterView = new Runnable() {
        public void run() {
            mDynamicListView.onRefreshComplete();
        }
    };

    /**
     * Builds the dynamic page; pulling from the start reloads page 0, pulling from the end loads
     * the next page, both through AsyncTasks instead of addTask.
     */
    View initViewOfPersonDynamic() {
        View view = inflate(R.layout.vg_pager_contact_dynamic);
        mDynamicAdapter = new MixedAdapter(this);
        mDynamicListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mDynamicListView.setAdapter(mDynamicAdapter);
        mDynamicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (ModuleConfig.getInstance().isDebuggable()) {
                        LogUtils.d(TAG, "List onLoadMore");
                    }
                    // -1 ends the footer animation after 1500 ms without a request, 1 loads the
                    // next page, and any other value leaves the list as it is.
                    switch (((PullToRefreshListView) refreshView).getLoadMoreType()) {
                        case -1:
                            mHandler.postDelayed(mHideFooterView, 1500);
                            break;
                        case 1:
                            new LoadDataTask().execute();
                            break;
                    }
                } else {
                    // refresh
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // The "last updated" label shows the current date and time, abbreviated by
                    // DateUtils.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    if (ModuleConfig.getInstance().isDebuggable()) {
                        LogUtils.d(TAG, "List onRefresh");
                    }
                    new PullToRefreshDataTask().execute();
                }
            }
        });
        return view;
    }

    /**
     * Read-only photo grid, four per row; its limit of 200 matches the page size that
     * setCurrentItem requests for this tab.
     */
    View initViewOfPersonGallery() {
        View view = inflate(R.layout.vg_pager_contact_gallery);
        gallery = (ImageSwitcher) view.findViewById(R.id.gallery);
        gallery.setCanEditImage(false);
        gallery.setCanAddImage(false);
        gallery.setShowBigImage(false);
        gallery.setMaxImages(200);
        gallery.setRowImages(4);
        EmptyView ev = new EmptyView(this);
        // Shown by the gallery whenever it holds no images.
        ev.setEmptyView(2, R.string.empty);
        gallery.setEmptyView(ev);
        return view;
    }

    /**
     * Builds the info page from mContact alone, with no request; rows whose field is empty or zero
     * are hidden.
     */
    View initViewOfPersonInfo() {
        View view = inflate(R.layout.vg_pager_contact_info);

        TextView tv = (TextView) view.findViewById(R.id.signature_text_text);
        if (TextUtils.isEmpty(mContact.personsign))
            view.findViewById(R.id.signature).setVisibility(View.GONE);
        else
            tv.setText(mContact.personsign);

        tv = (TextView) view.findViewById(R.id.emotional_state_text_text);
        // 0 and 1 have their own labels; any other value shows the third.
        if (mContact.marriage == 0)
            tv.setText("保密");
        else if (mContact.marriage == 1)
            tv.setText("单身");
        else
            tv.setText("热恋");

        tv = (TextView) view.findViewById(R.id.hobby_text_text);
        if (TextUtils.isEmpty(mContact.hobby))
            view.findViewById(R.id.hobby).setVisibility(View.GONE);
        else
            tv.setText(mContact.hobby);

        tv = (TextView) view.findViewById(R.id.degree_text_text);
        // Degrees 1 to 4 have their own labels, while 5 and every unknown value share one.
        switch (mContact.degree) {
            case 1:
                tv.setText("大专");
                break;
            case 2:
                tv.setText("本科");
                break;
            case 3:
                tv.setText("硕士");
                break;
            case 4:
                tv.setText("博士");
                break;
            case 5:
                tv.setText("其他");
                break;
            default:
                tv.setText("其他");
                break;
        }

        tv = (TextView) view.findViewById(R.id.appearance_text_text);
        TextView tv2 = (TextView) view.findViewById(R.id.appearance_text_text_text);
        // Height 0 hides the row. Otherwise the values are clamped for display: height 159 shows
        // the under-160 label, 175 shows "175cm", 181 shows the over-180 label; weight 0 with a
        // set height shows the under-40 label.
        if (mContact.height == 0)
            view.findViewById(R.id.appearance).setVisibility(View.GONE);
        else {
            tv.setText(mContact.height < 160 ? "160cm以下" : (mContact.height > 180 ? "180cm以上" : (mContact.height + "cm")));
            tv2.setText(mContact.weight < 40 ? "40kg以下" : (mContact.weight > 80 ? "80kg以上" : (mContact.weight + "kg")));
        }

        tv = (TextView) view.findViewById(R.id.birthday_text_text);
        if (TextUtils.isEmpty(mContact.birthday))
            view.findViewById(R.id.birthday).setVisibility(View.GONE);
        else
            tv.setText(mContact.birthday);

        tv = (TextView) view.findViewById(R.id.job_text_text);
        if (TextUtils.isEmpty(mContact.trade))
            view.findViewById(R.id.job).setVisibility(View.GONE);
        else
            tv.setText(mContact.trade);

        tv = (TextView) view.findViewById(R.id.home_text_text);
        if (TextUtils.isEmpty(mContact.homeplace))
            view.findViewById(R.id.home).setVisibility(View.GONE);
        else
            tv.setText(mContact.homeplace);

        tv = (TextView) view.findViewById(R.id.relation_text_text);
        // Members with no recorded relation get a fixed default label.
        tv.setText(TextUtils.isEmpty(mContact.relation) ? "陌生人" : mContact.relation);
        return view;
    }

    /**
     * Sets the praise icon on the left of the given TextView: isPrise 1 picks the selected
     * drawable, any other value the plain one.
     */
    private void updatePraiseView(TextView textview, int praiseCount, int isPrise) {
        Drawable drawable;
        Resources res = textview.getContext().getResources();
        if (isPrise == 1) {
            drawable = res.getDrawable(R.drawable.icon_parice_sel);
        } else {
            drawable = res.getDrawable(R.drawable.icon_parice);
        }
        // Scales the icon to four fifths with integer division; a 40 by 40 drawable is drawn at 32
        // by 32, a 33-pixel side at 26.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5, drawable.getMinimumHeight() * 4 / 5);
        textview.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Redraws the follow button and praise icon from mContact; called after every change to
     * isCollected or the praise fields.
     */
    void updatePartUI() {
        if (mContact.isCollected == 1) {
            mBtnFavorite.setText("取消关注");
            ((ImageView) findViewById(R.id.collecte_image)).setBackgroundResource(R.drawable.ic_guanzhu_sel);
        } else {
            mBtnFavorite.setText("关注");
            ((ImageView) findViewById(R.id.collecte_image)).setBackgroundResource(R.drawable.ic_guanzhu);
        }
        updatePraiseView(mBtnPraise, mContact.praisetCount, mContact.isPraiseted);
    }

    protected IndicatorAdapter mPagerAdapter;

    /**
     * Keeps titles and tags in two lists filled side by side, so the same index refers to one tab.
     * addItem does not notify the pager, so tabs are added before the adapter is attached, as
     * setPagerData does.
     */
    public class IndicatorAdapter extends PagerAdapter {
        private List<CharSequence> mTitles;
        private List<Integer> mTags;

        IndicatorAdapter() {
            mTitles = new ArrayList<CharSequence>();
            mTags = new ArrayList<Integer>();
        }

        public void addItem(CharSequence title, Integer tag) {
            mTitles.add(title);
            mTags.add(tag);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indices wrap around the list size; with three tabs, position 4 gives the title at
            // index 1. An empty adapter would make the modulo throw ArithmeticException.
            return mTitles.get(position % mTitles.size());
        }

        public Integer getPageTag(int position) {
            return mTags.get(position % mTags.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager no longer keeps; it is rebuilt from scratch if the
            // page is instantiated again.
            container.removeView((View) object);
        }

        /**
         * Every call builds new views, so fields such as mServListView, mDynamicAdapter and
         * gallery are replaced each time a page is recreated. An unknown tag gives a blank View.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;
            Integer tag = getPageTag(position);
            switch (tag) {
                case 1:
                    v = initViewOfPersonServiceItem();
                    break;
                case 2:
                    v = initViewOfPersonDynamic();
                    break;
                case 3:
                    v = initViewOfPersonGallery();
                    break;
                case 4:
                    v = initViewOfPersonInfo();
                    break;
                default:
                    v = new View(ContactDetailsActivity2.this);
                    break;
            }
            container.addView(v);
            return v;
        }
    }

    /**
     * Takes a pager position, not a tag, and starts the load for that tab's tag; the info tab
     * needs no request.
     */
    public void setCurrentItem(int item) {
        // The dynamic list reply sets the state back to 2 once its data arrives.
        setEmptyView(3);
        Integer tag = mPagerAdapter.getPageTag(item);
        switch (tag) {
            case 1:
                refreshSrvDataAsync("", 0, 10);
                break;
            case 2:
                refreshDataAsync("", 0, 10);
                break;
            case 3:
                // The gallery is requested by member id as a string, first page, up to 200 images.
                refreshGalleryAsync(String.valueOf(mContact.memberId), 0, 200);
                break;
            case 4:
                break;
        }
    }

    /**
     * Queues refreshSrvData off the UI thread; the reply comes back to onNetFinished under
     * NET_REQ_SRV_LIST.
     */
    public void refreshSrvDataAsync(final String type, final int pageNo, final int pageSize) {
        addTask(NET_REQ_SRV_LIST, 0, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                return refreshSrvData(type, pageNo, pageSize);
            }
        });
    }

    /**
     * Lists ServList content for the shown member; returns null if the call throws, after printing
     * the trace.
     */
    public Object refreshSrvData(String type, int pageNo, int pageSize) {
        Object result = null;
        try {
            HashMap<String, String> params;
            params = new HashMap<String, String>();
            params.put("memberId", String.valueOf(mContact.memberId));

            result = mApp.getWebServiceController("demo").listContents(
                    ServList.class.getSimpleName(), pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Queues refreshData; its reply is handled under NET_REQ_REFRESH_LIST.
     */
    public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
        addTask(NET_REQ_REFRESH_LIST, 0, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                return refreshData(type, pageNo, pageSize);
            }
        });
    }

    /**
     * Lists "Dynamic" content for the shown member. The two AsyncTasks also call it directly on
     * their background threads.
     */
    public Object refreshData(String type, int pageNo, int pageSize) {
        Object result = null;
        try {
            HashMap<String, String> params;
            params = new HashMap<String, String>();
            params.put("memberId", String.valueOf(mContact.memberId));

            result = mApp.getWebServiceController("demo").listContents("Dynamic",
                    pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Routes each reply by request code; for labels, praise and the 970 code, reqType carries the
     * list index the request was made for.
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized void onNetFinished(int reqCode, int reqType,
                                           ResponseResult result) {

        switch (reqCode) {
            case NET_REQ_CHANGE_REMARK:
                // On success the dialog closes and the stored remark replaces the title and the
                // name, without the five-character cut initView applies.
                if (result.code == 0) {
                    remarkDialog.dismiss();
                    getGDActionBar().setTitle(remark);
                    TextView name = (TextView) view.findViewById(R.id.user_name);
                    name.setText(remark);
                } else {
                    showToast(result.msg);
                }
                break;
            // Replaces mContact with the fetched contact, rebuilds the screen, then fills the
            // shared headers, which are the same objects the new service page attaches.
            case NET_REQ_GET_DETAIL:
                if (result.code == 0) {
                    mContact = (Contact) result.mContent;
                    updateUI();
                    List<ServItem> servItems = mContact.serviceItem;
                    serviceHeader.setData(servItems);
                    labelHeader.setData(mContact.labels);
                } else {
                    showToast(result.msg);
                }
                break;
            case NET_REQ_SRV_LIST:
                try {
                    // Both completion calls are made because the reply does not say whether a
                    // refresh or a load-more started it.
                    mServListView.onRefreshComplete(new java.util.Date());
                    mServListView.onLoadMoreComplete();
                    if (result.mAppendInfo != null
                            && result.mAppendInfo instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                        // Page index 1 replaces the list, later pages append. mPage keeps the last
                        // index received, and onLoadMore sends it back as pageNo.
                        if (pageInfo.index == 1)
                            mServiceAdapter.getData().clear();

                        mPage = pageInfo.index;
                    }
                    if (result.mContent != null) {
                        mServiceAdapter.getData().addAll((List) result.mContent);
                        mServiceAdapter.notifyDataSetChanged();
                    }

                    if (result.mAppendInfo != null
                            && result.mAppendInfo instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                        // Load-more stays on only while the server reports a next page; a reply
                        // with no PageInfo turns it off.
                        isMore = pageInfo.hasNextPage;
                        if (pageInfo.hasNextPage)
                            mServListView.setCanLoadMore(true);
                        else
                            mServListView.setCanLoadMore(false);
                    } else
                        mServListView.setCanLoadMore(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case NET_REQ_REFRESH_LIST:
                try {
                    if (result.mAppendInfo != null
                            && result.mAppendInfo instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                        // A first page clears the dynamic adapter so a reload does not duplicate
                        // rows.
                        if (pageInfo.index == 1)
                            mDynamicAdapter.clear();
                    }

                    if (result.mContent != null)
                        mDynamicAdapter.addItem((List<Content>) result.mContent);

                    setEmptyView(2);
                    if (result.mAppendInfo != null
                            && result.mAppendInfo instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                        // The list gets Integer.MAX_VALUE when another page exists,
                        // Integer.MIN_VALUE when not, and the real adapter count when the reply
                        // has no PageInfo.
                        if (pageInfo.hasNextPage)
                            mDynamicListView.setItemCount(Integer.MAX_VALUE);
                        else
                            mDynamicListView.setItemCount(Integer.MIN_VALUE);
                    } else {
                        mDynamicListView.setItemCount(mDynamicAdapter.getCount());
                    }
                    // A new empty view is installed on every reply and shows only while the
                    // adapter holds no rows.
                    EmptyView emptyView = new EmptyView(this);
                    emptyView.setEmptyView(2, R.string.contact_bc_dynmic);
                    mDynamicListView.getRefreshableView().setEmptyView(emptyView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case NET_REQ_GET_GALLERY:
                // Image URLs are copied in reply order; a successful reply with null content
                // leaves the gallery unchanged.
                if (result.code == 0) {
                    List<Logo> logos = (List<Logo>) result.mContent;
                    if (logos != null) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < logos.size(); i++) {
                            urls.add(logos.get(i).imgUrl);
                        }
                        gallery.setImages(urls);
                    }
                } else {
                    showToast(result.msg);
                }
                break;
            case 970:
                // reqType is the adapter index of the row to remove.
                mDynamicAdapter.removeItem(mDynamicAdapter.getData().get(reqType));
                break;
            case NET_REQ_LABEL:
                if (result.code == 0) {
                    Label item = (Label) result.mContent;
                    // reqType is the index of the label the request was sent for, set in
                    // onLabelClickListener. It is not taken from the reply.
                    mContact.labels.get(reqType).isSelected = item.status;
                    mContact.labels.get(reqType).labelCount = item.count;
                    labelHeader.setData(mContact.labels);
                } else {
                    showToast(result.msg);
                }
                break;
            // Follow replies flip isCollected between 0 and 1 (1 becomes 0), take fansCount from
            // the raw JSON, refresh the header and broadcast so other lists can reload. A reply
            // without fansCount reads as 0, since Jackson's path gives a missing node.
            case 982:
                if (result.code == 0) {
                    mContact.isCollected = 1 - mContact.isCollected;
                    JsonNode value = (JsonNode) result.mContent;
                    int fansCount = value.path("fansCount").asInt();
                    mContact.fansCount = fansCount;
                    fanNumText.setText(String.valueOf(fansCount));
                    updatePartUI();
                    sendBroadcast(new Intent("refresh_dynamic_list"));
                } else {
                    showToast(result.msg);
                }
                break;
            case 983:
                if (result.code == 0) {
                    // 999 marks a praise of the contact, as sent from onEvent; any other reqType
                    // is an index into the dynamic adapter.
                    if (reqType == 999) {
                        Praise item = (Praise) result.mContent;
                        mContact.praisetCount = item.praisetCount;
                        mContact.isPraiseted = item.isPraised;
                        updatePartUI();
                    } else {
                        Praise item = (Praise) result.mContent;
                        Object dynamic = mDynamicAdapter.getItem(reqType);
                        // Both Party and Dynamic rows keep their own praise fields, so the reply
                        // is copied into whichever type the row holds.
                        if (dynamic instanceof Party) {
                            ((Party) dynamic).praisetCount = item.praisetCount;
                            ((Party) dynamic).isPraised = item.isPraised;
                        } else if (dynamic instanceof Dynamic) {
                            ((Dynamic) dynamic).praisetCount = item.praisetCount;
                            ((Dynamic) dynamic).isPraised = item.isPraised;
                        }
                        // Turns the adapter index into a child index of the visible list: index 5
                        // with one header and first visible position 3 gives child 3. An
                        // off-screen row gives null and is only redrawn by notifyDataSetChanged.
                        int headerCount = mDynamicListView.getRefreshableView().getHeaderViewsCount();
                        int firstVisiblePosition = mDynamicListView.getRefreshableView().getFirstVisiblePosition();
                        View row = mDynamicListView.getRefreshableView().getChildAt(reqType + headerCount - firstVisiblePosition);
                        View praiseView = row == null ? null : row.findViewById(R.id.praise);
                        if (praiseView instanceof TextView)
                            updatePraiseView((TextView) praiseView, item.praisetCount, item.isPraised);
                        updatePartUI();
                        mDynamicAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(result.msg);
                }
                break;
        }
    }

    /**
     * Builds the popup menu with only the report and cancel buttons visible; all four buttons use
     * this activity as click listener, and onEvent handles their ids.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_what, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button apply = (Button) contentView.findViewById(R.id.apply);
        apply.setText("添加备注");
        apply.setVisibility(View.GONE);
        Button cameraButton = (Button) contentView.findViewById(R.id.cameraButton);
        cameraButton.setText("投诉");
        cameraButton.setVisibility(View.VISIBLE);
        Button photoZoomButton = (Button) contentView.findViewById(R.id.photoZoomButton);
        photoZoomButton.setText("取消");
        Button cancleButton = (Button) contentView.findViewById(R.id.cancleButton);
        cancleButton.setText("奢华舒适、低密度、高绿化、低碳生态为理念打造大型商务集群。");
        cancleButton.setVisibility(View.GONE);

        apply.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        photoZoomButton.setOnClickListener(this);
        cancleButton.setOnClickListener(this);
    }

    /**
     * popupWindow must already exist from initPopupWindow; the window is shown at the given
     * gravity and offsets.
     */
    public void showPop(View v, int x, int y, int postion) {
        popupWindow.showAtLocation(v, postion, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        boolean isShow = popupWindow.isShowing();
        if (isShow) {
        }
    }

    /**
     * Handles action bar and button ids. Cases that return true stop here; those that break fall
     * through to super.onEvent like unknown ids.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.commit:
                // The action sheet has two items: index 0 opens the report screen for this member
                // after the login check, index 1 only closes the sheet.
                ActionSheet as = ActionSheet.getInstance(this);
                String[] items = new String[]{"投诉", "取消"};
                as.setItems(items);
                as.setListener(new ActionSheet.IListener() {
                    @Override
                    public void onItemClicked(int index, String item) {
                        switch (index) {
                            case 0:
                                if (confirmLogin(mApp.mUserInfo.memberId))
                                    startActivity(ReportActivity.getIntent(ContactDetailsActivity2.this, String.valueOf(mContact.memberId), 1));
                                break;
                            case 1:
                                break;
                        }
                    }

                });
                as.show();
                return true;
            case R.id.praise:
                if (confirmLogin(id))
                    praiset(999, mContact);
                return true;
            case R.id.apply:
                popupWindow.dismiss();
                remarkDialog = new InputDialog(this);
                remarkDialog.show();
                remarkDialog.setTitle("添加备注");
                // The remark is limited to eight characters; an empty commit only shows a toast
                // and sends nothing.
                remarkDialog.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                remarkDialog.setContent("");
                remarkDialog.setOnCommitListener(new InputDialog.OnCommitListener() {
                    @Override
                    public void onCommit(DialogInterface dialog, String content) {
                        if (content.isEmpty()) {
                            showToast("备注不能为空...");
                        } else {
                            remark = content;
                            changeRemark(String.valueOf(mContact.memberId), content, String.valueOf(mApp.mUserInfo.memberId));
                        }

                    }
                });
                break;
            case R.id.cameraButton:
                popupWindow.dismiss();
                if (confirmLogin(id))
                    startActivity(ReportActivity.getIntent(this, String.valueOf(mContact.memberId), 1));
                break;
            case R.id.photoZoomButton:
                popupWindow.dismiss();
                break;
            case R.id.btn_chat_container:
                if (confirmLogin(id))
                    chat(mContact, mContact.verifyStatus == 1);
                break;
            case R.id.btn_apply_service_container:
                if (confirmLogin(id)) {
                    Intent intent = new Intent(this, BusinessListActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("memberId", mContact.memberId);
                    intent.putExtra("title", "选择商家");
                    // The chosen business comes back in onActivityResult under NET_REQ_REQUEST.
                    startActivityForResult(intent, NET_REQ_REQUEST);
                }
                break;
            case R.id.btn_favorite_container:
                if (confirmLogin(id)) {
                    // The prompt matches the current state; on confirmation favarite sends a
                    // cancel when isCollected is 1 and a follow otherwise.
                    if (mContact.isCollected == 1) {
                        showFavriteDialog("确认取消关注吗？");
                    } else {
                        showFavriteDialog("确认关注吗？");
                    }
                }
                break;
            case R.id.user_titlt_img:
                // The full-image screen gets a one-item list holding the avatar URL.
                ArrayList<String> images = new ArrayList<String>();
                images.add(mContact.logoUrl);
                ImageActivity.startActivity(this, images, true);
                break;
            case R.id.service_process:
                // Verified mentors open the business list in mode 2, all others in mode 4.
                if (mContact.verifyStatus == 1)
                    GDListActivity.startListActivity(this, BusinessListActivity.class, 2, mContact.memberId);
                else
                    GDListActivity.startListActivity(this, BusinessListActivity.class, 4, mContact.memberId);
                return true;
            case R.id.chat_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContact.mentorMobile));
                startActivity(intent);
                return true;
            default:
                break;
        }
        return super.onEvent(id);
    }

    /**
     * Only the OK button starts the follow request; every other button just closes the dialog.
     */
    private void showFavriteDialog(String title) {
        ReminderDialog rd = new ReminderDialog(ContactDetailsActivity2.this, title, "确认",
                "取消", false, new ReminderDialog.OnReminderClickListener() {

            @Override
            public void onReminderClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        favarite(mContact);
                        break;
                    default:
                        break;
                }
            }
        });
        rd.show();
    }

    /**
     * Member ids of 0 or below open nothing. The id is sent as a String because onCreate reads
     * memberId with getStringExtra.
     */
    public static void startDetailActivity(Context from, int memberId, String memberName, boolean bizVip,
                                           int businessId, String businessName) {
        if (memberId > 0) {
            Intent i = new Intent(from, ContactDetailsActivity2.class);
            i.putExtra("memberId", String.valueOf(memberId));
            i.putExtra("memberName", memberName);
            i.putExtra("vip", bizVip);
            i.putExtra("businessId", businessId);
            i.putExtra("businessName", businessName);
            from.startActivity(i);
        }
    }

    public static void startDetailActivity(Context from, int memberId, int businessId) {
        if (memberId > 0) {
            Intent i = new Intent(from, ContactDetailsActivity2.class);
            i.putExtra("memberId", String.valueOf(memberId));
            i.putExtra("businessId", businessId);
            from.startActivity(i);
        }
    }

    /**
     * Unpacks the contact; verifyStatus 1 becomes the vip flag.
     */
    static public void startDetailActivity(Context from, Contact c, int businessId, String businessName) {
        startDetailActivity(from, c.memberId, c.nickName, c.verifyStatus == 1, businessId,
                businessName);
    }

    /**
     * Fetches one Contact by member id, adding the viewer's id when logged in. The parser extends
     * the base parse with labels and serviceItem lists; the reply lands under NET_REQ_GET_DETAIL.
     */
    protected synchronized void refreshDetail(final String id) {
        addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (mApp.isLogined())
                        params.put("myMemberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("memberId", id);
                    obj = mApp.getWebServiceController("demo").getContent(
                            Contact.class.getSimpleName(), -1, params, false,
                            new ContentParser() {
                                public Object parse(String strHashCode,
                                                    JsonNode jsonObject) {
                                    Contact contact = (Contact) super.parse(strHashCode,
                                            jsonObject);
                                    // Builds a fresh label list from the JSON array in order; with
                                    // no "labels" key the field keeps whatever the base parse set.
                                    if (jsonObject.has("labels")) {
                                        contact.labels = new ArrayList<Label>();
                                        JsonNode serviceItemNode = jsonObject.path("labels");
                                        Iterator<JsonNode> serviceIterator = serviceItemNode.iterator();

                                        while (serviceIterator.hasNext()) {
                                            JsonNode tempNode = serviceIterator.next();

                                            Label item = new Label();
                                            item.assignLight(tempNode);

                                            contact.labels.add(item);
                                        }
                                    }
                                    // Same pattern for service items, which the detail reply hands
                                    // to serviceHeader.
                                    if (jsonObject.has("serviceItem")) {
                                        contact.serviceItem = new ArrayList<ServItem>();
                                        JsonNode serviceItemNode = jsonObject.path("serviceItem");
                                        Iterator<JsonNode> serviceIterator = serviceItemNode.iterator();

                                        while (serviceIterator.hasNext()) {
                                            JsonNode tempNode = serviceIterator.next();

                                            ServItem item = new ServItem();
                                            item.assignLight(tempNode);

                                            contact.serviceItem.add(item);
                                        }
                                    }
                                    return contact;
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    /**
     * isMore mirrors the service list's hasNextPage, mPage is the last service page index
     * received, and tag is the last clicked label index.
     */
    private boolean isMore;
    private int mPage = 0;
    private int tag;

    /**
     * The inherited handler gets the result first; only unhandled, non-cancelled results reach the
     * switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!onActivityResultInner(requestCode, resultCode, data) &&
                resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case NET_REQ_REQUEST: {
                    try {
                        // Takes the first chosen business id and name and opens the order editor
                        // for this contact. Missing extras or empty lists throw, and the catch
                        // drops them, so nothing opens.
                        int typeId = data.getIntegerArrayListExtra("RESULT_ID").get(0);
                        String typeName = data.getStringArrayListExtra("RESULT_NAME").get(0);
                        Intent intent = OrderEditActivity.getIntent(this,
                                mContact.memberId, mContact.nickName,
                                typeId, typeName, 0);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the remark with the contact's id as infoId, infoType 1 and the logged-in user's id as
     * memberId; the reply lands under NET_REQ_CHANGE_REMARK.
     */
    private void changeRemark(final String infoId, final String remark, final String userId) {
        addTask(NET_REQ_CHANGE_REMARK, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("infoId", infoId);
                    params.put("memberId", userId);
                    params.put("infoType", "1");
                    params.put("remarks", remark);
                    obj = mApp.getWebServiceController("demo").getContent(
                            "remark" , -1, params, false,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    /**
     * The type argument carries the member id as a string; the reply lands under
     * NET_REQ_GET_GALLERY.
     */
    public void refreshGalleryAsync(final String type, final int pageNo, final int pageSize) {
        addTask(NET_REQ_GET_GALLERY, 0, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                return refreshGallery(type, pageNo, pageSize);
            }
        });
    }

    /**
     * Sends type as memberId to the "gallery" list; returns null if the call throws.
     */
    public Object refreshGallery(String type, int pageNo, int pageSize) {
        Object result = null;
        try {
            HashMap<String, String> params;
            params = new HashMap<String, String>();
            params.put("memberId", type);

            result = mApp.getWebServiceController("demo").listContents("gallery", pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Queues a request for "itemList" under NET_REQ_SRV_HEADER.
     */
    public void refreshSrvHeaderAsync(final String type, final int pageNo, final int pageSize) {
        addTask(NET_REQ_SRV_HEADER, 0, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                return refreshSrvHeader(type, pageNo, pageSize);
            }
        });
    }

    /**
     * Lists "itemList" with no parameters beyond paging.
     */
    public Object refreshSrvHeader(String type, int pageNo, int pageSize) {
        Object result = null;
        try {
            HashMap<String, String> params;
            params = new HashMap<String, String>();

            result = mApp.getWebServiceController("demo").listContents(
                    "itemList", pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pull-down on the service list reloads from page 0.
     */
    @Override
    public void onRefresh() {
        refreshSrvDataAsync("", 0, 10);
    }

    /**
     * Asks for mPage, the index of the last service page received.
     */
    @Override
    public void onLoadMore() {
        refreshSrvDataAsync("", mPage, 10);
    }

    @Override
    public void onCannotLoadMore() {
    }

    /**
     * Commits a label evaluation from the logged-in user for the shown contact; the parser turns
     * the reply JSON into a Label.
     */
    public void label(final int reqType, final String labelId) {
        // reqType is passed through to the reply, where the label handler uses it as the label
        // index.
        addTask(NET_REQ_LABEL, reqType, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));// 登录用户id
                    params.put("infoId", String.valueOf(mContact.memberId));
                    params.put("labelId", labelId);
                    obj = mApp.getWebServiceController("demo").commit(
                            "labelEvaluate", params, false, new IDataParser() {

                                @Override
                                public Object parse(String strHashCode,
                                                    JsonNode jsonObject) {
                                    Label item = new Label();
                                    item.assignLight(jsonObject);
                                    return item;
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    @Override
    public void onLabelClickListener(int index) {
        // The index travels with the request so the reply knows which label to update.
        tag = index;
        // index must be a valid position in mContact.labels, the list the header was filled from.
        label(index, mContact.labels.get(index).id);
    }

    /**
     * Follows or unfollows a Contact, Business, Dynamic or Party. The type sets infoId and
     * infoType, and the current collect state picks the cancel or add call; the reply lands under
     * code 982.
     */
    @Override
    public void favarite(final Object ref) {
        addTask(982, mNetworkManager.new NetRequireRunner() {
            public Object onNetRequire(ResponseResult lastResult) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));// 登录用户id
                    int collectStatus;
                    if (ref instanceof Dynamic) {
                        params.put("infoId", String.valueOf(((Dynamic) ref).dynamicId));// 动态id
                        params.put("infoType", "4");
                        // Dynamic and Party carry no collect state here, so they always take the
                        // add path.
                        collectStatus = 0;
                    } else if (ref instanceof Contact) {
                        params.put("infoId", String.valueOf(((Contact) ref).memberId));// 会员id
                        params.put("infoType", "1");
                        collectStatus = ((Contact) ref).isCollected;
                    } else if (ref instanceof Party) {
                        params.put("infoId", String.valueOf(((Party) ref).partyId));// 活动
                        params.put("infoType", "2");
                        collectStatus = 0;
                    } else if (ref instanceof Business) {
                        params.put("infoId", String.valueOf(((Business) ref).shopId));// 商家id
                        params.put("infoType", "3");
                        collectStatus = ((Business) ref).isCollected;
                    } else {
                        // Any other type throws into the catch below, so the runner returns null.
                        throw new Exception();
                    }
                    if (collectStatus == 1) {
                        obj = mApp.getWebServiceController("demo").commit(
                                "cancelFavorite", params, false, new IDataParser() {

                                    @Override
                                    public Object parse(String strHashCode,
                                                        JsonNode jsonObject) {
                                        // The raw JSON is returned so the 982 reply handler can
                                        // read fansCount from it.
                                        return jsonObject;
                                    }
                                });
                    } else {
                        obj = mApp.getWebServiceController("demo").commit(
                                "favorite", params, false, new IDataParser() {

                                    @Override
                                    public Object parse(String strHashCode,
                                                        JsonNode jsonObject) {
                                        return jsonObject;
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    /**
     * Reloads page 0 of the dynamic list on a background thread, then replaces the rows and ends
     * the refresh on the UI thread. A cancelled task only ends the refresh animation.
     */
    private class PullToRefreshDataTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            if (isCancelled()) {
                return null;
            }
            return onRefreshList();
        }

        @Override
        protected void onPostExecute(Object result) {
            onRefreshListComplete(result);
            mDynamicAdapter.notifyDataSetChanged();
            mDynamicListView.onRefreshComplete();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            mDynamicListView.onRefreshComplete();
        }
    }

    /**
     * Loads the next dynamic page on a background thread and appends it on the UI thread.
     */
    private class LoadDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            if (isCancelled()) {
                return null;
            }
            return onLoadMoreDynamic();
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoadMoreComplete(result);
            mDynamicAdapter.notifyDataSetChanged();
            mDynamicListView.onRefreshComplete();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            mDynamicListView.onRefreshComplete();
        }
    }

    /**
     * The page number is the row count divided by 10, rounded down: 20 rows ask for page 2, 25
     * rows also ask for page 2.
     */
    private Object onLoadMoreDynamic() {
        return (ResponseResult) refreshData(null, mDynamicAdapter.getCount() / 10, 10);
    }

    /**
     * Appends the new rows and sets the more-pages flag as the reply handler does; a null result
     * changes nothing, and a reply without PageInfo leaves the item count as it was.
     */
    private void onLoadMoreComplete(Object result) {
        if (result != null) {
            ResponseResult rs = (ResponseResult) result;
            mDynamicAdapter.addItem((List<Content>) rs.mContent);
            if (rs.mAppendInfo != null
                    && rs.mAppendInfo instanceof PageInfo) {
                PageInfo pageInfo = (PageInfo) rs.mAppendInfo;
                if (pageInfo.hasNextPage)
                    mDynamicListView.setItemCount(Integer.MAX_VALUE);
                else
                    mDynamicListView.setItemCount(Integer.MIN_VALUE);
            }
        }
    }

    /**
     * Page 0 with size 10, the same first page setCurrentItem requests for this tab.
     */
    public Object onRefreshList() {
        return refreshData(null, 0, 10);
    }

    private void onRefreshListComplete(Object result) {
        // The list is cleared only when a result arrives, so a failed refresh keeps the old rows.
        if (result != null)
            mDynamicAdapter.clear();
        // The fetched rows then go through the append path, which fills the list just cleared.
        onLoadMoreComplete(result);
    }
}
