/*
 * Relays configuration and low-memory callbacks in one of two modes. Mode 0 fans both events out
 * to a list of ComponentCallbacks kept in target. Mode 1 passes configuration changes to a
 * DialogRootView and relays it out, ignoring low memory.
 */
package app.callbacks3;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;


import com.mi.globalminusscreen.service.cricket.DispatchRunnable;

import java.util.ArrayList;

import miuix.app.Application;
import miuix.appcompat.internal.widget.DialogRootView;

public final class ComponentCallbacksDispatcher implements ComponentCallbacks {
    public Object target;
    public final int mode;

    public ComponentCallbacksDispatcher(DialogRootView dialogRootView) {
        this.mode = 1;
        this.target = dialogRootView;
    }

    /**
     * Sets mode 0 but leaves target null, so nothing is dispatched until a list is assigned to
     * target. The application argument is not kept.
     */
    public ComponentCallbacksDispatcher(Application application) {
        this.mode = 0;
    }

    // Intentionally empty.
    private void reset() {
    }

    /**
     * Copies the list into an array while holding this object's lock, then calls consumer on each
     * entry after releasing it. A null or empty list returns without calling anything.
     */
    public void forEachCallback(androidx.core.util.Consumer consumer) {
        ComponentCallbacks[] componentCallbacksArr;
        synchronized (this) {
            ArrayList arrayList = (ArrayList) this.target;
            if (arrayList != null && !arrayList.isEmpty()) {
                componentCallbacksArr = new ComponentCallbacks[((ArrayList) this.target).size()];
                ((ArrayList) this.target).toArray(componentCallbacksArr);
            } else {
                return;
            }
        }
        for (ComponentCallbacks callback : componentCallbacksArr) {
            consumer.accept(callback);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        switch (this.mode) {
            case 0:
                forEachCallback(callback -> ((ComponentCallbacks) callback).onConfigurationChanged(configuration));
                return;
            default:
                DialogRootView dialogRootView = (DialogRootView) this.target;
                dialogRootView.g = true;
                dialogRootView.onConfigurationChanged(configuration);
                // A null handler means the view is not attached, so only the flag and the
                // forwarded change take effect. Layout is requested directly only when h is set
                // and the caller is on the handler's thread; otherwise a DispatchRunnable is
                // posted to that handler's queue.
                Handler handler = dialogRootView.getHandler();
                if (handler != null) {
                    if (!dialogRootView.h || Looper.myLooper() != handler.getLooper()) {
                        dialogRootView.post(new DispatchRunnable(this, 21));
                        return;
                    } else {
                        dialogRootView.requestLayout();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onLowMemory() {
        switch (this.mode) {
            case 0:
                forEachCallback(callback -> ((ComponentCallbacks) callback).onLowMemory());
                return;
            default:
                return;
        }
    }
}
