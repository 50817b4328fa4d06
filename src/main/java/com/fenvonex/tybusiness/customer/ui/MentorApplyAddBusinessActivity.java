/*
 * Collects a name and an address for a new place, with the name prefilled from a keyword passed in
 * the launching intent. A valid commit builds a Business from the trimmed text and appends it to
 * the logged-in user's businesses list, creating the list when it is absent. The screen then
 * finishes with RESULT_OK. The name is checked before the address, so only one error toast shows
 * at a time.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.data.Business;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.List;

public class MentorApplyAddBusinessActivity extends GDActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText addressEdit;

    private Button nextBtn;
    private String keyWord;

    /**
     * Stores the keyword under "keyWord", the key onCreate reads back. This static helper only
     * builds the intent, while the no-argument getIntent() in onCreate returns the intent that
     * started the activity.
     */
    public static Intent getIntent(Context context, String keyWord) {
        Intent intent = new Intent(context, MentorApplyAddBusinessActivity.class);
        intent.putExtra("keyWord", keyWord);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarContentView(R.layout.activity_mentor_apply_add_business);
        getGDActionBar().setTitle("添加场所");

        keyWord = getIntent().getStringExtra("keyWord");

        nameEdit = (EditText) findViewById(R.id.business_name);
        addressEdit = (EditText) findViewById(R.id.business_address);
        nextBtn = (Button) findViewById(R.id.commit_btn);

        // A null keyword leaves the name field empty.
        nameEdit.setText(keyWord);
        nextBtn.setOnClickListener(this);

    }

    @Override
    public boolean onEvent(int eventId) {
        switch (eventId)
        {
            case R.id.commit_btn:
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()))
                {
                    showToast("请输入您要添加的场所名称");
                }
                else if(TextUtils.isEmpty(addressEdit.getText().toString().trim()))
                {
                    showToast("请输入您要添加的场所地址");
                }
                else
                {
                    Business business = new Business();
                    business.shopsName = nameEdit.getText().toString().trim();
                    business.address = addressEdit.getText().toString().trim();
                    // With no logged-in user nothing is saved, no message is shown and the screen
                    // stays open.
                    if(mApp.mUserInfo != null)
                    {
                        if(mApp.mUserInfo.businesses != null)
                            mApp.mUserInfo.businesses.add(business);
                        else
                        {
                            List<Business> businesses = new ArrayList<Business>();
                            businesses.add(business);
                            mApp.mUserInfo.businesses = businesses;
                        }
                        // RESULT_OK tells the caller that the user's businesses list now holds the
                        // new entry; the Business itself is not put in a result intent.
                        setResult(RESULT_OK);
                        finish();
                    }

                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!onActivityResultInner(requestCode, resultCode, data)) {
            // Cancelled results are ignored; for the request R.id.commit, the request code is
            // passed to onEvent as if that id had been clicked.
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            switch (requestCode) {
                case R.id.commit:
                    onEvent(requestCode);
                    break;

            }
        }
    }
}
