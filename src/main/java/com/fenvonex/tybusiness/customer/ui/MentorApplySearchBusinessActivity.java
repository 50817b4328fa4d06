/*
 * Lets the user type a shop keyword and opens the search results for the current city. The
 * action-bar search item leads to search(), which rejects blank input, hides the keyboard, checks
 * the network connection, and starts MentorApplySearchResultActivity with request code RESULT.
 * When that screen returns RESULT_OK, this one finishes too, so picking or adding a shop closes
 * both screens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class MentorApplySearchBusinessActivity extends GDActivity {

    /**
     * Request code for the results screen, matched again in onActivityResult.
     */
    private static final int RESULT = 1;
    private EditText editText;
    private TextView currentCity;

    public static Intent getIntent(Context context) {
        Intent intnt = new Intent(context, MentorApplySearchBusinessActivity.class);
        return intnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActionBarItem("搜索", R.id.search);
        // The search field is found inside the custom title view placed in the action bar, not in
        // the content layout.
        editText = (EditText) getGDActionBar().setTitleView(R.layout.activity_mentor_apply_search_business_top).findViewById(R.id.et_search_key);
        currentCity = (TextView) findViewById(R.id.currrent_city);
        // The label shows mApp.mCity.areaName, the city used for the search.
        currentCity.setText("当前搜索城市：" + mApp.mCity.areaName);

    }

    @Override
    public int createLayout() {
        return R.layout.activity_mentor_apply_search_business;
    }

    private void search() {
        // The input is trimmed, so "   " counts as empty, and the same trimmed text is passed on
        // as the keyword.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            showToast("请输入关键字");
        } else {
            hideInputPanel(editText);
            if (NetTools.isConnect(this)) {
                startActivityForResult(MentorApplySearchResultActivity.getIntent(this, editText.getText().toString().trim()), RESULT);
            } else {
                showToast("请检查网络连接");
            }
        }
    }

    @Override
    public boolean onEvent(int id) {
        boolean result = true;

        switch (id) {
            case R.id.search:
                search();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or any other request code, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
