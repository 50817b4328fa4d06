/*
 * Shows a city list fetched through a network task, sorted by areaCode, with a search box that
 * narrows it by name, and returns the tapped city's name and id as the activity result. Text
 * changes post the eChanged runnable to the main-thread handler, which rebuilds tmpData through
 * getmDataSub and swaps in a new adapter. A click reads from tmpData only while search text is
 * present and tmpData is long enough, else from the full clist. getIntent stores its type argument
 * in a static field before building the launch intent.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.ui.adapter.SelectCityAdapter;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CitySelectActivity extends GDActivity implements
		View.OnClickListener {
	// >>>>>>>> Members definitions

	private EditText etSearch;

	private ListView citylist;

	private SelectCityAdapter cityAdapter;

	private List<City> clist;

	private LinearLayout ly_city;

	private ImageView ivDeleteText;

	List<City> tmpData;
	/**
	 * Static, so the value set by getIntent is shared by every instance of this screen.
	 */
	public static int type;
	public static final int LIST_CITY = 0x5;


	public static Intent getIntent(Context cnt, int typenum) {
		type = typenum;

		return new Intent(cnt, CitySelectActivity.class);
	}

	private Handler myhandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.ty_city_select);
		clist = new ArrayList<City>();
		myhandler = new Handler();
		getGDActionBar().setTitle("居住地");
		init();
		loadDataAsync();
	}
	@Override
	public boolean onEvent(int id) {
		boolean handle = true;
		switch (id) {
		case R.id.ivDeleteText:
			etSearch.setText("");
			break;
		default:
			handle = false;
			break;
		}
		return handle;
	}
	/**
	 * When the filter matches nothing the full list is shown again; typing a name with no match
	 * leaves all cities visible.
	 */
	Runnable eChanged = new Runnable() {
		@Override
		public void run() {
			String data = etSearch.getText().toString();
			getmDataSub(clist, data);
			if (tmpData.size() > 0) {
				cityAdapter = new SelectCityAdapter(tmpData, CitySelectActivity.this);

			} else {
				cityAdapter = new SelectCityAdapter(clist, CitySelectActivity.this);

			}
			cityAdapter.notifyDataSetChanged();
			citylist.setAdapter(cityAdapter);
		}
	};

	/**
	 * Collects cities whose areaName contains the text, case-sensitive; an empty string matches
	 * every city. tmpData is a new list on each run and null before the first one.
	 */
	private void getmDataSub(List<City> mDataSubs, String data) {

		tmpData = new ArrayList<City>();

		for (int i = 0; i < mDataSubs.size(); i++) {
			if (mDataSubs.get(i).areaName.contains(data)) {
				City cty = new City();

				cty = mDataSubs.get(i);
				tmpData.add(cty);
			}
		}
	}

	private void init() {
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText.setOnClickListener(this);
		ly_city = (LinearLayout) findViewById(R.id.ly_city);
		citylist = (ListView) findViewById(R.id.citylist);

		citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				String cityname = etSearch.getText().toString();
				intent.setClass(CitySelectActivity.this, RegisterNextActivity.class);
				// With empty search text the && stops before tmpData, which may still be null;
				// with text but no match, size 0 fails the check and the full list is used,
				// matching what eChanged displays.
				if (!TextUtils.isEmpty(cityname) && tmpData.size() > position) {
					intent.putExtra("cityname", tmpData.get(position).areaName);
					intent.putExtra("cityid", tmpData.get(position).areaId);
				} else {
					intent.putExtra("cityname", clist.get(position).areaName);
					intent.putExtra("cityid", clist.get(position).areaId);
				}
				// The intent carries cityname and cityid back to the caller; its target class is
				// set, but it is returned as the result, not started.
				setResult(RESULT_OK, intent);
				finish();


			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Both branches repost eChanged; an empty box also hides the clear icon.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
					myhandler.post(eChanged);
				} else {
					myhandler.post(eChanged);
				}

			}
		});

	}

	public void loadDataAsync() {

		addTask(LIST_CITY, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult arg0) {
				return loaddata();
			}
		});

	}

	public Object loaddata() {
		Object result = null;
		try {
			result = mApp.getWebServiceController("demo").listContents(
					"citylist", 0, 1, null, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {

		case LIST_CITY:

			if (result.code == 0) {

				// A non-zero code leaves clist as the empty list from onCreate, so the list stays
				// blank.
				clist = (List<City>) result.mContent;
				
				Collections.sort(clist, comparator);
				cityAdapter = new SelectCityAdapter(clist, this);

				citylist.setAdapter(cityAdapter);
			}
			break;

		}
	}
	/**
	 * Compares areaCode as strings, so the order is lexical: "10" sorts before "9".
	 */
	Comparator<City> comparator = new Comparator<City>() {
		public int compare(City s1, City s2) {
			return s1.areaCode.compareTo(s2.areaCode);
		}
	};

}
