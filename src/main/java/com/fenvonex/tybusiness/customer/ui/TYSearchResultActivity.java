/*
 * Shows search results for the keyword passed in the intent extra "keyWords", using a custom
 * back/title action bar. onCreate calls getData, which sends the first page request through the
 * inherited refreshDataAsync. refreshData builds that request from the keyword and the current
 * location, and onNetFinished hands the result to the base list activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class TYSearchResultActivity extends GDListActivity{
	private String keyWords;
	private TextView tv_back;
	private String searchBCType  = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyword is read before setActionBarView, which shows it as the title.
		keyWords = getIntent().getStringExtra("keyWords");
		//添加自定义的actionbar布局文件
		setActionBarView();
		RoadApp.addActivity(this);
		mAdapter = new MentorListAdapter(this);
		setListAdapter(mAdapter);
		setEmptyView(2, "没有搜到您要找的内容");
		getData();
	}

	private void setActionBarView(){
		final View view=getGDActionBar().setTitleView(R.layout.back_title_view);
		tv_back=(TextView)view.findViewById(R.id.tv_back);
		// The back control's text is only spaces, and the back drawable is drawn to its left.
		// Tapping it finishes the activity.
		tv_back.setText("     ");
		final Drawable drawable=getResources().getDrawable(R.drawable.back_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_back.setCompoundDrawables(drawable, null, null, null);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		TextView title=(TextView)view.findViewById(R.id.title);
		title.setText(keyWords);
	}

	@Override
	public int createLayout() {
		return R.layout.ty_business_list;
	}

	@Override
	public synchronized boolean onEvent(int id) {
		return super.onEvent(id);
	}

	private void getData(){
		refreshDataAsync(keyWords, 0, 10);
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {

		switch (taskId) {
		case NET_REQ_REFRESH_DATA:			

			// Only NET_REQ_REFRESH_DATA results reach the base class's list handling. Results for
			// any other task id are dropped.
			super.onNetFinished(taskId, subId, result);
			break;

		default:
			break;
		}
	}

	@Override
	public Object refreshData( String keyword, int pageNo, int pageSize) {
		Object response = null;

		long lcurPageNo = pageNo;
		// A negative page number is clamped to 0. For example, -1 becomes page 0.
		if(lcurPageNo < 0){
			lcurPageNo = 0;
		}
		try {
			HashMap<String,String> params=new HashMap<String, String>();
			// searchParam comes from the keyWords field, not from the keyword argument. getData
			// passes that same field, so the two match there.
			params.put("searchParam", keyWords);
			params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
			params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
			// Requests "mentorList" content, sending the latitude and longitude from LocationUtil
			// with the keyword.
			response = mApp.getWebServiceController("demo").listContents("mentorList",lcurPageNo, pageSize, params, true, null);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try{
			// The key is offered to the parent activity first. getParent returns null outside an
			// embedding activity, so the exception this causes is swallowed, and the key still
			// goes to super.
			getParent().onKeyDown(keyCode, event);
		}catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(this);
	}
}
