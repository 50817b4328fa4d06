/*
 * Holds a title; ActionSheet.setItems renders a Category as a gray spacer without using that
 * title.
 */
package com.fenvonex.tybusiness.customer.wigdet;

public class Category {
    String mTitle;

    public Category(String title) {
        mTitle = title;
    }
}
