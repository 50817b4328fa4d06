package com.fenvonex.tybusiness.customer.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrira.base.RoadApp;
import com.evrira.base.data.Content;
import com.fenvonex.tybusiness.customer.data.City;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the server's city list: the hot ones and the open ones. The last list received
 * is kept in the preferences, so loadCitys has it when the server can't be reached.
 */
public class RegionManager {

	private static final String PREFS = "region";
	private static final String HOT = "hot_citys";
	private static final String OPEN = "open_citys";

	private static RegionManager sInstance;

	private List<Content> mHotCitys = new ArrayList<Content>();
	private List<Content> mOpenCitys = new ArrayList<Content>();

	public static synchronized RegionManager getInstance() {
		if (sInstance == null) {
			sInstance = new RegionManager();
		}
		return sInstance;
	}

	private SharedPreferences prefs() {
		return RoadApp.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Takes the lists of a city-list reply (a null list counts as empty) and keeps them.
	 */
	public void setCitys(List<Content> hotCitys, List<Content> openCitys) {
		mHotCitys = hotCitys == null ? new ArrayList<Content>() : hotCitys;
		mOpenCitys = openCitys == null ? new ArrayList<Content>() : openCitys;
		ObjectMapper mapper = new ObjectMapper();
		try {
			prefs().edit().putString(HOT, mapper.writeValueAsString(mHotCitys))
					.putString(OPEN, mapper.writeValueAsString(mOpenCitys)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the lists kept from the last reply.
	 */
	public void loadCitys() {
		mHotCitys = read(HOT);
		mOpenCitys = read(OPEN);
	}

	private List<Content> read(String key) {
		List<Content> citys = new ArrayList<Content>();
		String json = prefs().getString(key, null);
		if (json != null) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				List<City> list = mapper.readValue(json,
						mapper.getTypeFactory().constructCollectionType(List.class, City.class));
				citys.addAll(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return citys;
	}

	public List<Content> getHotCitys() {
		return mHotCitys;
	}

	public List<Content> getOpenCitys() {
		return mOpenCitys;
	}

	/**
	 * The open (else hot) city with this Baidu city code, or null.
	 */
	public City getCityByBaiduCode(String baiduCode) {
		for (List<Content> citys : new List[] { mOpenCitys, mHotCitys }) {
			for (Content c : citys) {
				City city = (City) c;
				if (city.baiduId != null && city.baiduId.equals(baiduCode)) {
					return city;
				}
			}
		}
		return null;
	}
}
