/*
 * Contact list screen that, after the parent's onCreate, installs a ContactMentorListAdapter with
 * itself as both context and click listener.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 用户列表
 */
public class ContactMentorListActivity extends ContactListActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new ContactMentorListAdapter(this, this);
        setListAdapter(mAdapter);
    }
}
