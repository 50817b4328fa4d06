/*
 * Holds the lifecycle behaviour shared by BaseActivity: it reads the title and content extras,
 * decides whether the host is the app's home or login screen, and acts on an EXIT boolean extra.
 * An EXIT flag finishes an activity that receives it as a new intent and finishes the login
 * activity on start. The home screen consumes the flag on resume and on destroy. Back presses go
 * to the application, which exits from home and goes back elsewhere. Every instance shares one
 * static font scale.
 */
package com.evrira.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvonex.tybusiness.customer.ui.TYIndexActivity;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.RoadApp;

public class RoadActivityWrapper {
    private static final String TAG = "ActivityWrapper";

    private static final boolean DEBUG = true;

    /**
     * A value of -1 marks that no wrapper has run onCreate yet; after that it holds the last scale
     * seen, so 1.0 followed by 1.15 counts as a change.
     */
    private static float sLastFontScale = -1.0f;

    public static final String TITLE_EXTRA = "title_extra";
    public static final String CONTENT_EXTRA = "content_extra";

    private Activity mActivity;
    private IRoadActivity mInterface;
    private RoadApp mApp;

    protected String mTitle = new String(TAG);
    /**
     * Empty only until onCreate, which may set it to null when the extra is missing.
     */
    protected String mContent = "";

    public RoadActivityWrapper(Activity activity, IRoadActivity override) {
        mActivity = activity;
        mInterface = override;
        // Taken when the wrapper is built, which in BaseActivity happens before the activity's
        // onCreate.
        mApp = RoadApp.getApplication();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onCreate");
        }

        float fontScale = mActivity.getResources().getConfiguration().fontScale;
        if (sLastFontScale != -1.0f
                && sLastFontScale != fontScale) {
            onFontScaleChangeDetected();
        }

        sLastFontScale = fontScale;

        Intent intent = mActivity.getIntent();
        // TYIndexActivity keeps the default title and empty content, whatever its intent carries.
        if (!(mActivity instanceof TYIndexActivity)) {
            if (null != intent) {
                String title = intent.getStringExtra(TITLE_EXTRA);
                if (null != title) {
                    mTitle = title;
                }

                mContent = intent.getStringExtra(CONTENT_EXTRA);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onNewIntent");
        }

        // The flag is removed from the delivered intent before the activity finishes.
        if (intent.getBooleanExtra("EXIT", false)) {
            if (DEBUG) {
                LogUtils.v(TAG, mActivity.getClass().getName() + ": onNewIntent finish");
            }

            intent.removeExtra("EXIT");
            mActivity.finish();
        }
    }

    public void onStart() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onStart");
        }

        // Only the login activity is finished here, and only on its own launching intent's flag.
        if (isLoginActivity()) {
            if (mActivity.getIntent().getBooleanExtra("EXIT", false)) {
                mActivity.finish();
            }
        }
    }

    public void onResume() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onResume");
        }

        // Home screens, including children of a group hosted by one, take the home-page check.
        if (isHomeActivity()) {
            checkStatusForHomePage();
        } else {
            checkStatus();
        }
    }

    public void onPause() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onPause");
        }
    }

    public void onStop() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onStop");
        }
    }

    public void onDestroy() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onDestroy");
        }

        if (isHomeActivity()) {
            // Home teardown consumes the EXIT flag and resets the app status to 0.
            mActivity.getIntent().removeExtra("EXIT");
            mApp.setAppStatus(0);
        }
    }

    public void checkStatus() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": checkStatus");
        }


    }

    public void checkStatusForHomePage() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": checkStatusForHomePage");
        }

        boolean bExit = mActivity.getIntent().getBooleanExtra("EXIT", false);
        // With no EXIT flag the app status is read; otherwise the flag is removed, so the next
        // resume reads the status.
        if (!bExit) {
           mApp.getAppStatus();
        } else {
            mActivity.getIntent().removeExtra("EXIT");
        }
    }

    public boolean isHomeActivity() {
        // Walks getParent up to the outermost activity: a child C inside a group G that has no
        // parent is judged by G's class.
        Activity parent = mActivity;
        Activity activity = parent.getParent();
        while (activity != null) {
            parent = activity;
            activity = parent.getParent();
        }
        return mApp.getHomeActivity().isInstance(parent);
    }

    public boolean isLoginActivity() {
        // Unlike isHomeActivity, this checks only this activity and not its parents.
        return mApp.getLoginActivity().isInstance(mActivity);
    }

    public void onBackPressed() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": onBackPressed");
        }

        if(isHomeActivity()){
            mApp.doExit(mActivity);
        }
        else {
            mApp.doBack(mActivity);
        }


    }

    private void onFontScaleChangeDetected() {

    }

    /**
     * Only logs; this neither starts an activity nor, in finish, ends one.
     */
    public void startActivity(Intent intent) {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": startActivity (" + intent + ")");
        }
    }

    public void finish() {
        if (DEBUG) {
            LogUtils.v(TAG, mActivity.getClass().getName() + ": finish");
        }
    }

    public String getContent() {
        return mContent;
    }
}
