/*
 * Holds one boolean engagement signal with its callback and extras so it can run later as a
 * Runnable. The mode number picks which static dispatcher on CustomTabsSession$1 or
 * CustomTabsSession$2 delivers it.
 */
package com.dalrero.customtabs;

import android.os.Bundle;

public final class BooleanEngagementRunnable implements Runnable {
	public final int mode;
	public final EngagementSignalsCallback callback;
	public final boolean flag;
	public final Bundle extras;
	
	public BooleanEngagementRunnable(
			EngagementSignalsCallback callback, boolean flag, Bundle extras, int mode
	) {
		this.mode = mode;
		this.callback = callback;
		this.flag = flag;
		this.extras = extras;
	}

	@Override
	public final void run() {
		// Modes 0 and 1 go to CustomTabsSession$1 and mode 2 to CustomTabsSession$2; any other
		// value, negative included, falls to CustomTabsSession$2.dispatchFlagChange.
		switch(mode) {
			case 0:
				CustomTabsSession$1.dispatchFlagSignal(callback, flag, extras);
				break;
			case 1:
				CustomTabsSession$1.dispatchFlagChange(callback, flag, extras);
				break;
			case 2:
				CustomTabsSession$2.dispatchFlagSignal(callback, flag, extras);
				break;
			default:
				CustomTabsSession$2.dispatchFlagChange(callback, flag, extras);
				break;
		}
	}
}
