/*
 * Lets a user pick a receiving merchant, enter a room number and an amount, and open a WeChat or
 * Alipay collection code page. On creation it loads the merchant list in the background.
 * onNetFinished stores the list and auto-selects the merchant when there is exactly one; otherwise
 * the user chooses through the popup, which calls back onSelectMerchantPopu. Both payment buttons
 * need a selected merchant in the business field before they launch. A successful result from the
 * code page closes this screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.wigdet.QuickCollectionSelectMerchantPopu;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Description:快捷收款设置
 */

public class QuickCollectionCreateActivity extends GDActivity implements QuickCollectionSelectMerchantPopu.OnSelectMerchantPopuListener {
    private ImageView bananer; //顶部广告图
    private EditText collectionAmountEdit; //收款金额
    private EditText collectionbalconyText; //包厢
    private LinearLayout dropDownLayout; //下拉列表
    private LinearLayout collectionMerchantLayout; //收款商户
    private TextView collectionMerchantText; //收款商户
    private Button commitBtnWx; //微信收款按钮
    private Button commitBtnZfb; //支付宝收款按钮
    private final static int NET_REQ_SHOP_LIST = 110; //服务器通迅请求商户列表
    /**
     * Set either by onNetFinished for a single-merchant list or by the popup callback; the payment
     * buttons refuse to continue while it is null.
     */
    private Business business; //商户

    /**
     * Request code for the WeChat code page; onActivityResult matches it to close this screen.
     */
    private final static int TWO_DIMENSION_CODE = 1;
    /**
     * Request code for the Alipay code page, handled the same way as the WeChat one.
     */
    private final static int TWO_ZFB_CODE = 2;
    /**
     * Merchant list from the last successful response; stays null until the network reply arrives,
     * so the picker shows a toast before then.
     */
    private List<Business> list;


    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, QuickCollectionCreateActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.activity_quick_collection_setting);
        setTitle("快捷收款");
        bananer = (ImageView) findViewById(R.id.quick_collection_banner_image);
        collectionMerchantLayout = (LinearLayout) findViewById(R.id.collection_merchant_layout);
        collectionMerchantText = (TextView) findViewById(R.id.collection_merchant_text);
        collectionbalconyText = (EditText) findViewById(R.id.collection_balcony_text);
        collectionAmountEdit = (EditText) findViewById(R.id.collection_amount_text);
        dropDownLayout = (LinearLayout) findViewById(R.id.drop_down_layout);
        commitBtnWx = (Button) findViewById(R.id.commit_btn_wx);
        commitBtnZfb = (Button) findViewById(R.id.commit_btn_zfb);

        // The ids switched on in onEvent are those of the views registered here with this activity
        // as listener.
        collectionMerchantLayout.setOnClickListener(this);
        commitBtnWx.setOnClickListener(this);
        commitBtnZfb.setOnClickListener(this);
        bananer.setOnClickListener(this);

        // The banner height is derived from screen width so the image keeps a fixed aspect ratio.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bananer.getLayoutParams();
        params.height = getBananerHeight();
        bananer.setLayoutParams(params);

        // Requests the first page, page 0, with up to 10 merchants; the type argument is null.
        refreshDataAsync(null, 0, 10);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        // Hides the keyboard of the amount field before handling any click.
        EditUtil.hideMethod(QuickCollectionCreateActivity.this, collectionAmountEdit);
        switch (id) {
            // 点击看快捷收款是干啥的
            case R.id.quick_collection_banner_image:
                startActivity(TYWebViewNewActivity.getIntent(QuickCollectionCreateActivity.this, getApplicationContext().getResources().getString(R.string.web_url) + "/app/quick_payment.html", "快捷收款是什么", false));
                break;
            // 点击选择 收款商户
            case R.id.collection_merchant_layout:
                // With exactly one merchant it was already selected in onNetFinished, so the popup
                // opens only for two or more.
                if (list != null && list.size() > 1) {
                    showPopu(collectionMerchantLayout, list);
                } else {
                    showToast("未获取到收款商家");
                }
                break;
            // 微信收款按钮事件
            case R.id.commit_btn_wx:
                if (business == null) {
                    showToast("请选择收款商户");
                    return true;
                }
                // Checks the shown merchant name as well as the business field.
                if (TextUtils.isEmpty(collectionMerchantText.getText().toString().trim())) {
                    showToast("请选择收款商户");
                    return true;
                }
                if (TextUtils.isEmpty(collectionbalconyText.getText().toString().trim())) {
                    showToast("请输入包厢号");
                    return true;
                }
                if (TextUtils.isEmpty(collectionAmountEdit.getText().toString().trim())) {
                    showToast("请输入收款金额");
                    return true;
                }
                // Rejects amounts starting with "0", such as "0.5" or "05", while "12" passes. The
                // empty check above guarantees substring(0, 1) has a character to take.
                if ("0".equals(collectionAmountEdit.getText().toString().trim().substring(0, 1))) {
                    showToast("请输入正确的金额");
                    return true;
                }
                // The last argument, 0 here and 1 for Alipay, tells the code page which channel to
                // use.
                startActivityForResult(CollectTwoDimensionCodeActivity.getIntent(QuickCollectionCreateActivity.this, collectionbalconyText.getText().toString().trim(), collectionAmountEdit.getText().toString().trim(), String.valueOf(business.shopId), business.name, 0), TWO_DIMENSION_CODE);
                break;
            // 支付宝收款按钮事件
            case R.id.commit_btn_zfb:
                if (business == null) {
                    showToast("请选择收款商户");
                    return true;
                }
                if (TextUtils.isEmpty(collectionMerchantText.getText().toString().trim())) {
                    showToast("请选择收款商户");
                    return true;
                }
                if (TextUtils.isEmpty(collectionbalconyText.getText().toString().trim())) {
                    showToast("请输入包厢号");
                    return true;
                }
                if (TextUtils.isEmpty(collectionAmountEdit.getText().toString().trim())) {
                    showToast("请输入收款金额");
                    return true;
                }
                if ("0".equals(collectionAmountEdit.getText().toString().trim().substring(0, 1))) {
                    showToast("请输入正确的金额");
                    return true;
                }
                startActivityForResult(CollectTwoDimensionCodeActivity.getIntent(QuickCollectionCreateActivity.this, collectionbalconyText.getText().toString().trim(), collectionAmountEdit.getText().toString().trim(), String.valueOf(business.shopId), business.name, 1), TWO_ZFB_CODE);
                break;
        }
        // Handled cases fall through to the superclass after break; validation failures return
        // true early instead.
        return super.onEvent(id);
    }

    /**
     * 处理跳转回来的返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK closes this screen; any other result leaves the form filled so the user
        // can try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TWO_DIMENSION_CODE:
                    finish();
                    break;
                case TWO_ZFB_CODE:
                    finish();
                    break;
            }
        }
    }

    /**
     * description: 点击商户列表, 显示下拉列表
     */
    private void showPopu(View v, List<Business> list) {
        QuickCollectionSelectMerchantPopu quickCollectionSelectMerchantPopu = new QuickCollectionSelectMerchantPopu(QuickCollectionCreateActivity.this);
        quickCollectionSelectMerchantPopu.setOnSelectMerchantPopuListener(QuickCollectionCreateActivity.this);
        quickCollectionSelectMerchantPopu.showPopupWindow(v, list);
    }

    @Override
    public void onSelectMerchantPopu(Business business, View view) {
        // A null selection is ignored, so the previous merchant stays selected.
        if (business != null) {
            this.business = business;
            collectionMerchantText.setText(business.name);
        }
    }

    /**
     * description:顶部广告图高度
     *
     * @return int
     */
    private int getBananerHeight() {
        float height = 0;
        // Width minus both side margins, scaled by 220/616. Example: width 1080 and margin 30 give
        // 1020 × 220 / 616 = 364.28, cast to 364.
        height = (DeviceConfig.mWidth - getResources().getDimensionPixelOffset(R.dimen.quick_collection_setting_margin) * 2) * 220 / 616;
        return (int) height;
    }

    /**
     * description: 通过服务器刷新商户列表
     */
    public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
        // The task id NET_REQ_SHOP_LIST lets onNetFinished tell this reply apart. refreshData runs
        // inside the runner.
        addTask(NET_REQ_SHOP_LIST, 0, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult mData) {
                return refreshData(type, pageNo, pageSize);
            }
        });
    }

    /**
     * description:服务器通迅获取数据
     *
     * @return java.lang.Object
     */
    public Object refreshData(final String type, final int pageNo, final int pageSize) {
        long lcurPageNo = pageNo;
        Object obj = null;
        // A negative page number is clamped to the first page, 0.
        if (lcurPageNo < 0) {
            lcurPageNo = 0;
        }
        try {
            // 传参
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));

            // The query sends the current location and the user's member id as mentorId. Any
            // exception is printed and the method returns null.
            obj = mApp.getWebServiceController("demo").listContents("BusinessOfMentor", lcurPageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * description:数据返回处理 商户列表
     */
    @Override
    public synchronized void onNetFinished(final int addTaskId, int taskId, ResponseResult data) {
        switch (addTaskId) {
            // 商户列表
            case NET_REQ_SHOP_LIST:
                // Only code 0 is parsed. Any other code shows the server message and leaves list
                // and selection unchanged.
                if (data.code == 0) {
                    try {
                        if (data.mContent != null) {
                            List<Business> list = (List<Business>) data.mContent;
                            this.list = list;
                            if (list != null) {
                                // A single merchant is selected at once and the drop-down is
                                // hidden. An empty list changes neither the selection nor the
                                // drop-down.
                                if (list.size() == 1) {
                                    business = list.get(0);
                                    collectionMerchantText.setText(list.get(0).name);
                                    dropDownLayout.setVisibility(View.GONE);
                                } else if (list.size() > 1) {
                                    dropDownLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    showToast(data.msg);
                }
                break;
        }
    }
}
