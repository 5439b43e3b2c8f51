/*
 * Holds one integer engagement signal with its callback and extras so it can run later as a
 * Runnable.
 */
package com.dalrero.customtabs;

import android.os.Bundle;

public final class IntEngagementRunnable implements Runnable {
	public final int mode;
	public final EngagementSignalsCallback callback;
	public final Bundle extras;
	public final int value;
	
	public IntEngagementRunnable(
			EngagementSignalsCallback callback, int value, Bundle extras, int mode
	) {
		this.mode = mode;
		this.callback = callback;
		this.value = value;
		this.extras = extras;
	}

	@Override
	public final void run() {
		// Only mode 0 routes to CustomTabsSession$1; every other value routes to
		// CustomTabsSession$2.
		switch(mode) {
			case 0:
				CustomTabsSession$1.dispatchValueSignal(callback, value, extras);
				break;
			default:
				CustomTabsSession$2.dispatchValueSignal(callback, value, extras);
				break;
		}
	}
}
