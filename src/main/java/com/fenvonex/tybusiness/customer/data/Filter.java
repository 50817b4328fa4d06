/*
 * Holds a filter together with its list of options, and finds an option by vid through binary
 * search.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Filter extends Content {

	public CharSequence tag;
	public int defaultId;
	public int vid;
	public String key;
	public List<FilterContent> content;

	public Filter() {
	}

	/**
	 * content must already be sorted by vid in ascending order. When no match exists, binarySearch
	 * returns a negative position, get throws, and the catch yields null; a null list also yields
	 * null.
	 */
	public FilterContent find(int id) {
		FilterContent results = null;
		try {
			FilterContent offset = new FilterContent();
			offset.vid = id;
			int pos = Collections.binarySearch(content, offset,
					new SortComparator());
			results = content.get(pos);
		} catch (Exception e) {
		}
		return results;
	}

	public class SortComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			FilterContent left = (FilterContent) arg0;
			FilterContent right = (FilterContent) arg1;
			return left.vid - right.vid;
		}
	}
}
