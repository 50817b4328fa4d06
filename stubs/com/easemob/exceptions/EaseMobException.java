package com.easemob.exceptions;

/**
 * Stands in for EaseMob's EaseMobException: a chat service call failed.
 */
public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
