package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for the Baidu map SDK's MapView: a plain view that draws no map. Like the real one it
 * holds three children (map surface, logo, zoom controls). A click on it is a click on the map
 * at its centre.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View surface = new View(context);
		surface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.click();
			}
		});
		addView(surface);
		addView(new View(context));
		addView(new View(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
