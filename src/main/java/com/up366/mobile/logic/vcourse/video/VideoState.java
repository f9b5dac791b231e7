package com.up366.mobile.logic.vcourse.video;

/**
 * One process-wide flag, true by default; this class never changes it.
 */
public class VideoState {
    //标志，是真的stop，还是activity切换导致的stop
    public static boolean realStop = true;
}
