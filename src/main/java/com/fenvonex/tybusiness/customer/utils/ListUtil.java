/*
 * Null-tolerant emptiness check: null and an empty list both count as empty.
 */
package com.fenvonex.tybusiness.customer.utils;

import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
