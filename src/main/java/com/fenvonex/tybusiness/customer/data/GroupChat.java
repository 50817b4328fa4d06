/*
 * A Content subtype that adds no fields; its constructor just calls the parent's.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

public class GroupChat extends Content {

	public GroupChat() {
		super();
	}

}
