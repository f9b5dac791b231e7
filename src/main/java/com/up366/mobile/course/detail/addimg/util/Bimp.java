package com.up366.mobile.course.detail.addimg.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked so far, shared by the album, the preview and the screens that send them; at
 * most TOTAL_IMG of them.
 */
public class Bimp {
    public static final int TOTAL_IMG = 9;
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    public static boolean isFull() {
        return tempSelectBitmap.size() >= TOTAL_IMG;
    }
}
