/*
 * Requests page scripts send to the hosting activity.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager;

public interface ILDXJsCallActivity {
	public void playResVideo(String book_id,String chapter_id,String video_id);
    public void hideBackBtn(boolean isHide);
}
