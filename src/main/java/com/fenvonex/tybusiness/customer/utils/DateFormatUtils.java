/*
 * Re-renders a date string from one SimpleDateFormat pattern into another, returning null when any
 * argument is empty or the text does not parse.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

	
	 public static String changeFormat(String time ,String format1,String format2){
		 if(TextUtils.isEmpty(time)||TextUtils.isEmpty(format1)||TextUtils.isEmpty(format2)){
			return null;
		 }
		 try {
			// Patterns use the default locale; for example, pattern yyyyMMdd in and yyyy-MM-dd out
			// turns eight digits into a dashed date.
			DateFormat sdf1=new SimpleDateFormat(format1);
			Date date=sdf1.parse(time);
			DateFormat sdf2=new SimpleDateFormat(format2);
			return sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 return null;
	}
}
