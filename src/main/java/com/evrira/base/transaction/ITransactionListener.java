/*
 * Callbacks reporting a request's result, error, progress percentage and progress-indicator
 * visibility, each keyed by an int id. ID_MASK covers exactly the low MASK_BITS, 16, bits.
 */
package com.evrira.base.transaction;

import com.fenvonex.tybusiness.customer.data.ResponseResult;

public interface ITransactionListener {
	
	public static final int ID_MASK = 0xFFFF;
	public static final int MASK_BITS = 16;
	
	public void onNetFinished(int id, int seq, ResponseResult responseResult);
	
	public void onNetError(int id, String msg);
	
	public void onNetProgress(int id, int percentage);
	
	public void onShowProgress(int id);
	
	public void onHideProgress(int id);
}
