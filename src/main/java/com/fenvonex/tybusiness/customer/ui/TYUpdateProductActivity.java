/*
 * Loads a tour product, lets the user edit it, and submits the edited copy to the "updateProduct"
 * web service. The product arrives either as a Parcelable extra or by id. When only an id is
 * given, task 987 fetches it, and the views are wired only when that fetch succeeds. Description,
 * cost lists and destination are edited in child activities, and their results come back through
 * onActivityResult into the string fields. commit() checks the fields in a fixed order, builds a
 * {"product": {...}} JSON body and sends it as task 984. The matching cases in onNetFinished
 * handle both replies.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields rather than only in the views; commit() reads these fields,
 * so each edit path must update both the field and its label.
 */
public class TYUpdateProductActivity extends GDActivity {

    public ImageLoader mImageLoader = ImageLoader.getInstance();

    private EditText etProductName, etProductPrice, etProductCount;
    private TextView tvProductDesc, tvProductAddress, tvCostIncludes, tvCostExcludes, tvProductSnapshot;
    /**
     * Start empty so commit() rejects a product whose description or cost lists were never set.
     */
    private String costIncludes = "", costExcludes = "", productDesc = "";
    private String cityId, productAddress;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * child screen is returning.
     */
    private final int PRODUCT_DESC = 1000, PRODUCT_ADDRESS = 1003, COST_INCLUDE = 1001,
            COST_EXCLUDE = 1002;
    private ActionSheet actionSheet;
    private Product product;
    private long productId;
    /**
     * Holds the wire codes "person" or "order", never the on-screen labels; initData and the
     * action sheet translate between the two.
     */
    private String billingMethod = "person";

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setActionBarContentView(R.layout.ty_add_product_activity);

        setTitle("编辑商品");
        addActionBarItem("提交", R.id.commit_btn);
        RoadApp.addActivity(this);

        // With a Parcelable product the screen fills in at once; otherwise product stays null
        // until task 987 returns, and commit is ignored until then.
        product = getIntent().getParcelableExtra("product");
        if (product != null) {
            productId = product.productId;
            initViews();
            initData();
        } else {
            // Falls back to 0 when the extra is absent, and that id is still sent to
            // getProductById.
            productId = getIntent().getLongExtra("productId", 0);
            getProductById(String.valueOf(productId));
        }
    }

    /**
     * Registers the activity as click listener on the five selector rows; their view ids are the
     * cases handled in onEvent. This must run before initData, which writes into these views.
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

        tvProductAddress.setOnClickListener(this);
        tvProductDesc.setOnClickListener(this);
        tvCostIncludes.setOnClickListener(this);
        tvCostExcludes.setOnClickListener(this);
        tvProductSnapshot.setOnClickListener(this);
    }

    private void initData() {
        if (product != null) {
            etProductName.setText(product.name);
            // The stored price goes through RMBUtils.FtoYValueSplit with a precision argument of 2
            // before it is shown in the editable price field.
            etProductPrice.setText(RMBUtils.FtoYValueSplit("" + product.price, 2));
            etProductCount.setText("" + product.total);
            if (product.images != null) {
                // Keeps the images' string form as the description; commit() later parses this
                // same string back into a JSONArray, so it must be JSON array text.
                productDesc = product.images.toString();
                if (!TextUtils.isEmpty(productDesc)) {
                    tvProductDesc.setText("已设置");
                    tvProductDesc.setTextColor(getResources().getColor(R.color.dark_grey));
                }

            }
            costIncludes = product.costIncludes;
            if (!TextUtils.isEmpty(costIncludes)) {
                tvCostIncludes.setText("已设置");
                tvCostIncludes.setTextColor(getResources().getColor(R.color.dark_grey));
            }

            costExcludes = product.costExcludes;
            if (!TextUtils.isEmpty(costExcludes)) {
                tvCostExcludes.setText("已设置");
                tvCostExcludes.setTextColor(getResources().getColor(R.color.dark_grey));
            }
            productAddress = product.areaname;
            cityId = product.cityId;
            if (!TextUtils.isEmpty(productAddress)) {
                tvProductAddress.setText("" + productAddress);
                tvProductAddress.setTextColor(getResources().getColor(R.color.dark_grey));
            }

            // A null or unknown method displays as "元/单", but billingMethod stays null, so
            // commit() then asks the user to pick a billing method.
            billingMethod = product.billingMethod;
            tvProductSnapshot.setText("person".equals(billingMethod) ? "元/人" : "元/单");
        }
    }

    /**
     * Handles both the action-bar submit item and the selector-row clicks by id, then always hands
     * the event on to the superclass and returns its result.
     */
    @Override
    public synchronized boolean onEvent(int eventId) {
        switch (eventId) {
            case R.id.commit_btn:
                if (product != null) {
                    commit();
                }
                break;
            case R.id.tv_product_snapshot:
                // Hides the keyboard so it does not cover the sheet while the price field still
                // has focus.
                hideKeyBoard(etProductPrice);
                // The sheet is built once and reused, so the items and listener are attached only
                // on the first tap.
                if (actionSheet == null) {
                    actionSheet = ActionSheet.getInstance(this);
                    List<Object> items = new ArrayList<>();
                    items.add(new Item("元/人", "person"));
                    items.add(new Item("元/单", "order"));
                    actionSheet.setItems(items);
                    actionSheet.setListener(new ActionSheet.IListener() {

                        @Override
                        public void onItemClicked(int position, String result) {
                            if (!TextUtils.isEmpty(result)) {
                                tvProductSnapshot.setText(result);
                                // Maps the chosen label back to its wire code; an empty result
                                // leaves both the label and billingMethod unchanged.
                                if ("元/人".equals(result)) {
                                    TYUpdateProductActivity.this.billingMethod = "person";
                                } else if ("元/单".equals(result)) {
                                    TYUpdateProductActivity.this.billingMethod = "order";
                                }
                            }
                            actionSheet.dismiss();
                        }
                    });
                }
                actionSheet.show();
                break;
            case R.id.tv_product_desc:
                Intent intent = new Intent(TYUpdateProductActivity.this, TYProductDescActivity.class);
                // The current description is passed to the child screen so the user edits the
                // existing value rather than starting over; the cost screens below do the same
                // with "info".
                intent.putExtra("desc", productDesc);
                startActivityForResult(intent, PRODUCT_DESC);
                break;
            case R.id.tv_product_address:
                Intent intent2 = new Intent(TYUpdateProductActivity.this, CitySelectActivity.class);
                startActivityForResult(intent2, PRODUCT_ADDRESS);
                break;
            case R.id.tv_cost_includes:
                Intent intent3 = new Intent(TYUpdateProductActivity.this, TYCostInfoActivity.class);
                intent3.putExtra("title", "费用包含");
                intent3.putExtra("info", costIncludes);
                startActivityForResult(intent3, COST_INCLUDE);
                break;
            case R.id.tv_cost_excludes:
                Intent intent4 = new Intent(TYUpdateProductActivity.this, TYCostInfoActivity.class);
                intent4.putExtra("title", "费用不包含");
                intent4.putExtra("info", costExcludes);
                startActivityForResult(intent4, COST_EXCLUDE);
                break;
        }
        return super.onEvent(eventId);
    }

    /**
     * Checks run in order: name, price, billing method, description, destination, costs included,
     * costs excluded. Only the first failure is shown as a toast and nothing is sent. A label
     * still reading "未设置" counts as unset even when the backing field holds text.
     */
    private void commit() {
        String productName = etProductName.getText().toString().trim();
        if (TextUtils.isEmpty(productName)) {
            showToast("请输入商品主题后提交");
        } else {

            String productPrice = etProductPrice.getText().toString().trim();
            if (TextUtils.isEmpty(productPrice)) {
                showToast("请输入商品价格后提交");
            } else if (TextUtils.isEmpty(billingMethod)) {
                showToast("请选择计费方式后提交");
            } else {
                String tvDesc = tvProductDesc.getText().toString().trim();
                if (TextUtils.isEmpty(productDesc) || "未设置".equals(tvDesc)) {
                    showToast("请设置详情描述后提交");
                } else {
                    String address = tvProductAddress.getText().toString().trim();
                    // A destination also needs a cityId; showing a name with an empty cityId is
                    // rejected.
                    if (TextUtils.isEmpty(address) || "未设置".equals(address) || TextUtils.isEmpty(cityId)) {
                        showToast("请设置目的地后提交");
                    } else {
                        String tvCostInclude = tvCostIncludes.getText().toString().trim();
                        if ("未设置".equals(tvCostInclude) || TextUtils.isEmpty(costIncludes)) {
                            showToast("请设置费用包含信息后提交");
                        } else {
                            String tvCostExclude = tvCostExcludes.getText().toString().trim();
                            if ("未设置".equals(tvCostExclude) || TextUtils.isEmpty(costExcludes)) {
                                showToast("请设置费用不包含信息后提交");
                            } else {
                                JSONObject obj = new JSONObject();
                                try {
                                    JSONObject childObj = new JSONObject();
                                    childObj.put("productId", product.productId);
                                    childObj.put("name", productName);
                                    childObj.put("cityId", cityId);
                                    // A non-numeric price throws here and is caught below, so the
                                    // request is silently not sent; e.g. "12.5" becomes 1250.0.
                                    float price = Float.parseFloat(productPrice);
                                    // entered in yuan, sent in fen
                                    childObj.put("price", price * 100);
                                    childObj.put("billingMethod", billingMethod);
                                    childObj.put("cost_includes", costIncludes);
                                    childObj.put("cost_excludes", costExcludes);
                                    // Throws when productDesc is not JSON array text; the catch
                                    // below then only prints the stack trace, with no toast.
                                    JSONArray descObj = new JSONArray(productDesc);
                                    childObj.put("images", descObj);
                                    // desc and play_desc are always sent empty; the description
                                    // content travels only in images.
                                    childObj.put("desc", "");
                                    childObj.put("play_desc", "");
                                    obj.put("product", childObj);
                                    addProductAsync(obj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 984 is the task id that onNetFinished matches to report the update result; the runner
     * performs updateProduct off the calling thread.
     */
    private void addProductAsync(final String params) {
        addTask(984, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult responseResult) {
                return updateProduct(params);
            }

        });
    }

    private Object updateProduct(String params) {
        Object obj = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("productJson", params);
            // The product JSON goes as a single "productJson" form value, alongside a fixed isBiz
            // of 1 and the logged-in member's id.
            map.put("isBiz", String.valueOf(1));
            map.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
            obj = mApp.getWebServiceController("demo").commit("updateProduct", map, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the call throws, and that null is what the network runner returns.
        return obj;
    }

    @Override
    public void onNetFinished(int taskId, int subTaskId, ResponseResult responseResult) {
        ResponseResult result;
        switch (taskId) {
            case 984:
                result = responseResult;
                // Code 0 means the update was accepted; the screen then closes with RESULT_OK so
                // the caller can refresh. Any other code shows the server message and keeps the
                // screen open for another try.
                if (result.code == 0) {
                    showToast("商品修改成功");
                    onBackAction(RESULT_OK);
                } else {
                    showToast("" + result.msg);
                }
                break;
            case 987:
                result = responseResult;
                // A failed fetch (code -10001 or any non-Product content) leaves product null and
                // the views unwired, so submit does nothing.
                if (result.code == 0 && result.mContent instanceof Product) {
                    product = (Product) result.mContent;
                    // The views are first wired here in the fetch-by-id path, which is why
                    // initViews runs before initData.
                    initViews();
                    initData();
                }
                break;
        }
    }

    private void getProductById(final String productId) {
        addTask(987, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult responseResult) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("productId", productId);
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    // The custom parser converts the raw JSON reply into a ResponseResult, so
                    // onNetFinished always receives that type for task 987.
                    obj = mApp.getWebServiceController("demo").getContent("getProductById", -1L, params, false, new IDataParser() {

                        @Override
                        public Object parse(String strHashCode, JsonNode jsonObject) {
                            ResponseResult result = new ResponseResult();
                            if (jsonObject.has("product")) {
                                final Product product = new Product();
                                try {
                                    // An assign failure is only logged; the partly filled Product
                                    // is still returned with code 0.
                                    product.assign(jsonObject.path("product"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                result.code = 0;
                                result.msg = "成功";
                                result.mContent = product;
                            } else {
                                // A reply without a "product" node is reported as a network-style
                                // failure with this code.
                                result.code = -10001;
                                result.msg = "网络不给力，站在楼顶对着太阳试试！";
                            }
                            return result;
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The superclass gets the first chance at the result; local handling runs only when it
        // declines, and a cancelled child screen changes nothing.
        if (!onActivityResultInner(requestCode, resultCode, data)) {
            if (resultCode == RESULT_CANCELED)
                return;

            switch (requestCode) {
                case PRODUCT_DESC:
                    // Each branch overwrites the backing field and flips the label to "已设置", which
                    // is what commit() later checks.
                    productDesc = data.getStringExtra("desc");
                    tvProductDesc.setText("已设置");
                    tvProductDesc.setTextColor(getResources().getColor(R.color.dark_grey));
                    break;
                case COST_INCLUDE:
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
                    tvProductAddress.setText("" + productAddress);
                    tvProductAddress.setTextColor(getResources().getColor(R.color.dark_grey));
                    break;
                case R.id.commit:
                    // Re-dispatches the request code as an event id through onEvent.
                    onEvent(requestCode);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with RoadApp.addActivity in onCreate, so the app-wide activity registry drops this
        // screen once it is destroyed.
        RoadApp.removeActivity(this);
    }
}
