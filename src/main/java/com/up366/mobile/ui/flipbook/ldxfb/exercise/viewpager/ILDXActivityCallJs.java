/*
 * Calls the activity makes into a page's web content and script.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager;

public interface ILDXActivityCallJs {
	public void onEnterPage();
	public void onResume();
	public void onPause();
	public void callJsMethod(String method);
	public void submitPageEnterLog();
}
