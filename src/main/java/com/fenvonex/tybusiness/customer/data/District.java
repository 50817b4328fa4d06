/*
 * Plain record for an area, with its business areas in businesses; Jackson data binding skips JSON
 * properties that have no matching field.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class District extends Content implements Parcelable {

	
	public String areaId;
	public String areaName;
	public String code;
	public String msg;
	public String areaCode;
	public String scale;
	public String baiduId;
	public String longitude;
	public String latitude;
	public List<BusinessArea> businesses;

	
	public District() {
	}

	/**
	 * Always returns true and reads nothing from filter.
	 */
	public boolean assign(String filter) {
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
