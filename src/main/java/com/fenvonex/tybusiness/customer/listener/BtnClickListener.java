/*
 * Callbacks for a button tap or an image tap on a list item.
 */
package com.fenvonex.tybusiness.customer.listener;

import android.view.View;

public interface BtnClickListener {
    void btnClick(int position,Object object,View view);
    void ivClick(int position,Object object,View view);
}
