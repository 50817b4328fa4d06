/*
 * Holds one keyword with its key, name and add time. It can be built empty, from a database cursor
 * through the parent, or in code with the current time. parseJson and assign fill it from a JSON
 * object, and buildJson writes the same three keys back out.
 */
package com.fenvonex.tybusiness.customer.data;

import android.database.Cursor;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

/**
 * 关键字
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeywordElement extends Content {

	/** 关键字主键 */
	public long mKeySeq;
	/* 关键字名称 */
	public String mKeyName;
	/* 关键字添加时间 */
	public long mTimes;

	public KeywordElement() {
		super();
	}

	public KeywordElement(long seq, String name) {
		super();
		mKeySeq = seq;
		mKeyName = name;
		// Stamps the time in milliseconds since the epoch, so a keyword made in code has an add
		// time without any JSON.
		mTimes = System.currentTimeMillis();
	}

	public KeywordElement(Cursor cursor) {
		super(cursor);
	}

	public void parseJson(JSONObject jsonObj) throws Exception {

		if(jsonObj != null){
			mKeySeq = jsonObj.optInt("keywordId", -1);
			mKeyName = jsonObj.optString("keywordValue", "");
			mTimes = jsonObj.optLong("time", 0);
		}
	}

	public JSONObject buildJson() throws Exception {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("keywordId", mKeySeq);
		jsonObj.put("keywordValue", mKeyName);
		jsonObj.put("time", mTimes);

		return jsonObj;
	}


	public boolean assign(JSONObject jsonObj) {
		if (jsonObj == null){
			return false;
		}

		mKeySeq = jsonObj.optLong("keywordId", -1);
		// If the name is missing, a placeholder is used here, whereas parseJson uses an empty
		// string; false is returned only for a null object.
		mKeyName = jsonObj.optString("keywordValue", "未知");
		mTimes = jsonObj.optLong("time", 0);

		return true;
	}
}
