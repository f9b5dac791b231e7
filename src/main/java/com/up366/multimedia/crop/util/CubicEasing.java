/*
 * Cubic easing curves in which start is the value at time zero and end is the total change reached
 * at time equal to duration.
 */
package com.up366.multimedia.crop.util;

public final class CubicEasing {

    public static float easeOut(float time, float start, float end, float duration) {
        return end * (((time = time / duration - 1) * time * time) + 1) + start;
    }

    public static float easeIn(float time, float start, float end, float duration) {
        return end * (time /= duration) * time * time + start;
    }

    /**
     * The first half of the duration follows the in-curve and the second half the out-curve.
     */
    public static float easeInOut(float time, float start, float end, float duration) {
        return ((time /= duration / 2) < 1) ? end / 2 * time * time * time + start :
                end / 2 * ((time -= 2) * time * time + 2) + start;
    }

}
