/*
 * Runs one background thread that repeatedly sleeps for a fixed period and then notifies an
 * observer, until cancel clears the shared volatile flag. Both the thread and the flag are static,
 * so there is one timer per process, not one per caller.
 */
package com.up366.logic.common.utils.timer;

import com.up366.common.log.Logger;
import com.up366.logic.common.logic.log.UMeng;

public class UPTimer {

    private static Thread timer = null;
    private static volatile boolean startTimer = true;
    /**
     * Only a call made while timer is still null creates and starts the thread; later calls leave
     * the running thread with its first observer and period.
     */
    public static void schedule(final IUPTimerObserver observer, final long period) {
        if(timer == null) {
            timer = new Thread(new Runnable() {
                @Override
                public void run() {
                    startTimer = true;
                    while(startTimer){
                        try {
                            Thread.sleep(period);
                            if (observer != null) {
                                observer.onTimeout();
                            }
                        }catch (Exception e){
                            UMeng.newEvent("UPTimer_schedule_error");
                            Logger.error("计时线程异常："+e.getMessage(),e);
                        }
                    }
                }
            });
            timer.start();
        }
    }

    /**
     * The thread checks the flag only after its current sleep and callback finish, so one more
     * onTimeout can still fire after this returns.
     */
    public static void cancel(){
        startTimer = false;
    }


}
