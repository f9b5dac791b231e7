/*
 * Declares a single release method with no arguments or result.
 */
package com.up366.mobile.logic.mine.authlogin;

public interface IReleaseable {
    void release();
}
