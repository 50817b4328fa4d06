package com.fenvonex.tybusiness.customer.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrira.base.RoadApp;
import com.fenvonex.tybusiness.customer.data.City;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The app's settings, kept in SharedPreferences so they outlive the process: first boot, the
 * stored login (user name and md5 password) for auto-login, the chosen and the located city, and
 * the counters that pushes raise. Screens listen for "update_userinfo" and the "xorder" keys.
 */
public class Config {

	private static final String PREFS = "config";

	private static final String FIRST_BOOT = "first_boot";
	private static final String AUTO_LOGIN = "auto_login";
	private static final String USER_NAME = "user_name";
	private static final String PASSWORD = "password";
	private static final String DEFAULT_CITY = "default_city";
	private static final String GPS_CITY = "gps_city";
	private static final String SWITCH_CITY = "switch_city";
	private static final String USER_STATUS = "user_status";
	private static final String UPDATE_USERINFO = "update_userinfo";
	private static final String CHECKED_IDENTITY = "checked_identity";
	private static final String IS_IMPORTED = "is_imported";
	private static final String TEXT = "text";
	private static final String THIRD_PARTY_LOGIN_TYPE = "third_party_login_type";
	private static final String WEIXIN_ORDER_ID = "weixin_orderId";
	private static final String WEIXIN_COUNT = "weixin_count";
	private static final String ZFB_NUM = "zfb_num";
	private static final String ORDER_CLEARING = "order_clearing";
	private static final String ORDER_INFO = "order_info";
	private static final String ORDER = "xorder";

	private static Config sInstance;

	public static synchronized Config getInstance() {
		if (sInstance == null) {
			sInstance = new Config();
		}
		return sInstance;
	}

	private SharedPreferences prefs() {
		return RoadApp.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void registerConfigChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		prefs().registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterConfigChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		prefs().unregisterOnSharedPreferenceChangeListener(listener);
	}

	public boolean isFirstBoot() {
		return prefs().getBoolean(FIRST_BOOT, true);
	}

	public void setFirstBoot(boolean firstBoot) {
		prefs().edit().putBoolean(FIRST_BOOT, firstBoot).commit();
	}

	/**
	 * On with a user name and the md5 of the password, which the start sends to log in again;
	 * off with nulls forgets them.
	 */
	public void setAutoLogin(boolean autoLogin, String userName, String md5Password) {
		prefs().edit().putBoolean(AUTO_LOGIN, autoLogin).putString(USER_NAME, userName)
				.putString(PASSWORD, md5Password).commit();
	}

	public boolean isAutoLogin() {
		return prefs().getBoolean(AUTO_LOGIN, false);
	}

	public String getUserName() {
		return prefs().getString(USER_NAME, null);
	}

	public String getPassword() {
		return prefs().getString(PASSWORD, null);
	}

	public City defaultCity() {
		return getCity(DEFAULT_CITY);
	}

	public void setDefaultCity(City city) {
		putCity(DEFAULT_CITY, city);
	}

	public City getGpsCity() {
		return getCity(GPS_CITY);
	}

	public void setGpsCity(City city) {
		putCity(GPS_CITY, city);
	}

	/**
	 * True once the user has chosen the located city, so the switch is not offered again.
	 */
	public boolean switchCity() {
		return prefs().getBoolean(SWITCH_CITY, false);
	}

	public void setSwitchCity(boolean switched) {
		prefs().edit().putBoolean(SWITCH_CITY, switched).commit();
	}

	/**
	 * The user's verify status that a push brought; -1 when the change carries none.
	 */
	public int getUserStatus() {
		return prefs().getInt(USER_STATUS, -1);
	}

	public void updateUserInfo() {
		updateUserInfo(-1);
	}

	/**
	 * Tells the listeners of "update_userinfo" that the user's data changed.
	 */
	public void updateUserInfo(int status) {
		prefs().edit().putInt(USER_STATUS, status)
				.putInt(UPDATE_USERINFO, prefs().getInt(UPDATE_USERINFO, 0) + 1).commit();
	}

	public boolean getCheckedIdentityState() {
		return prefs().getBoolean(CHECKED_IDENTITY, false);
	}

	public void setCheckedIdentityState(boolean checked) {
		prefs().edit().putBoolean(CHECKED_IDENTITY, checked).commit();
	}

	public boolean getIsImported() {
		return prefs().getBoolean(IS_IMPORTED, false);
	}

	public void setIsImported(boolean imported) {
		prefs().edit().putBoolean(IS_IMPORTED, imported).commit();
	}

	/**
	 * The draft of the text being written, kept until it is sent.
	 */
	public String getText() {
		return prefs().getString(TEXT, null);
	}

	public void saveText(String text) {
		prefs().edit().putString(TEXT, text).commit();
	}

	public void setThirdPartyLoginType(String type) {
		prefs().edit().putString(THIRD_PARTY_LOGIN_TYPE, type).commit();
	}

	public String getThirdPartyLoginType() {
		return prefs().getString(THIRD_PARTY_LOGIN_TYPE, "");
	}

	public String getWeiXinOrderId() {
		return prefs().getString(WEIXIN_ORDER_ID, null);
	}

	public void setWeiXinOrderId(String orderId) {
		prefs().edit().putString(WEIXIN_ORDER_ID, orderId).commit();
	}

	public void setWeiXinCount(int count) {
		prefs().edit().putInt(WEIXIN_COUNT, count).commit();
	}

	public String getzFBNum() {
		return prefs().getString(ZFB_NUM, null);
	}

	public void setzFBNum(String num) {
		prefs().edit().putString(ZFB_NUM, num).commit();
	}

	public void setOrderClearingOperation(String time) {
		prefs().edit().putString(ORDER_CLEARING, time).commit();
	}

	/**
	 * Counts the new items of this kind ("xorder" + type); the lists listening reload.
	 */
	public void addOrder(int type) {
		prefs().edit().putInt(ORDER + type, prefs().getInt(ORDER + type, 0) + 1).commit();
	}

	public void addOrderInfo(String info) {
		prefs().edit().putString(ORDER_INFO, info).commit();
	}

	public void clearOrder(int type) {
		prefs().edit().putInt(ORDER + type, 0).commit();
	}

	private City getCity(String key) {
		String json = prefs().getString(key, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new ObjectMapper().readValue(json, City.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void putCity(String key, City city) {
		String json = null;
		try {
			json = city == null ? null : new ObjectMapper().writeValueAsString(city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs().edit().putString(key, json).commit();
	}
}
