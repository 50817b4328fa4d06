/*
 * Single no-argument callback that signals messages have changed.
 */
package com.fenvonex.tybusiness.customer.listener;

public interface MessageChangeListener {
    public void onMessageChange();
}
