/*
 * Contract for supplying a screen title and a layout resource id.
 */
package com.evrira.base.ui;

public interface IRoadActivity {
	public String onSetTitle();
	public int onSetContentView();
}
