/*
 * Collects a new product's fields, gathers the description, destination and cost texts from child
 * screens, and submits everything as one JSON request. Tapping the description, destination or
 * cost row starts a child activity with its own request code. onActivityResult stores the returned
 * string in a field and marks that row as set. The billing method comes from an ActionSheet that
 * is built on first use. commit checks the required values in a fixed order, builds a nested
 * "product" object and queues task 984. onNetFinished turns that task's result into a success
 * dialog or a toast.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加商品页
 */
public class TYAddProductActivity extends GDActivity {
    // 商品名称
    private EditText etProductName;
    // 商品价格
    private EditText etProductPrice;
    // 商品数量
    private EditText etProductCount;
    // 商品详情
    private TextView tvProductDesc;
    // 商品目的地
    private TextView tvProductAddress;
    // 费用包含
    private TextView tvCostIncludes;
    // 费用不包含
    private TextView tvCostExcludes;
    // 计费方式
    private TextView tvProductSnapshot;

    // 图片管理器
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    // 图片显示选项
    private DisplayImageOptions mImageOptions;

    // 费用包含信息
    private String costIncludes = "";
    // 费用不包含信息
    private String costExcludes = "";
    // 商品详情信息
    private String productDesc = "";
    // 商品目的地
    private String productAddress;
    // 选择目的地后返回的城市id
    private String cityId;
    // 计费方式的状态 默认为按人计费为"person"，按单计费为"order"
    private String billingMethod = "person";
    /**
     * Created on the first tap of the billing row and kept afterward, so its two items and its
     * listener are set up only once.
     */
    private ActionSheet actionSheet;

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on the same values
     * to tell which child screen returned.
     */
    private final int PRODUCT_DESC = 1000;
    private final int PRODUCT_ADDRESS = 1003;
    private final int COST_INCLUDE = 1001;
    private final int COST_EXCLUDE = 1002;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.ty_add_product_activity);
        setTitle("添加商品");
        // The submit button is an action bar item with id commit_btn, which onEvent sends to
        // commit().
        addActionBarItem("提交", R.id.commit_btn);

        // Adds this screen to the app-wide activity list. onDestroy removes it again, so the two
        // calls must stay paired.
        RoadApp.addActivity(this);

        initViews();
    }

    /**
     * 初始化各视图组件和布局
     */
    private void initViews() {
        etProductName = (EditText) findViewById(R.id.et_product_name);
        etProductPrice = (EditText) findViewById(R.id.et_product_price);
        etProductCount = (EditText) findViewById(R.id.et_product_count);
        tvProductDesc = (TextView) findViewById(R.id.tv_product_desc);
        tvProductAddress = (TextView) findViewById(R.id.tv_product_address);
        tvCostIncludes = (TextView) findViewById(R.id.tv_cost_includes);
        tvCostExcludes = (TextView) findViewById(R.id.tv_cost_excludes);
        tvProductSnapshot = (TextView) findViewById(R.id.tv_product_snapshot);

        // The activity is the click listener for these rows; the cases in onEvent match these view
        // ids.
        tvProductDesc.setOnClickListener(this);
        tvProductAddress.setOnClickListener(this);
        tvCostIncludes.setOnClickListener(this);
        tvCostExcludes.setOnClickListener(this);
        tvProductSnapshot.setOnClickListener(this);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        // After any case runs, the id still goes on to the base onEvent, including commit_btn.
        Intent intent;
        switch (id) {
            case R.id.commit_btn:
                commit();
                break;

            case R.id.tv_product_desc:
                intent = new Intent(this, TYProductDescActivity.class);
                // The current description goes along with the request. It is the empty string
                // until the first result arrives.
                intent.putExtra("desc", productDesc);
                startActivityForResult(intent, PRODUCT_DESC);
                break;

            case R.id.tv_product_address:
                // No extra is passed. The chosen city comes back in the cityid and cityname
                // extras.
                intent = new Intent(this, CitySelectActivity.class);
                startActivityForResult(intent, PRODUCT_ADDRESS);
                break;

            case R.id.tv_cost_includes:
                intent = new Intent(this, TYCostInfoActivity.class);
                // Both cost rows open TYCostInfoActivity. Only the title and the request code
                // differ, and both results come back under the same extra key, costInfo.
                intent.putExtra("title", "费用包含");
                intent.putExtra("info", costIncludes);
                startActivityForResult(intent, COST_INCLUDE);
                break;

            case R.id.tv_cost_excludes:
                intent = new Intent(this, TYCostInfoActivity.class);
                intent.putExtra("title", "费用不包含");
                intent.putExtra("info", costExcludes);
                startActivityForResult(intent, COST_EXCLUDE);
                break;

            case R.id.tv_product_snapshot:
                // Hides any keyboard left open from the price field before the sheet appears.
                hideInputPanel(etProductPrice);
                if (actionSheet == null) {
                    actionSheet = ActionSheet.getInstance(this);
                    List<Object> items = new ArrayList<>();
                    items.add(new Item("元/人", "person"));
                    items.add(new Item("元/单", "order"));
                    actionSheet.setItems(items);
                    actionSheet.setListener(new ActionSheet.IListener() {
                        @Override
                        public void onItemClicked(int position, String data) {
                            // The tapped label sets billingMethod: 元/人 gives person and 元/单 gives
                            // order. Any other non-empty text changes the row label but keeps the
                            // previous method. An empty value changes nothing. The sheet closes in
                            // every case.
                            if (!TextUtils.isEmpty(data)) {
                                tvProductSnapshot.setText(data);
                                if ("元/人".equals(data)) {
                                    billingMethod = "person";
                                } else if ("元/单".equals(data)) {
                                    billingMethod = "order";
                                }
                            }
                            actionSheet.dismiss();
                        }
                    });
                }
                actionSheet.show();
                break;
        }

        return super.onEvent(id);
    }

    /**
     * 提交
     */
    private void commit() {
        // 商品名称
        String name = etProductName.getText().toString().trim();
        // The checks run in this order and return at the first failure, so each tap shows at most
        // one toast.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入商品主题后提交");
            return;
        }
        // 商品价格
        String price = etProductPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            showToast("请输入商品价格后提交");
            return;
        }
        if (TextUtils.isEmpty(billingMethod)) {
            showToast("请选择计费方式后提交");
            return;
        }
        // 详情描述
        String desc = tvProductDesc.getText().toString().trim();
        // Both the stored productDesc and the row text are checked. A row reading 未设置 counts as
        // not set even if a value is stored.
        if (TextUtils.isEmpty(productDesc) || "未设置".equals(desc)) {
            showToast("请设置详情描述后提交");
            return;
        }
        // 目的地
        String address = tvProductAddress.getText().toString().trim();
        // cityId is required along with the shown name, because only the id goes into the request.
        if (TextUtils.isEmpty(address) || "未设置".equals(address) || TextUtils.isEmpty(cityId)) {
            showToast("请设置目的地后提交");
            return;
        }
        // 费用包含
        String includes = tvCostIncludes.getText().toString().trim();
        if ("未设置".equals(includes) || TextUtils.isEmpty(costIncludes)) {
            showToast("请设置费用包含信息后提交");
            return;
        }
        // 费用不包含
        String excludes = tvCostExcludes.getText().toString().trim();
        if ("未设置".equals(excludes) || TextUtils.isEmpty(costExcludes)) {
            showToast("请设置费用不包含信息后提交");
            return;
        }

        // Builds {"product": {...}}. The whole object is later sent as the productJson parameter.
        JSONObject obj = new JSONObject();
        try {
            JSONObject childObj = new JSONObject();
            childObj.put("name", name);
            childObj.put("cityId", cityId);
            // A price that is not a number throws here. The catch below shows a toast, and nothing
            // is sent.
            float pricefloat = Float.parseFloat(price);
            // Multiplied by 100 as a float, so an entered 12.5 is sent as 1250.0.
            childObj.put("price", pricefloat * 100);
            childObj.put("billingMethod", billingMethod);
            childObj.put("cost_includes", costIncludes);
            childObj.put("cost_excludes", costExcludes);
            // productDesc must hold JSON array text. Anything else throws and the submit is
            // dropped, with the error only logged.
            JSONArray descObj = new JSONArray(productDesc);
            // The parsed description array is sent under images, while desc and play_desc are sent
            // as empty strings.
            childObj.put("images", descObj);
            childObj.put("desc", "");
            childObj.put("play_desc", "");
            obj.put("product", childObj);

            addProductAsync(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof NumberFormatException) {
                showToast("请输入正确的商品价格后提交");
            }
        }
    }

    /**
     * 异步将json串向服务端更新
     *
     * @param params json参数串
     */
    private void addProductAsync(final String params) {
        // Task id 984 is the id that onNetFinished switches on to handle this submit's result.
        addTask(984, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rusult) {
                return addProduct(params);
            }
        });
    }

    /**
     * 向服务端提交更新商品信息
     *
     * @param param json参数串
     * @return 结果
     */
    private Object addProduct(String param) {
        // Stays null if the call throws, so the failure comes back as a null result rather than an
        // exception.
        Object result = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("productJson", param);
            // memberId comes from the logged-in user info held by the app, and productJson carries
            // the object built in commit.
            map.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
            result = mApp.getWebServiceController("demo").commit("addProduct", map, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case 984:
                // Code 0 means the product was accepted. Any other code shows the server message,
                // and the + "" turns a null msg into the text "null" instead of failing.
                if (result.code == 0) {
                    showAlertDialog("您提交的商品已发布成功，通过管理员审核后即可上架出售",
                            "确定", "");
                } else {
                    showToast(result.msg + "");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the first chance to handle the result. If it returns true, nothing
        // below runs.
        if (onActivityResultInner(requestCode, resultCode, data))
            return;
        // A cancelled child screen leaves the earlier values and row texts as they were.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case PRODUCT_DESC:
                productDesc = data.getStringExtra("desc");
                // The row shows 已设置 instead of the text itself and turns dark grey. commit then no
                // longer sees 未设置 on it.
                tvProductDesc.setText("已设置");
                tvProductDesc.setTextColor(getResources().getColor(R.color.dark_grey));
                break;

            case COST_INCLUDE:
                // Includes and excludes read the same extra key; only the request code decides
                // which field receives it.
                costIncludes = data.getStringExtra("costInfo");
                tvCostIncludes.setText("已设置");
                tvCostIncludes.setTextColor(getResources().getColor(R.color.dark_grey));
                break;

            case COST_EXCLUDE:
                costExcludes = data.getStringExtra("costInfo");
                tvCostExcludes.setText("已设置");
                tvCostExcludes.setTextColor(getResources().getColor(R.color.dark_grey));
                break;

            case PRODUCT_ADDRESS:
                cityId = data.getStringExtra("cityid");
                productAddress = data.getStringExtra("cityname");
                // The "" prefix shows a missing cityname as the text "null" rather than throwing.
                tvProductAddress.setText("" + productAddress);
                tvProductAddress.setTextColor(getResources().getColor(R.color.dark_grey));
                break;

            case R.id.commit:
                onEvent(requestCode);
                break;
        }

    }

    private void showAlertDialog(String content, String oks, String cancels) {
        // Null or empty button labels become empty strings before they reach the dialog.
        String oksValue = TextUtils.isEmpty(oks) ? "" : oks;
        String cancelsValue = TextUtils.isEmpty(cancels) ? "" : cancels;
        ReminderDialog reminder = new ReminderDialog(TYAddProductActivity.this, "" + content,
                oksValue, cancelsValue, true, new ReminderDialog.OnReminderClickListener() {

            @Override
            public void onReminderClick(View v) {
                if (v != null) {
                    switch (v.getId()) {
                        case R.id.dialog_ok:
                            // The OK button hands off to onBackAction(-1). Since the dialog is not
                            // cancelable, the back key does not dismiss it.
                            onBackAction(-1);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        reminder.setTitle("发布成功");
        // Keeps the success notice on screen until the user taps a button.
        reminder.setCancelable(false);
        reminder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the login check with 121 each time the screen comes back to the front, not only on
        // first start.
        confirmLogin(121);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        RoadApp.removeActivity(this);
    }

}
