package com.baidu.mapapi.map;

/**
 * Stands in for the Baidu map SDK's MapStatusUpdate: a change of the map status.
 */
public abstract class MapStatusUpdate {

	abstract MapStatus apply(MapStatus status);
}
