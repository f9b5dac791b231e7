/*
 * Runs an observer periodically: one java.util.Timer shared by all instances fires a TimerTask,
 * which sends a message to a Handler. The Handler then calls onTimeout on the Looper thread that
 * created this UPTimer.
 */
package com.up366.mobile.logic.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class UPTimer {

	private static Timer timer;

	private IUPTimerObserver timerObserver = null;

	private Handler timerTriggerHandler = new Handler() {
		public void handleMessage(Message message) {
			timerObserver.onTimeout(UPTimer.this);
		}
	};

	private TimerTask timerTask = new TimerTask() {
		public void run() {
			Message message = new Message();
			timerTriggerHandler.sendMessage(message);
		}
	};
	
	public void schedule(final IUPTimerObserver observer, long delay, long period) {
		if(timer == null)
			timer = new Timer();
		this.timerObserver = observer;
		// Each instance owns one TimerTask, so a second schedule call on the same instance throws
		// IllegalStateException; cancel stops only this task, not the shared Timer.
		timer.schedule(timerTask, delay, period);
	}
	
	public void cancel(){
		timerTask.cancel();
	}
}
