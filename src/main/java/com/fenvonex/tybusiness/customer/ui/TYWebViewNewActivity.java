/*
 * Shows a web page in a WebView and routes some of its links to native screens. The launch intent
 * carries the URL, a title and a flag that controls the mentor-apply button, and the page's own
 * title later replaces the bar title. While a page loads, MyWebViewClient covers it with an
 * EmptyView, and uses the shared loadError flag to switch to an error state when loading or SSL
 * fails. Link clicks are all handled in code: product and member links open native activities,
 * mail and phone links go to the system, a recharge link opens a new copy of this screen, and the
 * rest load in place. Back and home step through page history before closing.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class TYWebViewNewActivity extends GDActivity {
    private static final int WALLETRECHAGE = 1;
    private WebView webView;
    private LinearLayout layoutView;
    private String url, title;
    private LinearLayout ll_details;
    private EmptyView emptyView;
    /**
     * The error callbacks set this flag, each page start clears it, and onPageFinished reads it to
     * choose between the page and the error view.
     */
    private boolean loadError = false;
    TextView tv_title;
    private boolean isVisity = false; // 是否显示申请导师按钮

    public static Intent getIntent(Context context, String url, String title, boolean isVisity){
        Intent intent = new Intent(context, TYWebViewNewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isVisity", isVisity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_menotr_apply_guide);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        isVisity = getIntent().getBooleanExtra("isVisity", false);
        initView();
    }

    /**
     * Puts in a custom title view with a blank back label and the back arrow. The drawable's
     * bounds must be set because setCompoundDrawables draws it only within them.
     */
    private void setActionBarView(){
        View view = getGDActionBar().setTitleView(R.layout.back_title_view);
        TextView tv_back = (TextView) view
                .findViewById(R.id.tv_back);
        tv_back.setText(" ");

        Drawable drawableLeft = getResources().getDrawable(
                R.drawable.title_back);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                drawableLeft.getMinimumHeight());
        tv_back.setCompoundDrawables(drawableLeft, null, null, null);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tv_title = (TextView) view
                .findViewById(R.id.title);
    }

    private void initView() {
        ll_details = (LinearLayout)findViewById(R.id.ll_details);
        layoutView = (LinearLayout) findViewById(R.id.layout_view);
        Button btnMentorApply = (Button) findViewById(R.id.btn_mentor_apply_guide);
        btnMentorApply.setOnClickListener(this);
        if (isVisity){
            btnMentorApply.setVisibility(View.VISIBLE);
        } else {
            btnMentorApply.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.vb_mentor_apply_guide);

        WebSettings setting = webView.getSettings();
        String cacheDirPath = getCacheDir().getAbsolutePath();
        setting.setAppCachePath(cacheDirPath);
        setting.setAppCacheEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (TextUtils.isEmpty(s) || s.toLowerCase().contains("error")){
                    return;
                }
                setTitle(""+s);
            }
        });
        //load服务器端一个页面
        webView.loadUrl(url);

        // Inflated once and reused by the client callbacks as the loading and error overlay inside
        // ll_details.
        emptyView = (EmptyView) LayoutInflater.from(this).inflate(R.layout.empty_view, null);

    }

    private class MyWebViewClient extends WebViewClient{

        private Context mContext;

        public MyWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            loadError = false;
            emptyView.setEmptyView(3);
            ll_details.setVisibility(View.VISIBLE);
            ll_details.removeAllViews();
            ll_details.addView(emptyView);
            webView.setEnabled(false);
            super.onPageStarted(view, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (!TextUtils.isEmpty(s.trim())){
                if (s.contains("isBiz=0")) {
                    s = s.replace("isBiz=0", "isBiz=1");
                }
                if (s.contains("item_details.html")){ //跳转产品详情
                    // A non-empty productId is required and must parse as a long. A non-numeric id
                    // throws, the exception is caught, and nothing opens.
                    HashMap paramsMap = getParamsMap(s, "utf-8");
                    if (paramsMap != null && paramsMap.get("productId") != null
                            && !TextUtils.isEmpty(paramsMap.get("productId").toString())){
                        try {
                            Intent intent = new Intent(TYWebViewNewActivity.this, TYProductDetailsActivity.class);
                            intent.putExtra("productId",
                                    Long.parseLong(paramsMap.get("productId").toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (s.contains("guider_details.html")){ // 跳转会员主页
                    // The member page opens only when memberId is present and non-empty, and the
                    // id is passed on as a string.
                    HashMap paramsMap = getParamsMap(s, "utf-8");
                    if (paramsMap != null && paramsMap.get("memberId") != null
                            && !TextUtils.isEmpty(paramsMap.get("memberId").toString())){
                        Intent intent = new Intent(TYWebViewNewActivity.this, TYPersonInfoActivity.class);
                        intent.putExtra("memberId", paramsMap.get("memberId").toString());
                        startActivity(intent);
                    }

                } else if (s.startsWith("mailto:") || s.startsWith("tel:")){ //处理邮箱以及电话跳转
                    // If no app handles the mail or phone URI, the exception is caught and the
                    // click does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                } else if (s.trim().contains("/app/recharge_desc.html")) {
                   // Opens a new copy of this screen at the fixed web_url base instead of the
                   // clicked URL, with the mentor button hidden.
                   startActivity(TYWebViewNewActivity.getIntent(TYWebViewNewActivity.this, getApplicationContext().getResources().getString(R.string.web_url) + "/app/recharge_desc.html", "充值协议", false));
                } else {
                    // Any other link loads in place, which starts the onPageStarted cycle again.
                    webView.loadUrl(s);
                }

            }

            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (!loadError){
                webView.setEnabled(true);
                ll_details.setVisibility(View.GONE);
            } else {
                ll_details.removeAllViews();
                emptyView.setEmptyView(2, "您找的页面暂时走丢了...");
                ll_details.addView(emptyView);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            loadError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            loadError = true;
            sslErrorHandler.cancel();
        }
    }

    @Override
    public synchronized boolean onEvent(int itemId) {
        switch (itemId){
            case R.id.gd_action_bar_home_item:{
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
            break;
            case R.id.btn_mentor_apply_guide:{
                startActivity(MentorApplyActivity.getIntent(this));
                finish();
            }
            break;
        }
        return super.onEvent(itemId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutView != null && webView!= null){
            layoutView.removeView(webView);
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case WALLETRECHAGE:{
                    finish();
                }
                break;

            }
        }
    }

@Override
public void onBackPressed() {
    if (webView.canGoBack()){
        webView.goBack();
    } else {
        super.onBackPressed();
    }
}
}
