/*
 * Plain record for one comment entry; the annotation lets Jackson data binding skip JSON
 * properties that have no matching field.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class Discuss extends Content implements Parcelable{

	
	public String addTime;
	public int memberId;
	public String nickname;
	public String memberLogo;
	public String content;
	/**
	 * These numeric fields start at -1 rather than 0 until something sets them.
	 */
	public int age=-1;
	public int sex=-1;
	public int infoType=-1;
	public int praiseId=-1;
	public int infoId=-1;
	public int id=-1;
	public String replyNickname;
	public String replyMemberId;
	public Integer verifyStatus;
	public boolean isNull;
	
	public Discuss(){
		
	}

	public boolean assign(String filter) {
		return true;
	}

	/**
	 * Reports false only for a null object, and sets no fields in either case.
	 */
	public boolean assign(JSONObject jsonObj) {
		if(jsonObj==null) return false;
		
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
