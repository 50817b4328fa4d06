package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stands in for the Baidu map SDK's GeoCodeResult (address to point).
 */
public class GeoCodeResult extends SearchResult {
}
