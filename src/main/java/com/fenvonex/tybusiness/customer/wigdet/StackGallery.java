/*
 * StackView subclass that adds nothing and has only the Context constructor.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.widget.StackView;

public class StackGallery extends StackView {


	public StackGallery(Context context) {
		super(context);
	}

}
