package com.fenvonex.tybusiness.customer.data;

/**
 * One choice of a check list: its text and whether it is ticked.
 */
public class CheckData {

	public String context;
	public boolean isChecked;

	public CheckData(String context, boolean isChecked) {
		this.context = context;
		this.isChecked = isChecked;
	}
}
