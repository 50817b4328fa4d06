/*
 * Shows a web page for a package item with an optional pay bar under it. getIntent packs the URL,
 * title, ids and a visibility flag as extras; onCreate reads them back, sets the title and calls
 * initView, which shows or hides the pay bar and loads the URL into the WebView. A pay tap reaches
 * onEvent, and a successful result for the WALLETRECHAGE request closes the screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class WebViewSetMealActivity extends GDActivity {
	
	private boolean isVisity; 
    private WebView webView;
    private String id;
    /**
     * 项目名称
     */
    private String title;
    private String url;
    private int sellsNumber;
    private static final int WALLETRECHAGE=0X1;
    private String memberId;
    private String shopId;
     /** 功能简述：启动此Activity的intent
     * @param context
     * @param url
     * @param id
     * @param title
     * @param sellsNumber
     * @param shopId
     * @param memberId
     * @param isVisity
     * @return Intent
     */
	public static Intent getIntent(Context context,String url,String id,String title,int sellsNumber,String shopId,String memberId,boolean isVisity){
		Intent intent =new Intent(context, WebViewSetMealActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("sellsNumber",sellsNumber);
		intent.putExtra("memberId", memberId);
		intent.putExtra("shopId", shopId);
		intent.putExtra("isVisity",isVisity);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_set_meal_webview);
		url=getIntent().getStringExtra("url");
		id=getIntent().getStringExtra("id");	
		title=getIntent().getStringExtra("title");
		sellsNumber=getIntent().getIntExtra("sellsNumber", 0);
		memberId=getIntent().getStringExtra("memberId");
		shopId=getIntent().getStringExtra("shopId");
		isVisity=getIntent().getBooleanExtra("isVisity", false);
		setTitle(title);
		initView();

	}
	private void initView() {
	LinearLayout payLayout=(LinearLayout) findViewById(R.id.pay_layout);
		TextView purchaseNumberText=(TextView) findViewById(R.id.purchase_number_text);
		Button mentorApplyButton=(Button) findViewById(R.id.pay_btn);
		mentorApplyButton.setOnClickListener(this);
		// The pay bar is shown only when the isVisity extra is true; it defaults to false when not
		// passed.
		if (isVisity) {
			payLayout.setVisibility(View.VISIBLE);
		}else{
			payLayout.setVisibility(View.GONE);
		}
		webView=(WebView) findViewById(R.id.webview);
		// JavaScript and file access are turned on and the cache is bypassed, so each open fetches
		// the page again.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
	}
	@Override
	public synchronized boolean onEvent(int eventId) {
		boolean result=true;
		switch (eventId) {
		case R.id.pay_btn:
			// With no member id the tap is consumed here and returned as true without reaching
			// super.onEvent; otherwise the dialog is shown and the event still falls through to
			// the parent handler.
			if (TextUtils.isEmpty(memberId)) {
				return result;
			}
			// The dialog is built with an empty title, and the request id and owner text arguments
			// are not used by reminderDalog.
			reminderDalog("", 0, "", true);
			break;
		default:
			break;
		}
		result = super.onEvent(eventId);
		return result;
			
			
		}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WALLETRECHAGE:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
	private void reminderDalog(String title,int requestId,String alipayOwner,boolean isAlipayOwner){
		ReminderDialog dialog=new ReminderDialog(this, title, "确定", "", isAlipayOwner, new ReminderDialog.OnReminderClickListener() {
			@Override
			public void onReminderClick(View v) {
				// The OK case does nothing, so tapping either button only has the dialog's own
				// effect.
				switch (v.getId()) {
				case R.id.dialog_ok:
					
					break;
				default:
					break;
				}
			}
		});
		dialog.show();
	}
}
