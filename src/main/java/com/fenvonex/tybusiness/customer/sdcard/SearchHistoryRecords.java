/*
 * Keeps recent and hot search keywords in memory and mirrors both to one JSON file. Each change
 * made through its methods calls saveRecord, which writes buildJsonBody's output. loadRecord
 * clears the lists and reads the file back through parserJsonBody. Recent keywords are kept newest
 * first.
 */
package com.fenvonex.tybusiness.customer.sdcard;

import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.bravobex.studio.record.JsonParser;
import com.bravobex.studio.record.SDCardStoreManager;
import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地存储查询，所需要存储的数据内容
 */
public class SearchHistoryRecords extends JsonParser {
	
	// 最大存储数据量
	public static final int SIZE = 20;
	
	/**
	 * Newest first. addItem trims this list to SIZE, but loading a file does not cap it.
	 */
	public List<Content> keywordArr;
	public List<Content> hotArr;
	
	private static SearchHistoryRecords instance = null;
	
	public static SearchHistoryRecords getInstance( ) {
		if ( instance == null ) {
			instance = new SearchHistoryRecords();
		}
		return instance;
	}
	
	private SearchHistoryRecords() {
		keywordArr = new ArrayList<Content>();
		hotArr = new ArrayList<Content>();
	}
	
	public void addItem( String mKey ) {
		
		if ( !checkIn(mKey) ) {
			// A new keyword goes to the front. A repeat is moved there by checkIn instead, so
			// addItem adds no duplicates.
			keywordArr.add(0, new KeywordElement(0L , mKey));
		}
		
		int size = keywordArr.size();
		if ( size > SIZE ) {
			// Removes entries from the tail down to index SIZE, so 21 entries lose index 20 and
			// leave 20.
			for ( int i = size - 1; i >= SIZE; i-- ) {
				keywordArr.remove(i);
			}
		}
		
		saveRecord();
	}
	
	public void setHotRecords( List<Content> arr ) {
		
		hotArr.clear();
		// Copies element references, so later changes to the caller's list leave hotArr alone. arr
		// must not be null.
		for ( Content el : arr ) {
			hotArr.add(el);
		}
		
		saveRecord();
	}
	
	private boolean checkIn( String mKey ) {
		
		for ( Content el : keywordArr ) {
			// The match ignores case, so "ktv" moves a stored "KTV" to the front and keeps the
			// stored spelling. Changing the list inside the loop works only because the method
			// returns before the iterator advances.
			if ( ((KeywordElement) el).mKeyName.equalsIgnoreCase(mKey) ) {
				keywordArr.remove(el);				// 删除上一项
				keywordArr.add(0, el);				// 插入当前项目
				return true;
			}
		}
		return false;
	}
	
	public void clearHisRecords() {
		keywordArr.clear();
		saveRecord();
	}
	
	public synchronized void loadRecord() {
		// Clears both lists first because parserJsonBody appends to them.
		keywordArr.clear();
		hotArr.clear();
		SDCardStoreManager.getInstance().loadJson(RecordsPath.app_cache_data+"keyword.dat", this);
	}
	
	public synchronized boolean saveRecord() {
		return SDCardStoreManager.getInstance().saveJson(RecordsPath.app_cache_data+"keyword.dat", this);
	}
	
	
	@Override
	protected void buildJsonBody(JSONObject jsonObj) throws Exception {
		
		JSONArray jsonArr = new JSONArray();
		Iterator<Content> iterator = keywordArr.iterator();
		Content el;
		while (iterator.hasNext()) {
			el = iterator.next();
			// Every element must be a KeywordElement, including those passed to setHotRecords, or
			// the cast throws.
			jsonArr.put(((KeywordElement)el).buildJson());
		}
		jsonObj.put("keywords", jsonArr); 
		
		JSONArray jsonArr2 = new JSONArray();
		iterator = hotArr.iterator();
		while (iterator.hasNext()) {
			el = iterator.next();
			jsonArr2.put(((KeywordElement)el).buildJson());
		}
		jsonObj.put("hots", jsonArr2);
	}

	@Override
	public void parserJsonBody(JSONObject jsonObj) throws Exception {
		
		JSONArray jsonArr = jsonObj.optJSONArray("keywords");
		if ( jsonArr != null ) {
			
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = (JSONObject) jsonArr.get(i); 
				KeywordElement el = new KeywordElement();
				el.parseJson(obj);
				
				keywordArr.add(el);
			}
			
			// Hot keywords are read only inside the keywords branch, so a file without a keywords
			// array loads no hot keywords either.
			JSONArray jsonArr2 = jsonObj.optJSONArray("hots");
			if ( jsonArr2 != null ) {
				
				for (int i = 0; i < jsonArr2.length(); i++) {
					
					JSONObject obj = (JSONObject) jsonArr2.get(i);
					KeywordElement el = new KeywordElement();
					el.parseJson(obj);
					
					hotArr.add(el);
				}
			}
		}
		
	}

}
