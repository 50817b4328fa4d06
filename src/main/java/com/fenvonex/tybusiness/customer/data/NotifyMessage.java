/*
 * Holds a notification record with a title, content, type, open mode, recipient and info id. It is
 * built empty or from a database cursor through the parent constructor, and its values go back out
 * through putContent.
 */
package com.fenvonex.tybusiness.customer.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class NotifyMessage extends Content {

	private static final String TAG = NotifyMessage.class.getSimpleName();
	private static final boolean DEBUG = true;

	public NotifyMessage() {
		super();
	}

	public NotifyMessage(Cursor cursor) {
		super(cursor);
	}
	/*
	 * 		title : 征求受赠客户
          content : 欲赠送卡卡丁车10:00份
          newsType : 2
          openType : 0
          sendObj : 0
          typeValue : activity
	 */
	public String title;
    public String content;
    public int newsType;
    public int openType;//打开方式
    public int sendObj;//消息接收对象

    public String typeValue;

	public String infoId;

	
	
	@Override
    public void putContent(ContentValues initialValues)
    {
		// Logs a verbose trace on each call and leaves the copying into the values to the parent.
		LogUtils.v(TAG, "putContent");
        super.putContent(initialValues);
	}
	

    
}
