/*
 * Shows the mentor's service phone number above a list of the mentor's businesses, and lets the
 * number be changed. onCreate only queues the business-list request. When onNetFinished gets that
 * response, it turns each Business into an Item and calls updateList, which binds the phone view
 * and the list. Editing the number goes through an InputDialog, then commitData, then the
 * NET_REQ_COMMIT branch of onNetFinished, with mPendingMobile carrying the new number between
 * them. The private helpers further down decode, read and rotate images.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.InputDialog;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceSettingActivity extends GDActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private int mPhotoType;
    /**
     * Command ids passed to addTask and matched again in onNetFinished to tell responses apart.
     */
    private static final int NET_REQ_SRV_LIST 			= 100;
    private static final int NET_REQ_SHOP_LIST 			= 110;
    private static final int NET_REQ_COMMIT 			= 10;

    private CircleImageView userLogo;
    private TextView serviceItemBtn;
    private Contact mUserInfo;
	private ListView mList;
	private MenuAdapter mAdapter;
	private String shopId;
	/**
	 * Holds the new number from the dialog commit until the server replies. It is copied into the
	 * shared user info only when that reply has code 0.
	 */
	private String mPendingMobile;
	List<Content> mListItems = new ArrayList<Content>();
	List<Content> mListShops = new ArrayList<Content>();
	private boolean hasPackged = false;
	private boolean hasDiscount = false;
	private boolean hasFree = false;
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, ServiceSettingActivity.class);
		return intent;
	}
    /** Called when the activity is first created. */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_service_setting);
        getGDActionBar().setTitle("服务设置");
        mUserInfo = mApp.mUserInfo;
        
		// Nothing on screen is filled here: the phone text, its click listener and the list are
		// set only once the business list arrives.
		getMentorShops();
    }
    
    /**
     * Rows shown in the menu list, appended to by the shop-list response. updateList wraps this
     * same list in a new adapter.
     */
    List<Object> items = new ArrayList<Object>();
    void updateList() {
		((TextView)findViewById(R.id.bc_phonenum)).setText(mApp.mUserInfo.mentorMobile);
		// The listener is this activity, and onEvent has a case for this view id that opens the
		// edit dialog.
		findViewById(R.id.bc_phonenum).setOnClickListener(this);
		
		mList = (ListView)findViewById(R.id.list);
		
        mAdapter = new MenuAdapter(this, items);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }
    @Override
    public boolean onEvent(int id) {
    	Intent intent = new Intent(this,DynamicListActivity.class);
    	switch (id) {
		case R.id.bc_phonenum: {
			InputDialog dialog = new InputDialog(this);
			dialog.show();
			dialog.setTitle("修改服务电话");
			// The dialog is shown before it is configured. The length filter stops input at 11
			// characters, and the current number is preloaded as its text.
			dialog.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			dialog.setContent(mUserInfo.mentorMobile);
			dialog.setOnCommitListener(new InputDialog.OnCommitListener() {
				@Override
				public void onCommit(DialogInterface dialog, String content) {
					// mUserInfo is the same object as mApp.mUserInfo, so the number is stored
					// there only after the server accepts the commit.
					// The dialog stays open on an invalid number so it can be corrected. It is
					// dismissed only after the commit has been queued.
					if (TYAccountInfoActivity.isCellphone(content)) {
						mPendingMobile = content;
						commitData(content);
						dialog.dismiss();
					} else {
						showToast("请输入正确的手机号");
					}
				}
			});
		} return true;
		case R.string.about:
			
			WebViewActivity.startActivity(ServiceSettingActivity.this,"娱乐顾问介绍","file:///android_asset/protocol_mentor.html");	
			return true;
		case R.string.account_mentor_business:
			intent = new Intent(this,BusinessListActivity.class);
			intent.putExtra("mode",2);
	        // The string resource id doubles as the request code, and mode 2 is passed to the
	        // business list.
	        startActivityForResult(intent, R.string.account_mentor_business);
			return true;
		case R.id.service_item_btn:
			startActivity(ServiceItemActivity.getIntent(ServiceSettingActivity.this));
			return true;
		}
        
		return false;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultInner(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
        case R.id.commit:
        	// A non-cancelled result for request code R.id.commit is passed back to onEvent under
        	// that same id.
        	onEvent(requestCode);
        }
        
    }

    private Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
    // The else pairs with the inner if, so null is returned only when bytes is null. A null opts
    // falls back to default decoding.
    if (bytes != null)
     if (opts != null) {
         return BitmapFactory.decodeByteArray(bytes, 0,
                 bytes.length, opts);
     } else {
         return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
     }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
     * the caller must not use inStream afterwards.
     */
    private byte[] readStream(InputStream inStream) throws Exception {
	    byte[] buffer = new byte[1024];
	    int len = -1;
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    while ((len = inStream.read(buffer)) != -1) {
	        outStream.write(buffer, 0, len);
	    }
	    byte[] data = outStream.toByteArray();
	    outStream.close();
	    inStream.close();
	    return data;

	}

    
    /**
     * Maps the EXIF orientation tag to a clockwise angle; for example, ORIENTATION_ROTATE_90 gives
     * 90. An unreadable file, a missing tag or any other orientation value, flips included, gives
     * 0.
     */
    private int readPicDegree(String path) {
    	int degree = 0;
    	ExifInterface exif = null;
    	try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	if(exif != null){//读取图片中相机方向信息
	    	int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	    	switch(ori) {
	    	case ExifInterface.ORIENTATION_ROTATE_90:
	    		degree = 90;
	    		break;
	    	case ExifInterface.ORIENTATION_ROTATE_180:
	    		degree = 180;
	    		break;
	    	case ExifInterface.ORIENTATION_ROTATE_270:
	    		degree = 270;
	    		break;
	    	}
    	}
		return degree;
    }
    

    
    /**
     * Queued under NET_REQ_SHOP_LIST, it asks BusinessOfMentor for page 0 with at most 10 entries
     * for this member. An exception makes the runner return null.
     */
    void getMentorShops() {
       addTask(NET_REQ_SHOP_LIST, mNetworkManager.new NetRequireRunner() {
           @Override
           public Object onNetRequire(ResponseResult result) {
               Object ret = null;
               try {
                   HashMap<String, String> data = new HashMap<String, String>();
                   WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
                   data.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));//用户id
                   ret = wsc.listContents("BusinessOfMentor", 0, 10, data, false, null);
               } catch (Exception e) {
                   e.printStackTrace();
               }
               return ret;
           }
       });
    }
    @Override
    public synchronized void onNetFinished(int command, int code, ResponseResult result) {
        switch (command) {
            case NET_REQ_SHOP_LIST: {
                // Only a success code with content builds rows. items is appended to and not
                // cleared, so each such response adds its businesses to those already listed.
                if (result.code == 0 && result.mContent != null) {
                    mListShops = (List<Content>) result.mContent;
                    mApp.mUserInfo.mentorShopName = "";
                    for(int i=0;i<mListShops.size();i++){
                    	Business business = (Business) mListShops.get(i);
                    	Item item = new Item(business.shopId,
                    				business.name,
                    				null,
                    				0);
        				items.add(item);
                    	
                    }
                    updateList();
                }
            } break;
            case NET_REQ_SRV_LIST: {
                if (result.code == 0 && result.mContent != null) {
                    // Replaces mListItems and rebuilds the list, though the adapter still reads
                    // from items.
                    mListItems = (List<Content>) result.mContent;
                    updateList();
                }
            } break;
		case NET_REQ_COMMIT: {
			if (result.code == 0) {
				showToast("提交成功，谢谢！");
				// Only here does the shared user info take the new number, and the activity then
				// closes. On failure the server message is shown and the stored number stays as it
				// was.
				mApp.mUserInfo.mentorMobile = mPendingMobile;
		   		((TextView) findViewById(R.id.bc_phonenum)).setText(mApp.mUserInfo.mentorMobile);
				finish();
			} else {
				showToast(result.msg);
			} 
		} break;
        }
    }

    /**
     * postRotate plus createBitmap with filtering returns a new bitmap. For 90 or 270 degrees its
     * width and height are swapped, so a 400x300 image becomes 300x400.
     */
    private Bitmap rotateBitmap(int angle, Bitmap bt) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
       return Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens BusinessActivity with the item's id as text, then also offers that id to onEvent,
		// which acts only if it equals one of the ids it handles.
		Item item = (Item)mAdapter.getItem(position);
		startActivity(BusinessActivity.getIntent(this,  String.valueOf(item.mId)));
		onEvent(item.mId);
	}
	/**
	 * keyValue is final so the runner can read it when it runs. The reply comes back through
	 * onNetFinished under NET_REQ_COMMIT, and an exception makes the runner return null.
	 */
	void commitData(final String keyValue) {
		addTask(NET_REQ_COMMIT,mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object ret = null;
				WebServiceController wsc;
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("memberId", String.valueOf(mUserInfo.memberId));
					param.put("mobile", String.valueOf(keyValue));
					wsc = (WebServiceController) mApp.getWebServiceController("demo");
					ret = wsc.commit("mentorMobile", param, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}
		});
	}
}
