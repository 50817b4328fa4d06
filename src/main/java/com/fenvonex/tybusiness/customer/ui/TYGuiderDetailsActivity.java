/*
 * Shows one guider's details. A WebView loads the guider page for the contact passed in the
 * intent, and a background request fetches that guider's products into a list the user can pick
 * from. onCreate sets up the views and builds the URL, then initData draws the favorite button,
 * starts the page load and queues request 979. The page callbacks share the loadError flag, which
 * decides between showing the page with its order buttons and showing an error view. Clicks arrive
 * in onEvent, which opens the ask panel, the product picker, the order screen, chat or a call
 * dialog. The picker's choice reaches pos through itemClick.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.listener.ItemClickListener;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDAlertDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 导游详情
 */
public class TYGuiderDetailsActivity extends GDActivity implements ItemClickListener{
    private WebView wv_buiness_details;
    private Contact contact;
    private LinearLayout ll_ask,ll_container_btn;
    private Button btn_online_ask,btn_call_ask,btn_cancle,btn_check_order,btn_selected_cancle;
    private Button edit_order_btn,chat_line_btn;
    private ImageView chat_line_iv;
    private Button btn_collect;//收藏
    private LinearLayout ll_chat_line;
    private String url,userCode;
    private EmptyView emptyView;
    private RelativeLayout rl_detail;
    private GDAlertDialog.Builder dialog;//拨打电话对话框
    private static final int NET_REQ_REQUEST=0x7c;//请求
    private LinearLayout ll_select_product_list;
    private ListView lv_product_list;
    private TYGuigerProductListAdapter gpAdapter;
    /**
     * This is joined with searchBCType and the guider's memberId to form the DataCache key for the
     * product list.
     */
    private final String GUIDER_PRODUCT="GuiderProduct";//缓存关键字
    private final String searchBCType="5";//缓存关键字后缀
    private Product product;//产品
    /**
     * Only case 979 of onNetFinished fills this list, so it stays null until that request ends.
     * The order button reads it to decide between the picker, a direct order and a toast.
     */
    private List<Content> products;
    /**
     * Shared by the WebView callbacks. onPageStarted clears it, onReceivedError or an error title
     * sets it, and onPageFinished reads it.
     */
    private boolean loadError=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.ty_activity_guider_details);
        setActionBarView();
        // Paired with RoadApp.removeActivity in onDestroy.
        RoadApp.addActivity(this);
        // This must run before initData, because loadUrl and the click handling use the views
        // found here. btn_collect comes from setActionBarView on the line above.
        initViews();
        url=getResources().getString(R.string.web_url)+"/product/prilenix/guider_details.html";
        Intent intent=getIntent();
        final Bundle bundle=intent.getExtras();
        bundle.getString("type");
        // The intent must carry a Contact under "contact". If it does not, contact.memberId on the
        // next line throws.
        contact=bundle.getParcelable("contact");
        // For example, memberId 42 gives ".../product/prilenix/guider_details.html?guiderId=42".
        url=url+"?guiderId="+contact.memberId;
        initData();
    }

    private void initData(){
        updateUI(false,null);
        loadUrl();
        // Asks for the first page (pageNo 0) of up to 10 products.
        getProductListAsync(null,0,10);
    }

    /**
     * With isShow false, the button just shows the stored isCollected state. With isShow true, the
     * state is flipped: 0 becomes 1 and shows favorited, 1 becomes 0 and shows unfavorite, and msg
     * is shown as a toast.
     */
    private void updateUI(boolean isShow,String msg){
        if(isShow){
            if(contact.isCollected==0){
                btn_collect.setBackgroundResource(R.drawable.favorited);
                contact.isCollected=1;
                showToast(""+msg);
            }else{
                btn_collect.setBackgroundResource(R.drawable.unfavorite);
                contact.isCollected=0;
                showToast(""+msg);
            }
        }else{
            if(contact.isCollected==1){
                btn_collect.setBackgroundResource(R.drawable.favorited);
            }else{
                btn_collect.setBackgroundResource(R.drawable.unfavorite);
            }
        }
    }

    /**
     * 设置标题栏
     */
    private void setActionBarView(){
        View view=getGDActionBar().setTitleView(R.layout.webview_title_layout);
        TextView tv_back=(TextView) view.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_collect=(Button) view.findViewById(R.id.btn_collect);
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not change here. The icon only flips when onNetFinished gets a
                // successful result for id 982 and calls updateUI(true, …).
                favarite(contact);
            }
        });

        TextView textView=(TextView) view.findViewById(R.id.title);
        textView.setText("详情");

    }

    private void initViews(){
        rl_detail=(RelativeLayout) findViewById(R.id.rl_detail);
        wv_buiness_details=(WebView) findViewById(R.id.wv_buiness_details);
        ll_ask=(LinearLayout) findViewById(R.id.ll_ask);
        ll_select_product_list=(LinearLayout) findViewById(R.id.ll_select_product_list);
        ll_container_btn=(LinearLayout) findViewById(R.id.ll_container_btn);

        btn_online_ask=(Button) findViewById(R.id.btn_online_ask);
        btn_online_ask.setOnClickListener(this);

        btn_call_ask=(Button) findViewById(R.id.btn_call_ask);
        btn_call_ask.setOnClickListener(this);

        btn_cancle=(Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);

        ll_chat_line=(LinearLayout) findViewById(R.id.ll_chat_line);
        ll_chat_line.setOnClickListener(this);

        /*默认订购界面*/
        edit_order_btn=(Button) findViewById(R.id.edit_order_btn);
        edit_order_btn.setOnClickListener(this);
        chat_line_btn=(Button) findViewById(R.id.chat_line_btn);
        chat_line_btn.setOnClickListener(this);
        chat_line_iv=(ImageView) findViewById(R.id.chat_line_iv);
        chat_line_iv.setOnClickListener(this);
        // Inflated with no parent. The same instance is removed from and added back to rl_detail
        // by each page callback.
        emptyView= (EmptyView) LayoutInflater.from(this).inflate(R.layout.empty_view, null);

        /*有多个产品时供用户选择产品*/
        btn_selected_cancle=(Button) findViewById(R.id.btn_selected_cancle);
        btn_selected_cancle.setOnClickListener(this);

        btn_check_order=(Button) findViewById(R.id.btn_check_order);
        btn_check_order.setOnClickListener(this);

        lv_product_list=(ListView) findViewById(R.id.lv_product_list);
        // The activity is both the context and the ItemClickListener, so a selection in the picker
        // sets pos through itemClick.
        gpAdapter=new TYGuigerProductListAdapter(this,this);
        lv_product_list.setAdapter(gpAdapter);
    }

    private void loadUrl(){
        WebSettings webSettings=wv_buiness_details.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wv_buiness_details.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, so navigation stays inside the
                // activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page starts clean, and the order buttons and favorite stay hidden until
                // onPageFinished decides the outcome.
                loadError=false;
                emptyView.setEmptyView(3);
                rl_detail.setVisibility(View.GONE);
                rl_detail.removeAllViews();
                rl_detail.addView(emptyView);
                ll_container_btn.setVisibility(View.GONE);
                btn_collect.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // loadError is set by onReceivedError or by an "error" title of this page; each
                // page start clears it.
                if(!loadError){
                    // On success the empty view is hidden and the buttons reappear.
                    rl_detail.setVisibility(View.GONE);
                    wv_buiness_details.setEnabled(true);
                    ll_container_btn.setVisibility(View.VISIBLE);
                    btn_collect.setVisibility(View.VISIBLE);
                }else{
                    rl_detail.removeAllViews();
                    // State 2 carries the "page lost" message. Making rl_detail visible puts it
                    // over the WebView, while the buttons stay hidden from onPageStarted.
                    emptyView.setEmptyView(2,"您找的页面暂时走丢了...");
                    rl_detail.addView(emptyView);
                    rl_detail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This sets the flag that onPageFinished checks when the load ends.
                loadError=true;
            }
        });

        wv_buiness_details.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if(!TextUtils.isEmpty(title)){
                    // The match ignores case, so a page titled "Server Error" also counts as a
                    // failed load.
                    if(title.toLowerCase().contains("error")){
                        loadError=true;
                    }
                }
            }
        });
        wv_buiness_details.loadUrl(url);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        // Every branch falls through to super.onEvent, whose return value is returned.
        // synchronized makes click events on this activity run one at a time.
        switch (id) {
            case R.id.chat_line_btn://定制路线
            case R.id.ll_chat_line://定制路线
            case R.id.chat_line_iv:
                ll_ask.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_order_btn://立即下单
                if(confirmLogin(id)){
                    // With more than one product the picker opens. With exactly one, it is ordered
                    // directly. With a null or empty list, a toast says the guider offers no
                    // service yet.
                    if(products!=null&&products.size()>1){
                        ll_select_product_list.setVisibility(View.VISIBLE);
                    }else if(products!=null&&products.size()==1){
                        product=(Product) products.get(0);
                        try {
                            // A price that does not parse as a float, such as "abc", throws, and
                            // the catch only prints it. No order screen opens, but the picker is
                            // still hidden below.
                            float pric=Float.parseFloat(product.price);
                            startActivity(OrderEditActivity.getIntent(this, product.id,product.name, id,contact.nickName,pric));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ll_select_product_list.setVisibility(View.GONE);
                    }else{
                        showToast("该导游目前还没有提供相关服务");
                    }
                }
                break;
            case R.id.btn_online_ask://在线问问
                if(confirmLogin(id)){
                    // Chat opens if at least one of huanxinId or userCode is non-empty. The toast
                    // shows only when both are empty. The ask panel closes afterwards whether or
                    // not login is confirmed.
                    if(!(TextUtils.isEmpty(contact.huanxinId) && TextUtils.isEmpty(contact.userCode))){
                        chat(contact.huanxinId,contact.userCode,contact.memberId,contact.nickName,contact.logoUrl,true);
                    }else{
                        showToast("当前用户正忙，请稍后联系");
                    }
                }
                ll_ask.setVisibility(View.GONE);
                break;
            case R.id.btn_call_ask://电话咨询
                if(!TextUtils.isEmpty(contact.mobile)){
                    // The builder is made once and reused on later clicks. Its title and dial
                    // action read contact.mobile.
                    if(dialog==null){
                        dialog=new GDAlertDialog.Builder(this);
                        dialog.setTitle("呼叫 "+contact.mobile);
                        dialog.setTitleOnly(true);
                        dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + contact.mobile);
                                intent.setData(data);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    GDAlertDialog callDialog = dialog.create();
                    // The dialog can only be closed by its two buttons, not by back or an outside
                    // tap.
                    callDialog.setCancelable(false);//设置不能取消
                    callDialog.show();
                }else{
                    showToast("当前用户正忙，请稍后联系");
                }
                ll_ask.setVisibility(View.GONE);
                break;
            case R.id.btn_cancle://取消
                ll_ask.setVisibility(View.GONE);
                break;

            case R.id.btn_selected_cancle://取消
                ll_select_product_list.setVisibility(View.GONE);
                break;
            case R.id.btn_check_order:// 立即下单
                // pos stays -1 until the picker reports a row through itemClick, so confirming
                // with nothing picked does nothing.
                if (confirmLogin(id) && pos >= 0) {
                    //代表订购的是第pos个产品.
                    product = (Product) products.get(pos);
                    try {
                        float pric = Float.parseFloat(product.price);
                        startActivity(OrderEditActivity.getIntent(this, product.id, product.name, id, contact.nickName, pric));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ll_select_product_list.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_mentor_apply_guide://导游申请入驻
                // The new screen opens and this one closes.
                startActivity(MentorApplyActivity.getIntent(this));
                finish();
                break;
        }
        return super.onEvent(id);
    }

    @Override
    public void onBackPressed() {
        // Back closes the picker first, then the ask panel, and only then leaves the activity.
        if(ll_select_product_list.getVisibility()==View.VISIBLE){
            ll_select_product_list.setVisibility(View.GONE);
        }else if(ll_ask.getVisibility()==View.VISIBLE){
            ll_ask.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    /*查看导游下所属的所有产品*/
    private void getProductListAsync(final String type, final int pageNo, final int pageSize) {
        // Task id 979 is the id that onNetFinished handles for the product list.
        addTask(979, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult param) {
                return refreshList(type,pageNo,pageSize);
            }
        });
    }

    private Object refreshList(String type,int pageNo,int pageSize) {
        // Stays null if the call throws. onNetFinished treats that as a failure and falls back to
        // the cache.
        Object result = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("memberId","" + contact.memberId);
            // The type argument is not sent; the request always uses "1".
            params.put("type", "1");//1 服务项目
            params.put("cityId", mApp.mCity.areaId);
            // This runs inside the network task, not on the UI thread. Results are delivered to
            // onNetFinished.
            result = mApp.getWebServiceController("demo").listContents(Product.class.getSimpleName(),pageNo,pageSize,params,false,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onNetFinished(int id, int internalErrorCode, ResponseResult result) {
            switch (id){
                case 979:
                    // The parent's handling is called only for 979. Case 982 skips it.
                    super.onNetFinished(id, internalErrorCode, result);
                    if(result!=null&&result.code==0){
                        // The key is "GuiderProduct" + "5" + the guider's memberId, so a failed
                        // request shows only the last list saved for this guider.
                        DataCache.save(result.mContent,GUIDER_PRODUCT+searchBCType+contact.memberId);
                        // After saving, the list is read back from the cache, so both branches
                        // fill the adapter the same way.
                        products=DataCache.loadList(Product.class,GUIDER_PRODUCT+searchBCType+contact.memberId);
                        gpAdapter.setData(products);
                        gpAdapter.notifyDataSetChanged();
                    }else{
                        // On failure or null, the last saved list for this guider is shown
                        // instead.
                        products=DataCache.loadList(Product.class,GUIDER_PRODUCT+searchBCType+contact.memberId);
                        gpAdapter.setData(products);
                        gpAdapter.notifyDataSetChanged();
                    }
                    break;
                case 982:
                    // A successful 982 flips the favorite icon and shows the server's message. A
                    // failure leaves the icon as it was.
                    if(result!=null&&result.code==0){
                        updateUI(true,result.msg);
                    }
                    break;
           }
    }

    /**
     * Index of the product chosen in the picker. -1 means nothing is chosen yet.
     */
    int pos=-1;
    @Override
    public void itemClick(int position, Object object) {
        pos=position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoadApp.removeActivity(this);
    }
}
