/*
 * Converts between dip and pixel values using the display density of the context's resources,
 * rounding to the nearest whole value.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.content.Context;

/**
 * 屏幕密度转换工具
 */
public class DensityUtil {

	/**
	 * dip转化为px
	 */
	public static int dip2px(Context context, float dpValue)
	{
		try
		{
			float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncation rounds the result: 3dp at density 1.5 gives 4.5 + 0.5 =
			// 5px.
			return (int) (dpValue * scale + 0.5f);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when the density lookup throws, for example on a null context; the value is
		// then returned unscaled.
		return (int) dpValue;
	}

	/**
	 * px转化为dip
	 */
	public static int px2dip(Context context, float pxValue)
	{
		try
		{
			float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (int) pxValue;
	}
	
}
