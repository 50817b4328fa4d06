/*
 * Edits or creates one service entry whose kind comes from the "srv_type" extra: 1 shows a price
 * field, while 2 and any other value hide it. onCreate binds the views, then loads up to ten
 * entries of that kind from the "demo" web-service controller. If the loaded list fits the index
 * rule in onNetFinished, the chosen entry fills the form and isUpdate switches commit from
 * "SubmitService" to "UpdateService". The gallery holds a single image: camera and gallery results
 * add it, and a confirmed long press deletes it on the server, followed by "UpdateLogo" once an
 * entry id is known. Every network call is queued with addTask under a task id, and onNetFinished
 * dispatches on that same id.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.evrira.base.data.Content;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDAlertDialog;
import greendroid.widget.ActionBarItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEditActivity extends GDActivity implements ImageSwitcher.onEventListener {

    /**
     * Request code that onActivityResult accepts and ignores, together with the crop result.
     */
    private static final int ACITIVITY_LOGIN = 26;

    /**
     * Task ids given to addTask and matched in onNetFinished; they must stay distinct from each
     * other and from the literal 989 handled there.
     */
    static private final int NET_REQ_COMMIT = 1;
    static private final int NET_REQ_SRV_LIST = 10;
    static private final int NET_REQ_COMMIT_PHOTO = 29;

    static private final int NET_REQ_DEL_PHOTO = 20;

    private static final int ACTIVITY_CHOOSE_BUSINESS = 27;

    private static final int ACTIVITY_PUBLISH_DYNAMIC = 28;
    /**
     * Extra keys read in onCreate; INTENT_PARTY_ID is only written, by startActivity.
     */
    private static String INTENT_ID = "shopId";
    private static String INTENT_NAME = "shopName";
    private static String INTENT_PARTY_ID = "partyId";

    private static String SRV_TYPE_ID = "srv_type";
    
    private ActionBarItem mActitem;
    private TextView mPrice;
    private EditText mDesc;
    private ImageSwitcher mGallery;
    private ImageView mServListImageView;
    private int mShopId;
    private String mShopName = "";
    /**
     * Entry kind: it picks the title, whether the price shows, the serviceType parameter, whether
     * a price is required, and the update rule in onNetFinished.
     */
    private int srv_type = 0;
    /**
     * Index of the entry to edit, -1 when the extra is absent; readers clamp it with Math.max(0,
     * …), so -1 means the first entry.
     */
    private int srv_index;
    private PickPhotoTypeDialog mPickPhotoDialog;
    List<Content> mListItems = new ArrayList<Content>();
    private ServList srvlist;
    /**
     * Server id of the loaded entry, null until updateData runs; UpdateService and UpdateLogo both
     * send it.
     */
    private String mSrvId;
	private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShopId = getIntent().getIntExtra(INTENT_ID, 0);
        mShopName = getIntent().getStringExtra(INTENT_NAME);
        srv_type = getIntent().getIntExtra(SRV_TYPE_ID, 0);
        // Read before the list request, because onNetFinished uses this index to choose between
        // editing and adding.
        srv_index = getIntent().getIntExtra("srv_index",-1);
        // The layout must be set before updateList, whose findViewById calls would otherwise
        // return null.
        setActionBarContentView(R.layout.vg_service_edit);
        if(srv_type==1){
        	 getGDActionBar().setTitle("套餐");
        }else if(srv_type==2){
        	getGDActionBar().setTitle("折扣");
        }else{
        	getGDActionBar().setTitle("赠送");
        }
        // Tapping this item sends R.id.commit to onEvent.
        mActitem = getGDActionBar().addItem("添加", R.id.commit);
        // Views are bound before the request is queued, so updateData can write into mDesc, mPrice
        // and mGallery when the list arrives.
        updateList(srv_type);
        getData(srv_type, 0);
    }

    /**
     * Binds the form views and configures the gallery; it runs again after a business is chosen.
     * Both branches below hide the price, so only type 1 keeps it visible.
     */
    private void updateList(int srv_type) {
        mPrice = (TextView) findViewById(R.id.package_price);
        TextView pTitle = (TextView) findViewById(R.id.package_price_title);

        //type  1) 套餐 2) 折扣 3)赠送

        if (srv_type == 2)//折扣
        {
            mPrice.setVisibility(View.GONE);
            pTitle.setVisibility(View.GONE);
        } else if (srv_type != 1) {
            mPrice.setVisibility(View.GONE);
            pTitle.setVisibility(View.GONE);
        }
        mDesc = (EditText) findViewById(R.id.desc);
        mGallery = (ImageSwitcher) findViewById(R.id.gallery);
        mGallery.setOnEventListener(this);
        // A limit of one image is why updateData adds at slot 0 and a successful delete removes
        // slot 0.
        mGallery.setMaxImages(1);
        mGallery.setRowImages(3);
        mGallery.setCanEditImage(true);
        mGallery.setShowBigImage(false);
    }

    /**
     * Fills the form from mListItems at the clamped index; for example, srv_index -1 reads entry
     * 0. The caller guarantees the list is longer than that index.
     */
    private void updateData() {
    	
    	ServList content = (ServList) mListItems.get(Math.max(0, srv_index));
    	mDesc.setText(content.description);
    	mPrice.setText(content.price);
    	mSrvId = content.id;
    	// Only the item's content description changes; the action still posts R.id.commit.
    	if(isUpdate)
        {
			mActitem.setContentDescription("更新");
		}else{
			 mActitem.setContentDescription("提交");
		}
    	
		// An entry without a logo leaves the gallery empty, so commitData will ask for a photo
		// before it submits.
		if(!TextUtils.isEmpty(content.logo)){
			mGallery.addImage(0,content.logo);
		}
    }

    /**
     * Queues the list request; whatever the runner returns (null after an exception) reaches
     * onNetFinished as NET_REQ_SRV_LIST.
     */
    void getData(final int serv_type, final int pos) {
        addTask(NET_REQ_SRV_LIST, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object ret = null;
                try {
                    WebServiceController wsController = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Reads the activity field: a positive type is sent as serviceType, while 0
                    // lists without that filter.
                    if (srv_type > 0) {
                        params.put("serviceType", String.valueOf(ServiceEditActivity.this.srv_type));
                    }
                    
                    // Asks for the "ServList" contents, starting at 0 with a size of 10.
                    ret = wsController.listContents(ServList.class.getSimpleName(), 0, 10, params, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

    /**
     * Checks the form before queuing the commit, and each failed check only shows a toast. For
     * example, a 141-character description, an empty gallery, or type 1 with an empty price stops
     * here.
     */
    void commitData(final boolean isUpdate, final long shopId, final String price, final String description) {
        if (TextUtils.isEmpty(description)||description.length()>140) {
            showToast("描述的内容要在1-140个字之间哦！");
            return;
        }
        if (mGallery.getCount() <= 0) {
            showToast("请选择图片");
            return;
        }
        // Only type 1 needs a price, since the other types hide the price field.
        if(srv_type==1&&TextUtils.isEmpty(price) ){
        	showToast("请输入价格");
        	return;
        }

        
        addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object ret = null;
                try {
                    WebServiceController wsController = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (srv_type > 0) {
                        params.put("serviceType", String.valueOf(ServiceEditActivity.this.srv_type));
                    }
                    // The logo parameter carries the gallery's own serialized form of its images.
                    params.put("logo", mGallery.serialize());
                    params.put("price", price);
	                if (!TextUtils.isEmpty(description)&&description.length()<=140) {                        	
	                    params.put("description", description);
	                }
	                // An update also sends mSrvId, which is set only after an entry has loaded.
	                if(isUpdate){
	                	params.put("id", mSrvId);
	                	ret = wsController.commit("UpdateService", params, true, null);
	                }else{
	                	ret = wsController.commit("SubmitService", params, true, null);
	                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

    /**
     * Sends "UpdateLogo" with a single-space logo and the current entry id; it is queued after a
     * photo delete succeeds.
     */
    void commitPhotoData(final boolean isUpdate, final long shopId, final String price, final String description) {
        addTask(NET_REQ_COMMIT_PHOTO, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object ret = null;
                try {
                    WebServiceController wsController = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("logo", " ");                           
                    params.put("id", mSrvId);
	
	                ret = wsController.commit("UpdateLogo", params, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

    /**
     * Concatenates the member id and the current time in milliseconds as decimal text; for
     * example, member 42 at 1000 ms gives "421000". It needs mUserInfo to be non-null.
     */
    String createPartyCode(){
        String code = String.valueOf(mApp.mUserInfo.memberId)+String.valueOf(System.currentTimeMillis());  
        return code;
    }


    /**
     * Handles commit and passes every other id to the base class; commit first requires a
     * logged-in user.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        boolean handled = true;
        switch (id) {
            case R.id.commit: {
                if (mApp.mUserInfo == null) {
                    // The login result comes back to onActivityResult at R.id.commit & 0xfff,
                    // which replays this event so the commit resumes after login.
                    startActivityForResult(LoginActivity.class, R.id.commit);
                } else {
                	commitData(isUpdate, mShopId,  mPrice.getText().toString(), mDesc.getText().toString());
                }
                break;
            }
            default:
                handled = super.onEvent(id);
        }
        return handled;
    }

    /**
     * Decodes the picked image with a 1280*720 (921600) limit and hands the bitmap on; on any
     * exception it prints the error and adds nothing.
     */
    private void updateImage(int index, Uri uri) {
        try {
            Bitmap bitmap = ImageHelper.decodeBitmap(getContentResolver(), uri, 1280 * 720);
            updateImage(index, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int ACTIVITY_PIC_CAMERA = 9988;
    private static final int ACTIVITY_PIC_GALLARY = 9989;
    private static final int ACTIVITY_PIC_CROP = 9987;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result skips every case, including the fallback to onActivityResultInner.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ACTIVITY_PIC_CAMERA:{
                    // The camera writes its photo to the path held in mApp.mTakePhotoUrl, which is
                    // read back here as a file URI.
                    File fileDir = new File(mApp.mTakePhotoUrl);
                    
                    Uri uri = Uri.fromFile(fileDir);
            		// New images go to the next free slot, which equals the current count.
            		int pos = mGallery.getCount();
            		updateImage(pos, uri);
                    break;
                }
                
                case ACITIVITY_LOGIN:
                case ACTIVITY_PIC_CROP:{
                	break;
                }
                
                // Return from the login screen started in onEvent; commit is tried again.
                case R.id.commit & 0xfff: {
                    onEvent(R.id.commit);
                    break;
                }

                case ACTIVITY_CHOOSE_BUSINESS:{
                    // Takes the first id and name from the returned lists; data and both lists
                    // must be present and non-empty.
                    int id = data.getIntegerArrayListExtra("RESULT_ID").get(0);
                    mShopId = id;
                    String name = data.getStringArrayListExtra("RESULT_NAME").get(0);
                    mShopName = name;
                    updateList(srv_type);
                    break;
                }
                
                case ACTIVITY_PIC_GALLARY:{
                	
                	int pos = mGallery.getCount();
                	updateImage(pos, data.getData());
                	break;
                }

                default:
                    // The returned flag only ends the switch; nothing else happens either way.
                    if (onActivityResultInner(requestCode, resultCode, data)){
                        break;
                    }
            }
        }

    }

	/**
	 * Requests a 1:1 crop scaled to 160x160 with the bitmap returned inline, which
	 * updateImage(int, Intent) reads from the "data" extra. onActivityResult ignores
	 * ACTIVITY_PIC_CROP.
	 */
	private void startPhotoZoom(Uri uri) 
	{  
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
		intent.putExtra("crop", "true");  
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY",1); 
		
		intent.putExtra("outputX", 160);           
		intent.putExtra("outputY", 160);  
		intent.putExtra("return-data", true);  
		startActivityForResult(intent, ACTIVITY_PIC_CROP);  
	} 

    private void updateImage(int index, Bitmap bitmap) {
        // Delegates to the four-argument updateImage with -1 and null for the extra arguments.
        updateImage(index, -1, null, bitmap);
    }
    private void updateImage(int index, Intent picdata) {
        Bundle extras = picdata.getExtras();
        // Without extras there is no inline bitmap, and nothing is added.
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            updateImage(index, bitmap);
        }
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case NET_REQ_COMMIT: {
                if (result.code == 0) {
                    showToast("提交成功，谢谢！");
                    // Closing the screen after a successful submit or update returns to the
                    // caller.
                    finish();
                } else {
                    showToast(result.msg);
                }
                break;
            }
            case NET_REQ_SRV_LIST:{
            	 if (result.code == 0) {
                     if (result.mContent != null) {
                    	 // The server result replaces the list wholesale and is assumed to hold
                    	 // ServList items.
                    	 mListItems = (List<Content>) result.mContent;                        
                         // Types other than 1 edit an existing entry whenever one exists, and any
                         // type edits when an index was passed that lies within the loaded list.
                         if (mListItems.size() > Math.max(0, srv_index) && (srv_type != 1||srv_index>=0)) {
                         	// For example, type 1 with index -1 stays in add mode, type 2 with
                         	// index -1 and three entries edits entry 0, and index 5 with three
                         	// entries stays in add mode.
                         	isUpdate = true;
                             updateData();
                         }
                     }
                 } else {
                     showToast(result.msg);
                 }
                 break;
            }
            case NET_REQ_COMMIT_PHOTO:{
            	if (result.code == 0) {
                    showToast("图片跟新成功，谢谢！");
                } else {
                	showToast(result.msg);
                }
                break;
            }
            // A successful delete empties the single gallery slot, then, for a loaded entry, tells
            // the server the entry's logo changed.
            case NET_REQ_DEL_PHOTO:{
            	if (result.code == 0) {
                    showToast("删除成功，谢谢！");
                    // Slot 0 is removed whatever position was pressed, since the gallery holds one
                    // image.
                    mGallery.removeImage(0);
                    if (mSrvId != null) {
                        commitPhotoData(isUpdate, mShopId,  mPrice.getText().toString(), mDesc.getText().toString());
                    }
                } else {
                	showToast(result.msg);
                }
                break;
            }
            // Result of task 989: the content is an image URL, added at the slot carried as subId.
            case 989: {
                if (result.code == 0) {
                    mGallery.addImage(subId, (String) result.mContent);
                } else {
                    showToast(result.msg);
                }
                break;
            }

        }
    }

    /**
     * Creates the photo-source dialog on first use and reuses it afterwards. It is shown only when
     * not already visible, and its title is set after show.
     */
    @Override
    public boolean onAdd(View parent) {

        if (mPickPhotoDialog == null)
        {
            mPickPhotoDialog = new PickPhotoTypeDialog(this);
        }

        if (mPickPhotoDialog.isShowing() == false)
        {
            mPickPhotoDialog.show();
            mPickPhotoDialog.setTitle("拍照");
        }
        return true;
    }

    /**
     * Asks for confirmation, then queues NET_REQ_DEL_PHOTO with the pressed position as subId. The
     * URL is sent without the mApp.mPhotoPath prefix: with prefix "P/", "P/a.jpg" becomes "a.jpg",
     * and other URLs are sent unchanged.
     */
    @Override
    public boolean onLongClicked(View parent, final int pos, final String url) {
    	GDAlertDialog ad = new GDAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认要删除照片吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        addTask(NET_REQ_DEL_PHOTO, pos, mNetworkManager.new NetRequireRunner() {
                            @Override
                            public Object onNetRequire(ResponseResult result) {
                                Object ret = null;
                                try {
                                    RoadApp app = (RoadApp) RoadApp.getApplication();
                                    WebServiceController wsController = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    String img_url;
                                    if(url.startsWith(mApp.mPhotoPath)){
                                    	img_url = (String) url.subSequence(mApp.mPhotoPath.length(), url.length());
                                    }else{
                                    	img_url = url;
                                    }
                                    params.put("imgUrl", img_url);
                                    ret = wsController.commit("delphtoto", params, true, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return ret;
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog; no request is queued.
                        dialog.cancel();
                    }
                })
                .create();
        ad.show();
        return true;

    }
    
    /**
     * Plain taps on an image are left unhandled.
     */
    @Override
    public boolean onClicked(View parent, int pos) {
        return false;
    }

    /**
     * Does nothing for a null Party. Otherwise it opens DynamicEditActivity with the shop id, the
     * address as the name and the party id, under ACTIVITY_PUBLISH_DYNAMIC.
     */
    public static void startActivity(Activity fromContext, Party pStatus) {
        if (pStatus != null) {
            Intent intent = new Intent(fromContext, DynamicEditActivity.class);
            intent.putExtra(INTENT_ID, pStatus.shopId);
            intent.putExtra(INTENT_NAME, pStatus.address);
            intent.putExtra(INTENT_PARTY_ID, pStatus.partyId);
            fromContext.startActivityForResult(intent, ACTIVITY_PUBLISH_DYNAMIC);
        }
    }
    
    /**
     * The commit's progress bar cannot be dismissed with back or an outside touch; other tasks
     * keep the base behaviour.
     */
    @Override
    public void onShowProgress(int taskId) {
        super.onShowProgress(taskId);
        switch (taskId) {
            case NET_REQ_COMMIT:
                mNetworkManager.getProcessBar().setCancelable(false);
                mNetworkManager.getProcessBar().setCanceledOnTouchOutside(false);
                break;
        }
    }
}
