/*
 * Binds one message row and offers a static helper that formats a timestamp string for display.
 * onBind reads the bound Message from mContent and shows its title, or the sender nickname when
 * the title is empty, along with its text and send time. getTime works on its argument alone and
 * does not touch any bound row.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.easemob.util.DateUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageListItem extends BaseListItem {
	private static final String TAG = MessageListItem.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	public MessageListItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		if (DEBUG) LogUtils.v(TAG, "HotRecommendListItem");
	}

	public MessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (DEBUG) LogUtils.v(TAG, "HotRecommendListItem");
	}

	@Override
	public final void onBind() {
		if (DEBUG) LogUtils.v(TAG, "onBind");
		TextView time = (TextView) findViewById(R.id.time);
		TextView title = (TextView) findViewById(R.id.name);
		TextView msg = (TextView) findViewById(R.id.message);
		final Message content = (Message) mContent;
		// Concatenating with "" makes a null field display as the text "null".
		if(!TextUtils.isEmpty(content.title))
			title.setText("" + content.title);
		else 
			title.setText(""+content.nickName);
		msg.setText("" + content.content);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  Date date = null;
		try {
			// sendTime must match yyyy-MM-dd HH:mm:ss; on a parse failure date stays null and is
			// still passed on to the formatter.
			date = df.parse(content.sendTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		time.setText(""+DateUtils.getTimestampString(date));

	}

	public void setOnViewDetailClickListener(View.OnClickListener mViewListener) {

		final Message content = (Message) mContent;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date date;
		String result="";
		try {
			// Only the first 19 characters, the length of the pattern, are parsed, so a trailing
			// fraction such as ".0" is ignored.
			date = formatter.parse(time.substring(0, Math.min(19, time.length())));
			// A 13-digit millisecond value keeps its first 10 digits, the seconds, so multiplying
			// by 1000 below drops the milliseconds.
			String curTime=String.valueOf(date.getTime()).substring(0, 10);
		    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    Date now = new Date(System.currentTimeMillis());
		    String today=df.format(now);
		    // A string that contains today's yyyy-MM-dd text shows only hours and minutes; any
		    // other day gets the full date in Chinese year, month and day form.
		    if(time.contains(today)){
		        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
		        Long timeLong=Long.valueOf(curTime);
		        result=format.format(new Date(timeLong*1000));
		    }else{
		    	SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		    	Long timeLong=Long.valueOf(curTime);
		    	
		        result=format.format(new Date(timeLong*1000));
		        
		    }
		} catch (ParseException e) {
			e.printStackTrace();
		}  
			
			return result;
	}
}
