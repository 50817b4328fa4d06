/*
 * Mentor service management screen. It shows the current user's avatar, name, mentor phone and
 * linked business names, and it routes menu and button events to the package, discount, gift,
 * business list and service item screens. onCreate queues two background requests, one for the
 * mentor's businesses and one for service list data. onNetFinished matches each reply by task id,
 * and each successful reply rebuilds the view through updateList. Business names pass through the
 * shared user info as one comma-joined string, written in onNetFinished and split again in
 * updateList. Editing the mentor phone changes the local user object and posts the change as a
 * third request; success of that request closes the screen.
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
import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.InputDialog;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDListActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MentorApplyInfoActivity extends GDActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Task ids given to addTask and matched in onNetFinished. Each request kind needs its own
	 * distinct value.
	 */
	private static final int NET_REQ_COMMIT = 10; 
	private static final int NET_REQ_SRV_LIST = 100; 
	private static final int NET_REQ_SHOP_LIST = 110; 
	
	private MenuAdapter mAdapter;
	private ListView mList;
	private Contact mUserInfo;
	private TextView serviceItemBtn;
	
	private int mPhotoType;
	public ImageWrapper mImageWrapper;
	public DisplayImageOptions mCircleImageOptions;
	private CircleImageView  userLogo;
	
	List<Content> mListItems = new ArrayList<Content>();
	List<Content> mListShops = new ArrayList<Content>();
	
	private boolean hasPackged = false;
	private boolean hasDiscount = false;
	private boolean hasFree = false;
	
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, MentorApplyInfoActivity.class);
		return intent;
	}
	
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageWrapper = new ImageWrapper(this);
		setActionBarContentView(R.layout.vg_mentor_apply_info);
		getGDActionBar().setTitle("服务管理");
		serviceItemBtn=(TextView)findViewById(R.id.service_item_btn);
		serviceItemBtn.setOnClickListener(this);
		userLogo=(CircleImageView)findViewById(R.id.person_avatar);
		
		// This is the shared app user object, not a copy. Setting mentorMobile on it therefore
		// also changes what mApp exposes.
		mUserInfo = mApp.mUserInfo;
		
		getMentorShops();
		getAllSrvListData();
	}
	
	/**
	 * Called after either network reply. Each call re-registers the listeners and replaces the
	 * adapter, so a later call simply replaces the earlier list.
	 */
	void updateList() {
		findViewById(R.id.business_package).setOnClickListener(this);
		findViewById(R.id.business_discount).setOnClickListener(this);
		findViewById(R.id.business_give).setOnClickListener(this);
		mImageWrapper.displayImage(mApp.mUserInfo.logoUrl, userLogo, mImageWrapper.getDefaultPersonLogo(this), null);
		// Names longer than five characters are cut to their first five.
		if(mApp.mUserInfo.nickName.length()>5){
			((TextView) findViewById(R.id.person_name)).setText(mApp.mUserInfo.nickName.substring(0, 5));
		} else {
			((TextView) findViewById(R.id.person_name)).setText(mApp.mUserInfo.nickName);
		}
		((TextView) findViewById(R.id.person_mobile)).setText(mApp.mUserInfo.mentorMobile);
		
		List<Object> items = new ArrayList<Object>();
		try {
			// The string built in onNetFinished ends with a comma. For example, "A,B," splits into
			// "A" and "B", because split drops trailing empty strings.
			String[] names = mApp.mUserInfo.mentorShopName.split(",");
			int index = 0;
			for (String name : names) {
				// Item ids start at 1 in list order. onItemClick later hands these ids to onEvent
				// as event ids.
				Item item = new Item(++index, name, null, 0);
				items.add(item);
			}
		} catch (Exception e) {}
		mList = (ListView) findViewById(R.id.list);
		mAdapter = new MenuAdapter(this, items);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
	}
	
	@Override
	public boolean onEvent(int id) {
		// Built before the switch and shared by the gift case (srv_type 3) and the discount case
		// (srv_type 2). The other cases ignore it.
		Intent intent = new Intent(this, DynamicListActivity.class);
		switch (id) {
			case R.string.about:
				WebViewActivity.startActivity(this, "娱乐顾问介绍", "file:///android_asset/protocol_mentor.html");
				return true;
			
			case R.string.account_mentor_phone:
				final InputDialog dialog = new InputDialog(this);
				dialog.show();
				dialog.setTitle("修改娱乐热线");
				// Limits the new phone to 20 characters.
				dialog.getInputView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
				dialog.setContent(mUserInfo.mentorMobile);
				dialog.setOnCommitListener(new InputDialog.OnCommitListener() {
					@Override
					public void onCommit(DialogInterface dlg, String content) {
						// The local value changes before the server replies. commitData then sends
						// the same field name and value.
						mUserInfo.mentorMobile = content;
						commitData("mentorMobile", content);
						dlg.dismiss();
					}
				});
				return true;
			case R.id.business_package:
				GDListActivity.startListActivity(this, DynamicListActivity.class,5,mApp.mUserInfo.memberId);
				return true;
			case R.string.account_mentor_business:
				Intent intentBus = new Intent(this, BusinessListActivity.class);
				// Passes mode 2 and uses the menu string id itself as the request code.
				intentBus.putExtra("mode", 2);
				startActivityForResult(intentBus, R.string.account_mentor_business);
				return true;
			case R.id.service_item_btn:
				startActivity(ServiceItemActivity.getIntent(this));
				return true;
			case R.id.business_give:
				intent.putExtra("srv_type",3);
				startActivity(intent);
				return true;
			case R.id.business_discount:
				intent.putExtra("srv_type",2);
				startActivity(intent);
				return true;
			// Commit and subtitle ids are consumed without any action, so true is returned.
			case R.id.commit:
				return true;
			case R.id.tv_slidemenu_item_sub_title:
				return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResultInner gets the first chance. Only when it returns false is a
		// non-cancelled R.id.commit result replayed through onEvent.
		if (!onActivityResultInner(requestCode, resultCode, data)) {
			if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
					case R.id.commit:
						onEvent(requestCode);
						break;
				}
			}
		}
	}
	
	
	private Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Returns null for null bytes. Otherwise it decodes the whole array, applying opts only
		// when they are given.
		return (bytes != null) ? (opts != null) ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
	}
	
	private byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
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
	* 读取照片旋转角度 
	* @param path 照片路径 
	* @return 角度 
	 */  
	private int readPicDegree(String path) {  
		ExifInterface exif = null;  
		// If the file cannot be opened, the IOException is printed and the method returns 0.
		try {  
			exif = new ExifInterface(path);  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		if (exif != null) {  
			// 读取图片中相机方向信息 
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  
			int digree = 0;  
			// Only the three rotation tags map to degrees. Any other orientation value, including
			// a missing tag, gives 0.
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180;
					break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							digree = 270;
							break;
				}  
			return digree;  
		}  
		return 0;  
	}  
	
	void getAllSrvListData() {
		addTask(NET_REQ_SRV_LIST, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object list = null;
				try {
					// Any exception is printed, and null becomes the task's result.
					WebServiceController controller = (WebServiceController) mApp.getWebServiceController("demo");
					HashMap<String, String> params = new HashMap<String, String>();
					// Lists content by the ServList class name, with arguments 0 and 10 and an
					// empty parameter map.
					list = controller.listContents(ServList.class.getSimpleName(), 0, 10, params, true,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}
		});
	}
	
	void getMentorShops() {
		addTask(NET_REQ_SHOP_LIST, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object list = null;
				try {
					WebServiceController controller = (WebServiceController) mApp.getWebServiceController("demo");
					HashMap<String, String> params = new HashMap<String, String>();
					// Limits the business list to the current member's id.
					params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));
					list = controller.listContents("BusinessOfMentor", 0, 10, params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}
		});
	}
	
	void commitData(final String keyName, final String keyValue) {
		addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object data = null;
				try {
					WebServiceController controller = (WebServiceController) mApp.getWebServiceController("demo");
					// Sends one field name and value together with the user code.
					data = controller.changeUserInfo(keyName, keyValue,mUserInfo.userCode,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
		});
	}
	
	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
			case NET_REQ_COMMIT:
				// Success shows a thank-you toast and closes the screen. Otherwise the server's
				// message is shown.
				if (result.code == 0) {
					showToast("提交成功，谢谢！");
					finish();
				} else {
					showToast(result.msg);
				}
				break;
			case NET_REQ_SRV_LIST:
				// The service list is stored, and the view rebuilt, only when the code is 0 and
				// content is present.
				if(result.code == 0 && result.mContent != null) {
					mListItems = (List<Content>) result.mContent;
					
					if(mListItems.size() > 0) {

					}
					updateList();
				}
				
				break;
			case NET_REQ_SHOP_LIST:
				if(result.code == 0 && result.mContent != null) {
					mListShops = (List<Content>) result.mContent;
					// Resets the string, then appends each business name followed by a comma; for
					// example, shops A and B give "A,B,". Each element is cast to Business.
					mApp.mUserInfo.mentorShopName = "";
					for(int i=0; i<mListShops.size(); i++){
						Business shop = (Business) mListShops.get(i);
						mApp.mUserInfo.mentorShopName = mApp.mUserInfo.mentorShopName + shop.name +","; 
					}
					updateList();
				}
				break;
			default:
				break;
		}
	}
	
	private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// Rotates by degree around the origin and builds a new bitmap over the full source bounds,
		// with filtering enabled.
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bm;
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the clicked menu Item and sends its id through onEvent.
		Item item = (Item)mAdapter.getItem(position);
		onEvent(item.mId);
		
	}
	
}
