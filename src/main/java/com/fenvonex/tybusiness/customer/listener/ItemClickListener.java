/*
 * Single callback that receives a clicked item's position and its object.
 */
package com.fenvonex.tybusiness.customer.listener;

public interface ItemClickListener {
    public void itemClick(int position, Object object);
}
