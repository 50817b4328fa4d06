/*
 * Base screen that forwards each lifecycle callback to a RoadActivityWrapper before calling the
 * framework, so exit flags, home and login checks, and back handling live in the wrapper. On
 * resume and pause it also opens and closes analytics page and session timing under the page name
 * set in onCreate. On destroy it walks the content view tree to detach drawables and clear image
 * bitmaps. The rest are helpers for toasts, inflation, the soft keyboard and returning results,
 * plus forwarding of touches and keys to a hosting parent activity.
 */
package com.evrira.base.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity
        extends FragmentActivity
        implements IRoadActivity {
    private static final String TAG = "BaseActivity";
    private static final boolean DEBUG = true;

    /**
     * Built at field initialisation, before onCreate, with this activity serving as both the host
     * and the IRoadActivity callbacks.
     */
    private RoadActivityWrapper mWrapper = new RoadActivityWrapper(this, this);

    /**
     * Null until onCreate casts the application into it.
     */
    public RoadApp mApp;
    /**
     * Replaced in onCreate by the runtime class name, so analytics report each subclass under its
     * own name.
     */
    public String mPageName = TAG;

    /**
     * Message codes for handlers: show and close, and finished and error, each pair one magnitude
     * with opposite signs.
     */
    public static final int Handler_ShowProgress_Code = 1000;
    public static final int Handler_CloseProgress_Code = -1000;
    public static final int Handler_Finished_Code = 2000;
    public static final int Handler_Error_Code = -2000;
    public static final int Handler_Progress_Code = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mApp = (RoadApp) RoadApp.getApplication();
        mPageName = getClass().getName();
        mWrapper.onCreate(savedInstanceState);

        // The framework only accepts a window feature before content is set, so subclasses must
        // call setContentView after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DEBUG) {
            LogUtils.v(TAG, "onNewIntent");
        }

        mWrapper.onNewIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        if (DEBUG) {
            LogUtils.v(TAG, "onStart");
        }

        mWrapper.onStart();

        super.onStart();
    }

    @Override
    protected void onResume() {
        if (DEBUG) {
            LogUtils.v(TAG, "onResume");
        }
        mWrapper.onResume();

        super.onResume();

        // Paired with onPageEnd and onPause in onPause, which use the same mPageName.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        if (DEBUG) {
            LogUtils.v(TAG, "onPause");
        }

        mWrapper.onPause();

        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        if (DEBUG) {
            LogUtils.v(TAG, "onStop");
        }

        mWrapper.onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) {
            LogUtils.v(TAG, "onDestroy");
        }

        mWrapper.onDestroy();

        super.onDestroy();
        // Runs after super.onDestroy; any Throwable is logged and swallowed, so cleanup never
        // breaks destruction.
        try {
            unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
        } catch (Throwable t) {
            LogUtils.e("MainActivity", "Failed to unbind from the service", t);
        }
    }

    protected void checkStatus() {
        if (DEBUG) {
            LogUtils.v(TAG, "checkStatus");
        }

        mWrapper.checkStatus();
    }

    protected void checkStatusForHomePage() {
        if (DEBUG) {
            LogUtils.v(TAG, "checkStatus");
        }

        mWrapper.checkStatusForHomePage();
    }

    protected boolean isHomeActivity() {
        return mWrapper.isHomeActivity();
    }

    protected boolean isLoginActivity() {
        return mWrapper.isLoginActivity();
    }

    @Override
    public void onBackPressed() {
        if (DEBUG) {
            LogUtils.v(TAG, "onBackPressed");
        }

        // Super is not called, so the default finish does not happen here; the wrapper exits from
        // the home screen and goes back everywhere else.
        mWrapper.onBackPressed();
    }

    @Override
    public String onSetTitle() {
        // Any caller gets UnsupportedOperationException unless a subclass overrides this, and the
        // same holds for onSetContentView.
        throw new UnsupportedOperationException();
    }

    @Override
    public int onSetContentView() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startActivity(Intent intent) {
        if (DEBUG) {
            LogUtils.v(TAG, "startActivity");
        }

        super.startActivity(intent);
    }

    @Override
    public void finish() {
        if (DEBUG) {
            LogUtils.v(TAG, "finish");
        }

        super.finish();
    }

    /**
     * Content extra from the launching intent, read in the wrapper's onCreate; it is null if the
     * extra was absent and empty before onCreate.
     */
    public String getContent() {
        return mWrapper.getContent();
    }

    protected void onBackAction() {
        finish();
    }

    protected void onBackAction(int resultCode) {
        setResult(resultCode);
        finish();
    }

    protected void onBackAction(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

    protected View inflate(int res) {
        // A null root means the layout's root params are not resolved against a parent, so the
        // caller must attach the view itself.
        return LayoutInflater.from(this).inflate(res, null);
    }

    public void hideInputPanel(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED, which is the
        // flag showInputPanel uses.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showInputPanel(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 当activity处于ActivityGroup的子节点时,交给ActivityGroup处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The parent's return value is ignored; this activity still handles the event and
            // returns its own result.
            getParent().onTouchEvent(event);
        } catch (Exception e) {
            // not hosted in a parent activity
        }

        return super.onTouchEvent(event);
    }

    /**
     * 当activity处于ActivityGroup的子节点时,交给ActivityGroup处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // As with touches, the parent sees the key first and its result is dropped.
            getParent().onKeyDown(keyCode, event);
        } catch (Exception e) {
            // not hosted in a parent activity
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recursively detaches drawables so the view tree can be released, visiting children
     * depth-first before their group is emptied.
     */
    private void unbindDrawables(View view) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Recursion happens before removeAllViews, since emptying the group first would leave
            // nothing to visit.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView rejects removeAllViews with UnsupportedOperationException, so its
            // children are left attached.
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(null);
        }
    }
}
