/*
 * Callback for a periodic timer: onTimeout runs once per elapsed period.
 */
package com.up366.logic.common.utils.timer;

public interface IUPTimerObserver {
    void onTimeout();
}
