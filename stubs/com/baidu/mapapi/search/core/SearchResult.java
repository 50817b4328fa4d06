package com.baidu.mapapi.search.core;

/**
 * Stands in for the Baidu map SDK's SearchResult: the outcome of a search.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
