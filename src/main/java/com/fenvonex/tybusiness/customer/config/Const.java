package com.fenvonex.tybusiness.customer.config;

public class Const {
	
	/**
	 * Code for a finished order; keep the value identical wherever it is compared.
	 */
	public static final int ORDER_FINISHED = 119;
	
	/**
	 * Maximum count for each page feed
	 */
	public static final int PAGE_SIZE = 10;
	
}
