/*
 * Fires a repeating callback and routes it through a Handler, so the observer runs on the thread
 * whose Looper the Handler was built on, not on the timer thread. The Timer is static and shared
 * by every instance, and cancel stops only this instance's task.
 */
package com.up366.mobile.common;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class UPTimer
{
    private static Timer timer = null;
    private IUPTimerObserver timerObserver = null;
    private Handler timerTriggerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            timerObserver.onTimeout(UPTimer.this);
        }
    };
    private TimerTask timerTask = new TimerTask()
    {
        @Override
        public void run()
        {
            Message msg = new Message();
            timerTriggerHandler.sendMessage(msg);
        }
    };

    public void schedule(IUPTimerObserver observer, long delay, long period)
    {
        if (timer == null)
        {
            timer = new Timer();
        }
        this.timerObserver = observer;
        // A TimerTask can be scheduled only once, so calling schedule again on the same UPTimer,
        // even after cancel, throws IllegalStateException.
        timer.schedule(timerTask, delay, period);
    }

    public void cancel()
    {
        this.timerTask.cancel();
    }
}
