/*
 * Single no-argument callback that signals an activity has finished.
 */
package com.fenvonex.tybusiness.customer.listener;

public interface FinishListener {
	public void onActivityFinished();
}
