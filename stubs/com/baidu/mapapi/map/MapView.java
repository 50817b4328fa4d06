package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Baidu map SDK's MapView: a plain view that draws no map. Like the real one it
 * holds three children (map surface, logo, zoom controls). A click on it is a click on the map
 * at its centre. Each marker on the map shows as a label "marker N" (N from 1, in the order added);
 * a click on the label is a click on the marker.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final List<View> markers = new ArrayList<View>();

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

	void showMarker(final Marker marker) {
		TextView label = new TextView(getContext());
		label.setText("marker " + (markers.size() + 1));
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.click(marker);
			}
		});
		markers.add(label);
		addView(label);
	}

	void clearMarkers() {
		for (View label : markers) {
			removeView(label);
		}
		markers.clear();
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
