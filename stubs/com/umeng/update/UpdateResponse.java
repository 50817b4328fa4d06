package com.umeng.update;

/**
 * Stands in for Umeng's UpdateResponse: a newer version's details.
 */
public class UpdateResponse {

	public String updateLog;
}
