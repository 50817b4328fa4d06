/*
 * Data holder whose parentid is -1 until something assigns it.
 */
package com.evrira.base.data;

public class ContentHasParent {
	public long parentid = -1;
}
