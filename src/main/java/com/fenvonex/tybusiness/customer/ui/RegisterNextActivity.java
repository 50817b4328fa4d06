/*
 * Second registration step: it collects an avatar, nickname, sex, location and birthday, registers
 * the account whose number, code and password arrive as intent extras, logs in, then uploads the
 * profile fields one by one. onEvent dispatches on view ids to open the photo dialog or the city
 * picker, to set the sex label, or to show a birth-date picker. Picked photos return through
 * onActivityResult, are cropped via startPhotoZoom and handed to updateImage, and the uploaded
 * logo path arrives as task 989 in onNetFinished. onRegisterAction requires a logo path, nickname,
 * sex and location before queueing registration. Success chains a login task that also posts the
 * profile, and the login result opens RegisterSuccessActivity, whose non-cancelled return leads to
 * MainActivity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.ACache;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.bravobex.studio.util.DateUtil;
import com.bravobex.studio.util.Encrypt;
import com.bravobex.studio.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.Calendar;

import org.codehaus.jackson.JsonNode;

@SuppressWarnings("unused")
public class RegisterNextActivity extends GDActivity implements View.OnClickListener {

    /**
     * Task ids for addTask and onNetFinished. onNetFinished also handles the verify task 1 and the
     * logo task 989, while request codes 3 to 6 and 9987 to 9989 go through onActivityResult.
     */
    private static final int NET_REQ_REGISTER = 2;
    private static final int ACTIVITY_REGISTER_SUCCESS = 3;

	private Button registerButton;
	private ImageView registerImg;
	private DisplayImageOptions mCircleDisplayImageOptions;
	private PickPhotoTypeDialog mPickPhotoDialog;
	/**
	 * Index 0 holds the register_sex_wm image and index 1 the register_sex_m image.
	 */
	private ImageView[] chooseSex = new ImageView[2];
	private LinearLayout mView;
	private LinearLayout wmView;
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private String mLogoUrl;
	private static final int NET_REQ_GET_VERIFY_CODE = 1;
	private LinearLayout layout_nickname;
	private LinearLayout layout_sex;
	private LinearLayout layout_seat;
	private TextView nicknamestaus;
	private TextView sexstaus;
	private TextView seatstaus;
	private EditText userName;
	private TextView birth;
    /**
     * Set in onRegisterAction: 0 for the male label, 1 for any other non-blank label.
     */
    int mSex = 0;

	public static int typetmp;
	
	/**
	 * Filled from the "ucode", "verify" and "pwd" extras in onCreate; each is null when its extra
	 * is absent.
	 */
	private String ucode,verify,pwd;
	private static final int START_REQ_NAME = 4;
	private static final int START_REQ_SEX = 5;
	private static final int START_REQ_SEAT = 6;
    private static final int ACTIVITY_TYTOURGUIDECERTIFICATION_F = 10;

	private static final int NET_REQ_AUTO_LOGIN = 3;

	private String url;
	private static String data2;
	public static String namedata = "";
	public static String sexdata = "";
	public static String seatdata = "";
	private String cityid;
	private String seat;
	private ACache aCache;
	
	/**
	 * Puts type and data into static fields shared by every instance, not into the Intent. The
	 * caller must add the ucode, verify and pwd extras itself.
	 */
	public static Intent getIntent(Context context, String data, int type) {
		Intent intent = new Intent(context, RegisterNextActivity.class);
		typetmp = type;
		data2 = data;
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is Activity.getIntent(), the launching intent, not the static factory above.
		ucode = getIntent().getStringExtra("ucode");
		verify = getIntent().getStringExtra("verify");
		pwd = getIntent().getStringExtra("pwd");

		setActionBarContentView(R.layout.vg_register_next);
		getGDActionBar().setTitle("完善资料");
		// Shows a stub while loading and a person icon for an empty or failed URL, crops the image
		// to a circle, and caches it in memory and on disc.
		mCircleDisplayImageOptions = new DisplayImageOptions.Builder(this)
				.showStubImage(R.drawable.bg_gray_round)
				.showImageForEmptyUri(R.drawable.ic_person)
				.showImageOnFail(R.drawable.ic_person).cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer(this))
				.build();
		registerButton = (Button) findViewById(R.id.registerButton);
		
		userName = (EditText)findViewById(R.id.regist_username);
		birth = (TextView)findViewById(R.id.regist_userbirth);
		birth.setOnClickListener(this);
		
		// Five sixths of the display width; for example, 720 px gives a 600 px button.
		int registerButtonWidth = getWindowManager().getDefaultDisplay().getWidth() * 5 / 6;
		registerButton.setWidth(registerButtonWidth);
		registerButton.setOnClickListener(this);
		registerImg = (ImageView) findViewById(R.id.register_img);
		registerImg.setOnClickListener(this);
		mView = (LinearLayout) findViewById(R.id.register_sex_mlayout);
		mView.setOnClickListener(this);
		chooseSex[0] = (ImageView) findViewById(R.id.register_sex_wm);
		wmView = (LinearLayout) findViewById(R.id.register_sex_wmlayout);
		wmView.setOnClickListener(this);
		chooseSex[1] = (ImageView) findViewById(R.id.register_sex_m);
		layout_nickname = (LinearLayout) findViewById(R.id.layout_nickname);
		layout_nickname.setOnClickListener(this);
		layout_sex = (LinearLayout) findViewById(R.id.layout_sex);
		layout_sex.setOnClickListener(this);
		layout_seat = (LinearLayout) findViewById(R.id.layout_seat);
		layout_seat.setOnClickListener(this);
		seatstaus = (TextView) findViewById(R.id.seatstaus);
		nicknamestaus = (TextView) findViewById(R.id.nicknamestaus);
		sexstaus = (TextView) findViewById(R.id.sexstaus);
		aCache=ACache.get(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onEvent(int id) {
		switch (id) {
		case R.id.registerButton:
			onRegisterAction();
			break;
		case R.id.register_img:

			// The dialog is created once and reused, and it is shown only if it is not already
			// visible.
			if (mPickPhotoDialog == null) {
				mPickPhotoDialog = new PickPhotoTypeDialog(this);
			}
			if (!mPickPhotoDialog.isShowing()) {
				mPickPhotoDialog.show();
				mPickPhotoDialog.setTitle("拍照");
			}
			break;

		case R.id.register_sex_mlayout:
		case R.id.register_sex_wmlayout:
			// Both layouts share this case. The label is set to the male text for mlayout and the
			// female text for wmlayout, and onRegisterAction maps the label back to mSex.
			sexstaus.setText(id == R.id.register_sex_mlayout ? "男" : "女");
			break;

		case R.id.layout_seat:
			startActivityForResult(new Intent(this, CitySelectActivity.class), START_REQ_SEAT);
			break;

		case R.id.regist_userbirth:
			final Calendar today = Calendar.getInstance();
			int today_year = today.get(Calendar.YEAR);
			// The accepted range is inclusive: for a current year Y, birth years Y-80 through Y-18
			// pass.
			final int begin_year = today_year - 80;
			final int end_year = today_year - 18;
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// A year outside the range shows the allowed span and leaves the current birth
					// text unchanged.
					if ( (year < begin_year)  || (year > end_year )) {
						showToast("年份选择在"+begin_year+"年到"+end_year+"年哦");
						return;
					}
					Calendar calendar = Calendar.getInstance();
					// Picker months are zero-based, as Calendar's are, so the month passes
					// straight through.
					calendar.set(year, month, day);
					String birthday = DateUtil.toDateStr(calendar);
					birth.setText(birthday);
				}
			};
			// Opens at end_year-2, month index 1 (February), day 1, a date inside the accepted
			// range.
			new DatePickerDialog(this, dateListener, end_year-2, 1, 1).show();
			break;
		default:
			return false;
		}
		return true;
	}

	private void onVerifyAction() {
		// Requests a code for the number from the extras; its parser ignores the body and returns
		// a code 0 result.
		if(TYAccountInfoActivity.isCellphone(ucode)){
			addTask(NET_REQ_GET_VERIFY_CODE, mNetworkManager.new NetRequireRunner() {
				@Override
				public Object onNetRequire(ResponseResult result) {
					try {
						WebServiceController controller = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
						return controller.requestVerifyCode(2, ucode, true, true, new IDataParser(){
							public Object parse(String strHashCode, JsonNode jsonObject) {
								ResponseResult result = new ResponseResult(0, "已发送验证码到您手机,请注意查收");
								return result;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			});
		}else{
			showToast("请输入正确的手机号");
		}
	}

	private void onRegisterAction() {
		final String regist_name = userName.getText().toString();
		final String regist_sex = sexstaus.getText().toString();
		final String regist_seat = seatstaus.getText().toString();
		
		//检查基本信息完整
		if (TextUtils.isEmpty(mLogoUrl)) {
			showToast("请上传头像");
			return;
		}
		else if(TextUtils.isEmpty(regist_name)){
			showToast("请输入用户昵称");
			return;
		}else{
			// A label of only whitespace counts as no sex chosen.
			if(TextUtils.isEmpty(regist_sex)||TextUtils.isEmpty(regist_sex.trim())){
				showToast("请选择性别");
				return;
			}
		}
		
		if(!TextUtils.isEmpty(regist_sex)){
			if("男".equals(regist_sex.toString())){
				mSex = 0;
			}else{
				mSex =1;
			}						
		}
		
		if (TextUtils.isEmpty(regist_seat)) {
			showToast("请选择所在地");
			return;
		}
		// Concatenation turns a null ucode into the text "null", so a missing extra fails this
		// check.
		if (!StringUtil.isMobile("" + ucode)) {
			showToast("请输入正确的手机号");
			return;
		}
		addTask(NET_REQ_REGISTER, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				try {
					WebServiceController controller = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
					// Registration sends only the account values from the extras; the profile
					// waits for the login task.
					return controller.registerUser(ucode, pwd, verify, 1, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The inner handler gets the result first, and a true return ends processing here.
		if(onActivityResultInner(requestCode, resultCode, data)) {
			return;
		}
		// A cancelled result stops every case below, including the return from the success screen.
		if (resultCode == RESULT_CANCELED) 
		return;
		switch (requestCode) {
		case 9987:
			// The crop result carries the bitmap in the "data" extra because startPhotoZoom
			// requests return-data.
			Bundle extras = data.getExtras();
			if (extras == null)
				return;
			Bitmap bitmap = (Bitmap) extras.getParcelable("data");
			if (bitmap == null)
				return;
			updateImage(0, 4, null, bitmap);
			break;
		case 9988:
			// 调用相机拍照
			File temp = new File(mApp.mTakePhotoUrl);
			Uri uri = Uri.fromFile(temp);
			startPhotoZoom(uri);
			break;
		case 9989:
			// 从相册选择照片
			Uri uri2 = data.getData();
			startPhotoZoom(uri2);
			break;
		case START_REQ_NAME:
			if (data != null) {
				String name = data.getStringExtra("name");
				// Concatenating with "" shows the text "null" when the extra is missing.
				nicknamestaus.setText("" + name);
			}
			break;
		case START_REQ_SEX:
			if (data != null) {
				String sex = data.getStringExtra("sex");
				sexstaus.setText("" + sex);
			}
			break;
		case START_REQ_SEAT:
			if (data != null) {
				// The city name is shown, while cityid is kept for the profile upload after login.
				seat = data.getStringExtra("cityname");
				cityid = data.getStringExtra("cityid");
				seatstaus.setText("" + seat);
			}
			break;
		case ACTIVITY_REGISTER_SUCCESS:
			// Replaces data with an intent to MainActivity using FLAG_ACTIVITY_CLEAR_TOP.
			data = new Intent(this, MainActivity.class);
			data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(data);
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 240x240 and returned inline, so the result arrives
		// as 9987 with the bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9987);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		super.onNetFinished(taskId, subId, result);
		switch (taskId) {
		case NET_REQ_GET_VERIFY_CODE:
			// Only failures are reported; a successful code request shows nothing here.
			if (result.code != 0) {
				showToast(result.msg);
			}
			break;
		case NET_REQ_REGISTER:
			if (result.code == 0)

			{
				// Stores the user name and the MD5 of the password; the login task reads both back
				// from Config.
				Config.getInstance().setAutoLogin(true, ucode, Encrypt.md5(pwd));
				// 注册只带账号密码，完善的资料在登录后逐项提交
				final String nickName = userName.getText().toString();
				final String birthday = birth.getText().toString();
				addTask(NET_REQ_AUTO_LOGIN, mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult result) {
						try {
							String username = Config.getInstance().getUserName();
							String password = Config.getInstance().getPassword();
							WebServiceController controller = (WebServiceController) mApp.getWebServiceController("demo");
							Object user = controller.login(username, password, true, 0, 0);
							// A login reply that is not a Contact is returned as-is, and
							// NET_REQ_AUTO_LOGIN treats it as a failure.
							if (!(user instanceof Contact)) {
								return user;
							}
							// The array holds key/value pairs, so the loop steps by 2: i=0 sends
							// nickName, 2 sex, 4 logoUrl, 6 city, 8 birthday, five calls in all.
							// The first reply that is not a Contact stops the loop, and the later
							// fields are not sent.
							String[] profile = {"nickName", nickName, "sex", String.valueOf(mSex), "logoUrl", mLogoUrl, "city", cityid, "birthday", birthday};
							for (int i = 0; i < profile.length; i += 2) {
								Object saved = controller.changeUserInfo(profile[i], profile[i + 1], username, null);
								if (!(saved instanceof Contact)) {
									return saved;
								}
							}
							// The returned Contact is updated locally to match the values just
							// posted.
							Contact contact = (Contact) user;
							contact.nickName = nickName;
							contact.sex = mSex;
							contact.logoUrl = mLogoUrl;
							contact.city = cityid;
							contact.birthday = birthday;
							return contact;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				});
			} else {
				showToast(result.msg);
			}
			break;
		case NET_REQ_AUTO_LOGIN:
			// Success is judged only by the content being a Contact, not by result.code.
			if (result.mContent instanceof Contact) {
				mApp.mUserInfo = (Contact) result.mContent;
				// When no logo is set, a default path is picked by sex: 0 gets the boy image, any
				// other value the girl image.
				if (TextUtils.isEmpty(mApp.mUserInfo.logoUrl)) {
					if (mApp.mUserInfo.sex == 0) {
						mApp.mUserInfo.logoUrl = "/userlogo/default_boy2.png";
					} else {
						mApp.mUserInfo.logoUrl = "/userlogo/default_girl2.png";
					}
				}
				mApp.mUserInfo.address=mApp.addresstmp;
			} else {
				mApp.mUserInfo = null;
				showToast(result.msg);
			}
			// The success screen opens in both branches; its return is handled under
			// ACTIVITY_REGISTER_SUCCESS.
			startActivityForResult(RegisterSuccessActivity.class, ACTIVITY_REGISTER_SUCCESS);
			break;
			case 989:
				// The content is a logo path relative to mApp.mPhotoPath. It is shown in the
				// avatar, its full URL is cached under "mLogoUrl", and it satisfies the first
				// check in onRegisterAction.
				if (result.code == 0) {
					mLogoUrl = (String) result.mContent;
					mImageLoader.displayImage(mApp.mPhotoPath + mLogoUrl, registerImg, mCircleDisplayImageOptions, null);
					aCache.put("mLogoUrl", mApp.mPhotoPath + mLogoUrl);
				} else {
					showToast(result.msg);
				}
				break;
			default:
				break;
		}
	}
}
