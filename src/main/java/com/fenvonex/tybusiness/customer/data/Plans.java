/*
 * An empty Content subclass marked Parcelable; it holds no fields, so nothing is written to or
 * read from a parcel.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

public class Plans extends Content implements Parcelable{
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
