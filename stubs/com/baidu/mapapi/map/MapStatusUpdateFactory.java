/*
 * Offers three of the SDK factory's updates; that factory also has zoomIn, zoomOut and
 * newLatLngZoom.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stands in for the Baidu map SDK's MapStatusUpdateFactory.
 */
public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(final MapStatus next) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus status) {
				return next;
			}
		};
	}

	public static MapStatusUpdate newLatLng(final LatLng target) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus status) {
				return new MapStatus.Builder(status).target(target).build();
			}
		};
	}

	public static MapStatusUpdate zoomTo(final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus status) {
				return new MapStatus.Builder(status).zoom(zoom).build();
			}
		};
	}
}
