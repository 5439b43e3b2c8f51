package androidx.appcompat.widget;

import android.content.Context;

/**
 * R8's merged task that the time-and-weather widget posts 6 s after each update (the widget provider's
 * updates, the update alarm, the dialog's web-link path); kind 1 is the only one built. What it does is
 * shown nowhere, so it does nothing.
 */
public final class TimeAndWeatherDelayedTask implements Runnable {
    public final int kind;

    public TimeAndWeatherDelayedTask(Context context, int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
