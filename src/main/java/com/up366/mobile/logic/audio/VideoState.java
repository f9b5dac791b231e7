/*
 * Holds one global flag, realStop, which starts as true.
 */
package com.up366.mobile.logic.audio;

public class VideoState {
    public static boolean realStop = true;
}
