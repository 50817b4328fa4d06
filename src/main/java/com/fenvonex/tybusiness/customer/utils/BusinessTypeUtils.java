/*
 * Maps a business category, given either as a category name or as a numeric code string, to the
 * drawable used for its home-page item.
 */
package com.fenvonex.tybusiness.customer.utils;

import com.prilenix.biz.R;

/**
 * 商家类别转化工具类
 */
public class BusinessTypeUtils
{
    public static int getType(String businessType)
    {
        // This is the result for unmatched input, null included, since equals is called on the
        // literal and never on the argument.
        int drawableId = R.drawable.home_item_ktv;
        if ("酒吧".equals(businessType))
        {
            drawableId = R.drawable.home_item_bar;
        }
        else if ("量贩KTV".equals(businessType))
        {
            drawableId = R.drawable.home_item_ktv;
        }
        else if ("商务会所".equals(businessType))
        {
            drawableId = R.drawable.home_item_chamber;
        }
        return drawableId;
    }
    
    /**
     * Same mapping keyed by code strings; "41" and any unmatched value both yield home_item_ktv.
     */
    public static int getBusinessType(String businessType)
    {
        int drawableId = R.drawable.home_item_ktv;
        if ("41".equals(businessType))
        {
            drawableId = R.drawable.home_item_ktv;
        }
        else if ("42".equals(businessType))
        {
            drawableId = R.drawable.home_item_bar;
        }
        else if ("43".equals(businessType))
        {
            drawableId = R.drawable.home_item_chamber;
        }
        return drawableId;
    }
    
}
