/*
 * Holds a process-wide Context and a main-looper Handler. The context field must be assigned
 * before getContext is called, or that call throws IllegalStateException.
 */
package app.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class GlobalHolder2 {
    public static Context context;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        Context context2 = context;
        if (context2 != null) {
            return context2;
        }
        throw new IllegalStateException("GlobalHolder should be init before using");
    }
}
