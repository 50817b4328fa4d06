/*
 * Turns a JSON reply into one Content object. The class registered in ContentFactory under the key
 * picks the type, the node under that key is fed to assign, and Jackson's bean conversion is the
 * fallback.
 */
package com.fenvonex.tybusiness.customer.parser;

import com.fenvonex.tybusiness.customer.data.ContentFactory;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.data.Content;
import com.evrira.net.IDataParser;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Json格式的解析器，所有的数据都可以和Bean化，进行解析
 */
public class ContentParser implements IDataParser {
	private final static String	TAG	= ContentParser.class.getSimpleName();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object parse(String strHashCode, JsonNode jsonObject) {
		Object object = null;

		LogUtils.d(TAG, "HTTP begin task");

		ContentFactory mFactory = ContentFactory.getInstance();
		// No Content class under the key (a reply that is only its result): the body as it came.
		if (mFactory.getClass(strHashCode) == null) {
			return jsonObject;
		}

		try {
			jsonObject = jsonObject.path(strHashCode);
		} catch (Exception e) {
		}

		Class cls = (Class) mFactory.getClass(strHashCode);
		try {
			// If assign throws and the fallback also fails, the partly filled instance is
			// returned. If newInstance itself fails and the fallback fails too, the result is
			// null.
			object = (Content) cls.newInstance();
			
			((Content) object).assign(jsonObject);
		} catch (Exception e) {
			System.out.println(e);
			try {
				ObjectMapper mp = new ObjectMapper();
				object = (Content) mp.convertValue(jsonObject, cls);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		LogUtils.d(TAG, "HTTP end task");
		
		return object;
	}
}
