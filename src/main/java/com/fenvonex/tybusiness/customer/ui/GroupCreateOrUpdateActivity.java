/*
 * Lets the user create a chat group or edit an existing one's name, description and logo,
 * depending on the type passed in through getIntent (0 creates; any other value edits). In create
 * mode, saving first opens a contact picker with request code 0. Its result is joined into a
 * semicolon list and posted as task 984; edit mode posts task 100 directly. onNetFinished
 * dispatches on the task id: a finished edit updates the in-memory group list and returns to the
 * caller, and a finished create broadcasts a refresh, adds the group and opens the chat. A
 * group-change listener, registered in onCreate and removed in onDestroy, closes the edit screen
 * when its group is removed or dissolved.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupReomveListener;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class GroupCreateOrUpdateActivity extends GDActivity{
	/**
	 * Only this value selects create mode; every other type value is handled as an edit of
	 * groupId.
	 */
	private static final int CREATE = 0;// 创建群组
	/**
	 * Task id for the update request; the create request uses 984, and result 989 carries a new
	 * logo URL.
	 */
	private static final int NET_REQ_UPDATE_GROUP = 100;//更新群组信息
	private EditText groupNameEditText, introductionEditText;
	private ImageView groupLogo;
	private PickPhotoTypeDialog mPickPhotoDialog;
	/**
	 * Set to 1 when the logo is tapped; camera and gallery results go on to cropping only while it
	 * is not 2.
	 */
	private int mPhotoType;
	private ImageWrapper mImageWrapper;
	private ProgressDialog progressDialog;
	private String groupId;//群组ID
	/**
	 * Starts from the intent extra and is replaced by a successful task 989 result; it is sent as
	 * "avatar" only when non-empty.
	 */
	private String groupLogoUrl;//群组图标地址
	private String groupName;//群组名
	private String groupDesc;//群描述
	private int type;//类别
	private CheckBox checkBox;//是否允许群组公开
	private CheckBox memberCheckbox;//群成员邀请
	private LinearLayout openInviteContainer;
	private GroupListener groupListener;
	
	/**
	 * The extras written here are read back under the same keys in onCreate; in create mode the
	 * group fields may be null.
	 */
	public static Intent getIntent(Context context, int type, String groupId , String groupLogoUrl , String groupName , String groupDesc){
		Intent intent = new Intent(context , GroupCreateOrUpdateActivity.class);
		intent.putExtra("type", type);//0：创建群组 １：修改群组
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupLogoUrl", groupLogoUrl);
		intent.putExtra("groupName", groupName);
		intent.putExtra("groupDesc", groupDesc);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarContentView(R.layout.activity_create_group);
		getGDActionBar().addItem("保存", R.id.commit);
		groupLogo = (ImageView) findViewById(R.id.group_logo);
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
		checkBox = (CheckBox) findViewById(R.id.cb_public);
		memberCheckbox = (CheckBox) findViewById(R.id.cb_member_inviter);
		openInviteContainer = (LinearLayout) findViewById(R.id.ll_open_invite);
		
		memberCheckbox.setChecked(true);
		groupLogo.setOnClickListener(this);
		
		// A missing "type" extra defaults to 0, so the screen then opens in create mode.
		type = getIntent().getIntExtra("type", 0);
		groupId = getIntent().getStringExtra("groupId");
		groupLogoUrl = getIntent().getStringExtra("groupLogoUrl");
		groupName = getIntent().getStringExtra("groupName");
		groupDesc = getIntent().getStringExtra("groupDesc");
		//初始化图片加载并显示群组图标
		mImageWrapper = new ImageWrapper(this);
		// The logo is shown before the mode check, so create mode also gets the default image when
		// groupLogoUrl is null.
		mImageWrapper.displayImage(groupLogoUrl, groupLogo, mImageWrapper.getDefaultPersonLogo(GroupCreateOrUpdateActivity.this), null);
		
		if (type == CREATE){//创建群组
			getGDActionBar().setTitle("创建群组");
			openInviteContainer.setVisibility(View.VISIBLE);
		}else{//更新群组
			getGDActionBar().setTitle("修改群组");
			openInviteContainer.setVisibility(View.GONE);
			groupNameEditText.setText(groupName);
			introductionEditText.setText(groupDesc);
			mImageWrapper.displayImage(groupLogoUrl, groupLogo, mImageWrapper.getDefaultPersonLogo(GroupCreateOrUpdateActivity.this), null);
		}
		
		// Checking the public box hides the invite option with INVISIBLE, which keeps its layout
		// space; unchecking shows it again, in either mode.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					openInviteContainer.setVisibility(View.INVISIBLE);
				} else {
					openInviteContainer.setVisibility(View.VISIBLE);
				}

			}
		});
		
		// Kept in a field so onDestroy can unregister the same instance.
		groupListener = new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		
	}
	
	@Override
	protected void onDestroy() {
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
		super.onDestroy();
	}
	
	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.group_logo:
			this.mPhotoType = 1;
			if (this.mPickPhotoDialog == null)
				this.mPickPhotoDialog = new PickPhotoTypeDialog(this);
			if (!this.mPickPhotoDialog.isShowing()) {
				this.mPickPhotoDialog.show();
				mPickPhotoDialog.setTitle("拍照");
			}
			break;
		case R.id.commit:
			// A blank or whitespace-only name stops the save in both modes before any picker or
			// request is started.
			if (TextUtils.isEmpty(groupNameEditText.getText().toString().trim())) {
				showToast("请输入群名称");
				break;
			}

			if (type == CREATE){//创建群组
				// 先选择群成员
				if(confirmLogin(id)){
					startActivityForResult(ContactChooseListActivity.getIntent(this, 2, 5, mApp.mUserInfo.memberId,null,groupId), 0);
				}
			}else{//更新群组
				updateGroup(groupId, groupNameEditText.getText().toString().trim(), introductionEditText.getText().toString().trim());
			}
			break;
		default:
			break;
		}
		
		return super.onEvent(id);
	}
	
	/**
	 * 处理选择群成员、拍照、相册及裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from the picker, camera, gallery and cropper are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:{//创建群组
					// The chosen IDs are joined with ";" and no trailing separator: [12, 7, 30]
					// gives "12;7;30", and an empty list gives "".
					List<Integer> ids = data.getIntegerArrayListExtra("RESULT_ID");
					data.getStringArrayListExtra("RESULT_NAME");
					
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < ids.size();i++){
						buffer.append(String.valueOf(ids.get(i)));
						if (i != ids.size() - 1){
							buffer.append(";");
						}
					}
					
					// The invite flag is sent as "1" or "0"; the member checkbox starts checked,
					// so the default is "1".
					createGroup(buffer.toString() , groupNameEditText.getText().toString().trim(), introductionEditText.getText().toString().trim(), memberCheckbox.isChecked() ? "1" : "0");
					
				}
				break;
			case PickPhotoTypeDialog.ACTION_CUTPHOTO://裁剪结果
				{
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The cropped bitmap arrives inline in the "data" extra because
						// startPhotoZoom asks for return-data.
						Bitmap photo = extras.getParcelable("data");
						if (photo != null) {
							updateImage(0, photo);
						}
					}
				}
				break;

			case PickPhotoTypeDialog.ACTION_CAMERA:
				if (mPhotoType != 2) {
					// The camera saves its photo to mApp.mTakePhotoUrl, so that file is wrapped in
					// a file Uri and passed to the cropper.
					File temp = new File(mApp.mTakePhotoUrl);
					Uri uri = Uri.fromFile(temp);
					startPhotoZoom(uri);
				}
				break;

			case PickPhotoTypeDialog.ACTION_PHOTOZOOM:
				if (mPhotoType != 2) {
					// A gallery pick returns the chosen image's Uri in the result intent, which
					// goes straight to the cropper.
					startPhotoZoom(data.getData());
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 创建群组
	 * @param ids
	 * @param groupName
	 * @param description
	 * @param isAllowInvites
	 */
	private void createGroup(final String ids, final String groupName , final String description , final String isAllowInvites){
		// The name is checked again here because this is called from the picker result, not only
		// from the save button.
		if (TextUtils.isEmpty(groupName)) {
			showToast("请输入群名称");
			return;
		}
		
		addTask(984, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object obj = null;				
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("membersStr", ids);
					if (!TextUtils.isEmpty(groupLogoUrl))
						params.put("avatar", groupLogoUrl);
					params.put("groupName", groupName);
					params.put("description", description);
					params.put("isAllowInvites", isAllowInvites);
					// The parser returns the raw JsonNode, which case 984 of onNetFinished later
					// reads from result.mContent.
					obj = mApp.getWebServiceController("demo").commit("createGroup", params, false, new IDataParser(){
						public Object parse(String strHashCode,
								JsonNode jsonObject) {
							return jsonObject;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
		
	}
	
	/**
	 * 更新群组信息
	 */

	private void updateGroup(final String groupId, final String groupName , final String description) {
		if (TextUtils.isEmpty(groupName)) {
			showToast("请输入群名称");
			return;
		}
		
		// Posted under NET_REQ_UPDATE_GROUP so that onNetFinished can tell it apart from the
		// create and logo tasks.
		addTask(NET_REQ_UPDATE_GROUP, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object obj = null;				
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("groupId", groupId);
					if (!TextUtils.isEmpty(groupLogoUrl))
						params.put("avatar", groupLogoUrl);
					params.put("groupName", groupName);
					params.put("description", description);
					obj = mApp.getWebServiceController("demo").commit("updateGroup", params, false, new IDataParser(){
						public Object parse(String strHashCode,
								JsonNode jsonObject) {
							return jsonObject;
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
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId){
		case NET_REQ_UPDATE_GROUP:
			// A code of 0 means success; any other code shows the server's message and keeps the
			// screen open.
			if (result.code == 0){
				Intent intent = new Intent();
				intent.putExtra("groupName", groupNameEditText.getText().toString().trim());
				intent.putExtra("introduction", this.introductionEditText.getText().toString().trim());
				// The cached group's name is updated before finishing, and the caller receives the
				// new name and introduction as result extras.
				updateGroupInfo(this.groupId , groupNameEditText.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				showToast(result.msg);
			}
			break;
		case 984:
			if (result.code == 0){
				JsonNode json = (JsonNode) result.mContent;
				// path never returns null, so a missing field does not throw here.
				String groupId = json.path("groupId").asText();
				String groupName = json.path("groupName").asText();
				String groupLogo = json.path("avatar").asText();
				
				//发送刷新群组列表广播
				Intent intent = new Intent("refresh_group_list");
				sendBroadcast(intent);
				//同时更新内存的群组列表
				Group group = new Group();
				group.groupId = groupId;
				group.avatar = groupLogo;
				group.groupName = groupName;
				// The new group is added to memory only when user info and its group list both
				// exist.
				if (mApp.mUserInfo != null && mApp.mUserInfo.groups != null){
					mApp.mUserInfo.groups.add(group);
				}
				
				//直接进入环信聊天界面
				intent = new Intent(GroupCreateOrUpdateActivity.this, ChatActivity.class);
				// chatType 2 together with the server-returned group id, name and avatar opens the
				// new group's chat, and this screen then closes.
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", groupId);
				intent.putExtra("groupName", groupName);
				intent.putExtra("groupLogo", groupLogo);
				startActivity(intent);
				finish();

			}else{
				showToast(result.msg);
			}
			break;
		case 989:
			if (result.code == 0) {
				// For task 989 the content is the new logo URL as a String; later create or update
				// requests send it as the avatar.
				groupLogoUrl = (String) result.mContent;
				mImageWrapper.displayImage(groupLogoUrl, this.groupLogo, mImageWrapper.getDefaultPersonLogo(GroupCreateOrUpdateActivity.this), null);
			}else{
				showToast(result.msg);
			}
			break;
		}
	}	
	
	/**
	 * 调用系统截图
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 160 by 160 pixels, returned as a bitmap in the
		// "data" extra of the ACTION_CUTPHOTO result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PickPhotoTypeDialog.ACTION_CUTPHOTO);
	}
	
	private void updateImage(int type, Uri uri) {
		try {
			// The decode is bounded by 1280 * 720 = 921600, the second overload's limit; any
			// failure is printed and no update follows.
			Bitmap photo = com.evrira.util.ImageHelper.decodeBitmap(getContentResolver(), uri, 1280 * 720);
			updateImage(type, photo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateImage(int type, Bitmap bmp) {
			// The bitmap form hands over to the four-argument overload with -1 and a null third
			// argument.
			updateImage(type, -1, null, bmp);
	}
	
	private void updateImage(int type, Intent picdata) {
		// Reads the cropped bitmap from the "data" extra the same way the ACTION_CUTPHOTO case
		// does; when there are no extras, nothing happens.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			updateImage(type, photo);
		}
	}
	
	/**
	 * 更新内存对象
	 */
	private void updateGroupInfo(String groupId , String groupName){
		// The list is scanned linearly, and only the first group whose id matches is renamed.
		if (mApp.mUserInfo != null && mApp.mUserInfo.groups != null){
			for (int i = 0; i < mApp.mUserInfo.groups.size();i++){
				if (groupId.equals(mApp.mUserInfo.groups.get(i).groupId)){
					mApp.mUserInfo.groups.get(i).groupName = groupName;
					break;
				}
			}
		}
	}
	
	/**
	 * 群组变动监听
	 *
	 */
	class GroupListener extends GroupReomveListener {
		
		@Override
		public void onUserRemoved(final String groupId, final String groupName) {
			// The check and finish run on the UI thread, where the activity's fields and lifecycle
			// are handled.
			runOnUiThread(new Runnable() {
				public void run() {
					// Only an edit screen for this very group closes; a create screen and other
					// groups' events are ignored.
					if (type != CREATE && !TextUtils.isEmpty(groupId) && groupId.equals(GroupCreateOrUpdateActivity.this.groupId)){
						finish();
					}
				}
			});
		}


		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群组解散时正好在此页面，则finish此页面
			runOnUiThread(new Runnable() {
				public void run() {
					// The same test as for a removed user: only the edit screen of the dissolved
					// group finishes.
					if (type != CREATE && !TextUtils.isEmpty(groupId) && groupId.equals(GroupCreateOrUpdateActivity.this.groupId)){
						finish();
					}
				}
			});

		}
	}

}
