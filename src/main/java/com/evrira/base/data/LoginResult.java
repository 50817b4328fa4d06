/*
 * Plain holder for a login outcome: flag, code, description, id and name.
 */
package com.evrira.base.data;

public class LoginResult {
	public boolean mLogined = false;
	public String mCode;
	public String mLoginDesc;
	public int mId;
	public String mUserName;
}
