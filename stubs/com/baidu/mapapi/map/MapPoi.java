package com.baidu.mapapi.map;

/**
 * Stands in for the Baidu map SDK's MapPoi: a point of interest tapped on the map (never made here).
 */
public class MapPoi {
}
