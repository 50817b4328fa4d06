/*
 * Screen where the user writes text, attaches photos and publishes the post through the "demo" web
 * service controller's "DynamicEdit" call. The "service" extra picks one of two modes: 1 hides the
 * address picker and publishes through commit, which ends with RESULT_OK and finish; any other
 * value shows the picker and publishes through commitData, which also sends the picked place and
 * then calls goHome. The draft text lives in Config: it is restored on create, saved on every
 * pause and emptied after a successful publish. Photos come from the camera or an album picker via
 * the action sheet, arrive in onActivityResult and go into the ImageSwitcher through updateImage.
 * Deleting a photo is a network task whose completion removes the image by position.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.utils.ImageCompressUtils;
import com.fenvonex.tybusiness.customer.utils.ListUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The ImageSwitcher callbacks (onAdd, onLongClicked, onClicked) and onNetFinished drive the photo
 * list, and onEvent handles both action bar items and the address row.
 */
public class DynamicEditActivity extends GDActivity implements ImageSwitcher.onEventListener, AdapterView.OnItemClickListener {
    /**
     * commitData runs under NET_REQ_COMMIT and commit under NET_COMMIT, so onNetFinished can
     * finish each mode differently.
     */
    private static final int NET_REQ_COMMIT = 1;
    private static final int NET_COMMIT = 2;
    /**
     * Delete tasks carry the gallery position as subId, and onNetFinished uses it to remove the
     * matching image.
     */
    private static final int NET_REQ_DEL_PHOTO = 20;
    /**
     * Request code for the address list; its result fills name, city and addressId.
     */
    private static final int ACITIVITY_ADDRESS = 3;

    /**
     * Request code for the login screen opened from onCreate; onActivityResult ignores its result.
     */
    private static final int ACITIVITY_LOGIN = 26;

    private ImageSwitcher mGallery;

    private EditText mDesc;

    private MenuAdapter mAdapter;

    private PickPhotoTypeDialog mPickPhotoDialog;

    /**
     * Used by the static startActivity on the caller's activity, so the result code set in
     * onNetFinished goes back to that caller.
     */
    private static final int ACTIVITY_PUBLISH_DYNAMIC = 28;
    /**
     * Extra keys shared by startActivity, which writes them, and onCreate, which reads them.
     */
    private static String INTENT_ID = "shopId";
    private static String INTENT_NAME = "shopName";
    private static String INTENT_PARTY_ID = "partyId";
    /**
     * Zero means no party; the partyId parameter is sent only when this is positive.
     */
    private int mPartyId = 0;
    private String mShopName = "";
    private int mShopId;
    private LinearLayout address;
    private TextView myAddress;
    /**
     * name, city and addressId come from the address list result; an empty addressId means no
     * place was picked.
     */
    private String name;
    private String city;
    /**
     * Read from the "service" extra, defaulting to 0; only the value 1 selects the discount mode.
     */
    private int serviceType;// 1、发布优惠
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int extras default to 0, while a missing shop name leaves mShopName null because
        // getStringExtra returns null.
        mShopId = getIntent().getIntExtra(INTENT_ID, 0);
        mPartyId = getIntent().getIntExtra(INTENT_PARTY_ID, 0);
        mShopName = getIntent().getStringExtra(INTENT_NAME);
        serviceType = getIntent().getIntExtra("service", 0);
        setActionBarContentView(R.layout.vg_dynamic_edit);
        mDesc = (EditText) findViewById(R.id.desc);
        address = (LinearLayout) findViewById(R.id.address_continar);
        myAddress = (TextView) findViewById(R.id.mine_dynamic_address);
        // The discount mode hides the address row, so name, city and addressId stay unset and
        // commit never reads them.
        if (serviceType == 1) {
            getGDActionBar().setTitle("发布优惠");
            mDesc.setHint("有哪些优惠信息与大家分享呢？");
            address.setVisibility(View.GONE);
        } else {
            getGDActionBar().setTitle("发布");
            address.setVisibility(View.VISIBLE);
            address.setOnClickListener(this);
        }
        // The publish item reuses R.id.commit, so a tap on it reaches onEvent.
        getGDActionBar().addItem("发布", R.id.commit);
        // Restores the draft that onPause saved, unless the saved text is empty.
        if (!TextUtils.isEmpty(Config.getInstance().getText()))
            mDesc.setText(Config.getInstance().getText());
        mGallery = (ImageSwitcher) findViewById(R.id.gallery);
        mGallery.setOnEventListener(this);
        // The gallery is set to at most six images, four per row, editable, and with large
        // previews turned off.
        mGallery.setMaxImages(6);
        mGallery.setRowImages(4);
        mGallery.setCanEditImage(true);
        mGallery.setShowBigImage(false);
        // A user who is not logged in is sent to login at once; even after a cancel the screen
        // stays open.
        if (!mApp.isLogined()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, ACITIVITY_LOGIN);
        }
    }

    /**
     * 发布优惠
     */
    void commit(final long shopId, final String address, final String description) {
        // Publishing is refused only when there are no photos and no text; either one alone is
        // enough.
        if (mGallery.getCount() <= 0 && TextUtils.isEmpty(description)) {
            showToast("请编辑内容后再发布");
            return;
        }
        // The runner builds and sends the request, and its result reaches onNetFinished under
        // NET_COMMIT; an exception is printed and yields a null result.
        addTask(NET_COMMIT, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult responseResult) {
                Object result = null;
                try {
                    final WebServiceController demo = (WebServiceController) mApp.getWebServiceController("demo");

                    final HashMap<String, String> params = new HashMap<String, String>();

                    if (mPartyId > 0) {
                        params.put("partyId", String.valueOf(mPartyId));
                    }
                    if (shopId > 0) {
                        params.put("shopId", String.valueOf(shopId));
                    }
                    if (!TextUtils.isEmpty(address)) {
                        // Here "address" receives mShopName, which startActivity fills from
                        // party.address.
                        params.put("address", address);
                    }

                    params.put("pics", mGallery.serialize());

                    params.put("content", description);
                    // Only this mode sends type 1; commitData never sends a type.
                    if (serviceType == 1) {
                        params.put("type", "1");
                    }
                    result = demo.commit("DynamicEdit", params, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }


    /**
     * Same checks and parameters as commit, but with no type parameter, an optional placeName, and
     * a picked addressId that replaces shopId.
     */
    void commitData(final long shopId, final String address, final String description) {
        if (mGallery.getCount() <= 0 && TextUtils.isEmpty(description)) {
            showToast("请编辑内容后再发布");
            return;
        }
        addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult responseResult) {
                Object result = null;
                try {
                    final WebServiceController demo = (WebServiceController) mApp.getWebServiceController("demo");

                    final HashMap<String, String> params = new HashMap<String, String>();

                    if (mPartyId > 0) {
                        params.put("partyId", String.valueOf(mPartyId));
                    }
                    if (shopId > 0) {
                        params.put("shopId", String.valueOf(shopId));
                    }
                    if (!TextUtils.isEmpty(address)) {
                        params.put("address", address);
                    }

                    params.put("pics", mGallery.serialize());
                    params.put("content", description);
                    // placeName is sent only when both parts are set; for example city "A" and
                    // name "B" give "A·B".
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name))
                        params.put("placeName", city + "·" + name);
                    // A picked address id replaces the shop id; with none picked the shop id stays.
                    if (!TextUtils.isEmpty(addressId)) {
                        params.put("shopId", addressId);
                    }

                    result = demo.commit("DynamicEdit", params, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * Joins memberId and the current millisecond time with no separator; memberId 42 at time 1000
     * gives "421000".
     */
    String createPartyCode() {
        return String.valueOf(mApp.mUserInfo.memberId) + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Synchronized, like onNetFinished. Publishing needs mUserInfo; without it, login opens under
     * R.id.commit, and that result comes back under R.id.commit & 0xfff, which calls onEvent again
     * to retry the publish.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.commit:
                if (mApp.mUserInfo == null) {
                    startActivityForResult(LoginActivity.class, R.id.commit);
                } else {
                    // The mode picks the method: type 1 goes through commit, any other value
                    // through commitData, both with the shop id, shop name and current text.
                    if (serviceType == 1) {
                        commit(mShopId, mShopName, mDesc.getText().toString());
                    } else {
                        commitData(mShopId, mShopName, mDesc.getText().toString());
                    }
                }
                // The commit case returns here and never reaches super.onEvent; the address case
                // breaks and falls through to it.
                return true;
            case R.id.address_continar:
                // Once a place is picked, its id goes to the list so the list can show it again.
                if (TextUtils.isEmpty(addressId)) {
                    startActivityForResult(DynamicAddressList.getIntent(this), ACITIVITY_ADDRESS);
                } else {
                    startActivityForResult(DynamicAddressList.getIntent(this, addressId), ACITIVITY_ADDRESS);
                }
                break;
            default:
                break;
        }
        return super.onEvent(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped before any case runs, so a cancelled address pick keeps
        // the earlier choice.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case ACITIVITY_ADDRESS:
                // The address list's "id" becomes addressId; an empty id switches the label back
                // to "我的位置", and commitData then keeps the shop id.
                name = data.getStringExtra("name");
                city = data.getStringExtra("city");
                addressId = data.getStringExtra("id");
                if (TextUtils.isEmpty(addressId))
                    myAddress.setText("我的位置");
                else
                    myAddress.setText(city + "·" + name);
                break;
            case ACITIVITY_LOGIN:
                break;
            case 9988:
                // photo taken with the camera
                final File temp = new File(mApp.mTakePhotoUrl);
                Uri uri = Uri.fromFile(temp);
                {
                    // The new photo is appended at the position equal to the current count.
                    int pos = mGallery.getCount();
                    updateImage(pos, uri);
                }
                break;
            case 9989:
                // photos picked from the album
                if (data != null) {
                    // The picker returns a list of file paths under "result", added at consecutive
                    // positions; with two photos already there, three paths go to positions 2, 3
                    // and 4.
                    List<String> result = (List<String>) data.getSerializableExtra("result");
                    if (!ListUtil.isEmpty(result)) {
                        int pos = mGallery.getCount();
                        for (int i = 0; i < result.size(); i++) {
                            final File file = new File(result.get(i));
                            Uri uri1 = Uri.fromFile(file);
                            updateImage(pos, uri1);
                            pos++;
                        }
                    }

                }
                break;
            // Masking with 0xfff matches the request code under which the login result for
            // R.id.commit comes back.
            case R.id.commit & 0xfff:
                onEvent(R.id.commit);
                break;
            // Crop results under 9987 are taken and ignored.
            case 9987:
                break;
            default:
                // Any other request code goes to onActivityResultInner.
                if (onActivityResultInner(requestCode, resultCode, data)) {
                    return;
                }
        }
    }

    /**
     * Builds a square crop request with 160x160 output, returning the bitmap in the "data" extra,
     * under request code 9987.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9987);
    }

    /**
     * The file at the Uri's path is loaded through ImageCompressUtils.getimage; on failure the
     * error is printed and no image is added.
     */
    private void updateImage(int hashCode, Uri uri) {
        try {
            Bitmap photo = ImageCompressUtils.getimage(uri.getPath());
            updateImage(hashCode, photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the bitmap on to the four-argument updateImage with -1 and null.
     */
    private void updateImage(int hashCode, Bitmap bmp) {
        updateImage(hashCode, -1, null, bmp);
    }

    /**
     * Reads the bitmap from the "data" extra; without extras, nothing is added.
     */
    private void updateImage(int hashCode, Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            updateImage(hashCode, photo);
        }
    }

    @Override
    public synchronized void onNetFinished(int netId, int subId, ResponseResult responseResult) {
        switch (netId) {
            // On success the text is cleared before the draft is saved, so an empty draft is
            // stored and will not be restored; then goHome(1) runs and listeners are told to
            // refresh.
            case NET_REQ_COMMIT:
                if (responseResult.code == 0) {
                    showToast("发布成功");
                    mDesc.setText("");
                    Config.getInstance().saveText(mDesc.getText().toString().trim());
                    goHome(1);
                    sendBroadcast(new Intent("refresh_dynamic_list"));
                } else {
                    showToast(responseResult.msg);
                }
                break;
            // The discount mode finishes with RESULT_OK, which goes back to the caller that used
            // ACTIVITY_PUBLISH_DYNAMIC.
            case NET_COMMIT:
                if (responseResult.code == 0) {
                    showToast("发布成功");
                    mDesc.setText("");
                    Config.getInstance().saveText(mDesc.getText().toString().trim());
                    DynamicEditActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                    sendBroadcast(new Intent("refresh_dynamic_list"));
                } else {
                    showToast(responseResult.msg);
                }
                break;
            case NET_REQ_DEL_PHOTO:
                if (responseResult.code == 0) {
                    // The image is removed only after the server confirms the delete, using the
                    // position passed as subId.
                    mGallery.removeImage(subId);
                } else {
                    showToast(responseResult.msg);
                }
                break;
            // Result code for image uploads: on success, the content string returned by the server
            // goes into the gallery.
            case 989:
                // image upload finished
                if (responseResult.code == 0) {
                    mGallery.addDynamicImage((String) responseResult.mContent);
                } else {
                    showToast(responseResult.msg);
                }
                break;
        }

    }

    @Override
    public boolean onAdd(View view) {
        // Hides the keyboard before the action sheet opens.
        EditUtil.hideMethod(this, mDesc);
        showAction();
        return true;
    }

    @Override
    public boolean onLongClicked(View view, final int pos, final String url) {
        new ReminderDialog(this, "确认要删除照片吗？", "确认", "取消", true, new ReminderDialog.OnReminderClickListener() {

            @Override
            public void onReminderClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        addTask(NET_REQ_DEL_PHOTO, pos, mNetworkManager.new NetRequireRunner() {
                            @Override
                            public Object onNetRequire(ResponseResult responseResult) {
                                Object result = null;
                                try {
                                    RoadApp app = (RoadApp) RoadApp.getApplication();
                                    final WebServiceController controller = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
                                    final HashMap<String, String> params = new HashMap<String, String>();
                                    String imageUrl = null;
                                    if (url.startsWith(mApp.mPhotoPath)) {
                                        imageUrl = url.substring(mApp.mPhotoPath.length());
                                    } else {
                                        imageUrl = url;
                                    }
                                    params.put("imgUrl", imageUrl);
                                    result = controller.commit("delphtoto", params, false, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return result;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }).show();
        return true;
    }

    @Override
    public boolean onClicked(View view, int hashCode) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
        Item item = (Item) mAdapter.getItem(position);
        onEvent(item.mId);
    }

    /**
     * Does nothing when party is null; otherwise the party's address is passed as the shop name
     * extra.
     */
    public static void startActivity(Activity from, Party party) {
        if (party != null) {
            Intent intent = new Intent(from, DynamicEditActivity.class);
            intent.putExtra(INTENT_ID, party.shopId);
            intent.putExtra(INTENT_NAME, party.address);
            intent.putExtra(INTENT_PARTY_ID, party.partyId);
            from.startActivityForResult(intent, ACTIVITY_PUBLISH_DYNAMIC);
        }
    }

    @Override
    public void onShowProgress(int netId) {
        super.onShowProgress(netId);
        switch (netId) {
            case NET_REQ_COMMIT:
                mNetworkManager.getProcessBar().setCancelable(false);
                mNetworkManager.getProcessBar().setCanceledOnTouchOutside(false);
                break;
        }

    }


    /**
     * Items map by index: 0 opens the camera, 1 opens the album, and 2 ("取消") has no case, so only
     * the sheet closes.
     */
    private void showAction() {
        ActionSheet a = ActionSheet.getInstance(this);
        String[] items = new String[]{"拍照", "从相册中获取", "取消",
        };
        a.setItems(items);
        a.setListener(new ActionSheet.IListener() {

            @Override
            public void onItemClicked(int item, String text) {
                switch (item) {
                    case 0:
                        // A new path is stored on mApp so the 9988 case in onActivityResult can
                        // find the photo.
                        mApp.mTakePhotoUrl = ImageHelper.createUrl();
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = Uri.fromFile(new File(mApp.mTakePhotoUrl));
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(takePictureIntent, 9988);
                        break;
                    case 1:
                        // The album gets the current image count along with the request.
                        startActivityForResult(CompanyCircleAlbumGroupActivity.getIntent(DynamicEditActivity.this, mGallery.getCount()), 9989);
                        break;

                }
            }
        });
        a.show();
    }

    @Override
    protected void onPause() {
        // Saves the text without trimming on every pause; after a successful publish the field is
        // empty, so an empty draft is stored.
        Config.getInstance().saveText(mDesc.getText().toString());
        super.onPause();
    }

}
