/*
 * Fires a callback once after a delay on its own Timer thread and records whether that wait is
 * running or has timed out. start must come first; run marks the task timed out before calling the
 * callback, and destroy cancels both the timer and this task.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import androidx.annotation.IntRange;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutTask extends TimerTask {

	private static final String TAG = "TimeoutTask";

	private static final int STATE_IDLE = 0;
	private static final int STATE_RUNNING = 1;
	private static final int STATE_TIMED_OUT = 2;

	private Timer timer;
	private String name;
	private Runnable callback;
	/**
	 * Volatile because run writes it on the timer thread while isRunning and isTimedOut read it
	 * from other threads.
	 */
	private volatile int state;

	public TimeoutTask(Runnable callback, String name) {
		this.callback = callback;
		this.name = name;
	}

	/**
	 * Start runnable task.
	 */
	public void start(@IntRange int msec)
			throws IllegalStateException {
		if (MLog.isDebugOn()) {
			MLog.i(TAG, name + " delay: " + msec + "ms");
		}
		state = STATE_RUNNING;

		timer = new Timer();
		// A TimerTask can be scheduled only once, so a second start, or a start after destroy,
		// throws IllegalStateException.
		timer.schedule(this, msec);
	}

	public void stop() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}catch (Exception e){
			MLog.e(TAG,"stop error:",e);
		}
	}

	public void destroy() {
		try {
			stop();
			cancel();
		}catch (Exception e){
			MLog.e(TAG,"destory error:",e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isTimedOut() {
		return state == STATE_TIMED_OUT;
	}

	public boolean isRunning() {
		return state == STATE_RUNNING;
	}

	@Override
	public void run() {
		MLog.d(TAG, name, " timeout, to check this load finish");
		state = STATE_TIMED_OUT;
		if (callback != null) {
			callback.run();
		}
	}
}
