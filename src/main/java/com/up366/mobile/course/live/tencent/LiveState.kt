/*
 * Maps status codes to live states; getState returns NO_START for any unmatched code, so
 * getState(7) gives NO_START.
 */
package com.up366.mobile.course.live.tencent

enum class LiveState(val code: Int) {
    STARTED(0),
    NO_START(1),
    FINISHED(2),
    PAUSE(3);

    companion object {
        fun getState(code: Int): LiveState {
            LiveState.values().map {
                if (it.code == code) return it
            }
            return NO_START
        }

    }
}
