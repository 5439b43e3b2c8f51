/*
 * Keeps a single process-wide object behind a weak reference, so holding it here does not stop
 * garbage collection; getTarget returns null after clearTarget or once the object has been
 * collected.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.holder;

import java.lang.ref.WeakReference;

public class TargetHolder {
    private static WeakReference<Object> target;

    public static void setTarget(Object obj) {
        target = new WeakReference<>(obj);
    }

    public static void clearTarget() {
        WeakReference<Object> weakReference = target;
        if (weakReference != null) {
            weakReference.clear();
        }
        target = null;
    }

    public static Object getTarget() {
        WeakReference<Object> weakReference = target;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
}
