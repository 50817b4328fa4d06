/*
 * Turns a JSON reply into a ResponseResult whose content is a list of Content objects. The element
 * class comes from ContentFactory under the same key that names the array in the reply. Each
 * element is filled by assignLight, with Jackson bean conversion as the fallback, and any paging
 * fields become the append info.
 */
package com.fenvonex.tybusiness.customer.parser;

import com.fenvonex.tybusiness.customer.data.ContentFactory;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.data.Content;
import com.evrira.net.IDataParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class ContentListParser<T> implements IDataParser
{
	private final static String	TAG	= ContentListParser.class.getSimpleName();

	@SuppressWarnings("unchecked")
	@Override
	public Object parse(String strHashCode, JsonNode jsonObject)
	{
		LogUtils.d(TAG, "HTTP begin list");

		ObjectMapper mp = new ObjectMapper();

		ResponseResult mResult = new ResponseResult(0, "");
		try
		{
			PageInfo mInfo = new PageInfo();
			// Paging fields are optional. When this throws, mAppendInfo keeps what the constructor
			// gave it.
			mInfo.assignLight(jsonObject);
			mResult.mAppendInfo = mInfo;
		}
		catch(Exception e)
		{
			// 分页数据为null时，属正常数据
		}

		Class<T> cls;
		ContentFactory mFactory = ContentFactory.getInstance();
		// If the key is unregistered, cls is null and the first element's newInstance throws. The
		// outer catch handles that, leaving an empty list.
		cls = (Class<T>) mFactory.getClass(strHashCode);

		JsonNode list = jsonObject.path(strHashCode);

		T item;

		List<Content> mList = new ArrayList<Content>();
		try
		{
			Iterator<JsonNode> iter = list.iterator();
			JsonNode query;
			while(iter.hasNext())
			{
				query = iter.next();
				
				// 写更高效的assignLight函数
				item = cls.newInstance();
				try
				{
					((Content) item).assignLight(query);
					mList.add((Content) item);
				}
				catch(Exception e)
				{
					// If this conversion also throws, the outer catch ends the loop, so earlier
					// elements are kept and later ones are dropped.
					item = mp.convertValue(query, cls);
					mList.add((Content) item);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		mResult.mContent = mList;

		LogUtils.d(TAG, "HTTP end list");
		return mResult;
	}
}
