/*
 * Static wrappers around miui.app.ToggleManager. Each query method passes its arguments unchanged
 * to the same-named ToggleManager static method and returns that result. Each call is bracketed by
 * MethodRecorder.i and MethodRecorder.o under an id for that method. Listeners sit in a shared
 * list of weak references guarded by sLock, so the list never keeps a listener alive. An entry
 * whose listener was collected stays in the list until it is removed.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miui.app.ToggleManager;

/**
 * 对miui.app.ToggleManager进行封装
 */
public class ToggleManagerUtils {

    /**
     * Monitor for every access to sListeners; hold it while iterating over the list or changing
     * it.
     */
    private static Object sLock = new Object();
    private static ToggleManager sToggleManager;
    /**
     * Weakly held toggle listeners; an entry's get() returns null once its listener has been
     * garbage collected.
     */
    private static ArrayList<WeakReference<MiuiToggleChangedListener>> sListeners =
            new ArrayList<WeakReference<MiuiToggleChangedListener>>();

    public static ArrayList<Integer> getAllToggles(Context context) {
        MethodRecorder.i(16422);
        ArrayList<Integer> allToggles = ToggleManager.getAllToggles(context);
        MethodRecorder.o(16422);
        return allToggles;
    }

    public static int getGeneralImage(int toggleType) {
        MethodRecorder.i(16426);
        int generalImage = ToggleManager.getGeneralImage(toggleType);
        MethodRecorder.o(16426);
        return generalImage;
    }

    public static Drawable getImageDrawable(int imageId, Context context) {
        MethodRecorder.i(16428);
        Drawable imageDrawable = ToggleManager.getImageDrawable(imageId, context);
        MethodRecorder.o(16428);
        return imageDrawable;
    }

    public static int getName(int toggleType) {
        MethodRecorder.i(16425);
        int name = ToggleManager.getName(toggleType);
        MethodRecorder.o(16425);
        return name;
    }

    public static boolean getStatus(int toggleType) {
        MethodRecorder.i(16427);
        boolean status = ToggleManager.getStatus(toggleType);
        MethodRecorder.o(16427);
        return status;
    }

    public static int getToggleIdFromString(String source) {
        MethodRecorder.i(16423);
        int toggleIdFromString = ToggleManager.getToggleIdFromString(source);
        MethodRecorder.o(16423);
        return toggleIdFromString;
    }

    public static String getToggleStringFromId(int toggleType) {
        MethodRecorder.i(16424);
        String toggleStringFromId = ToggleManager.getToggleStringFromId(toggleType);
        MethodRecorder.o(16424);
        return toggleStringFromId;
    }

    public static void initDrawable(int imageId, Drawable drawable) {
        MethodRecorder.i(16429);
        ToggleManager.initDrawable(imageId, drawable);
        MethodRecorder.o(16429);
    }

    /**
     * Removes the first entry whose referent is the same object as listener, compared by identity
     * rather than equals. If no entry matches, the list is left unchanged. MethodRecorder.o runs
     * in finally, so it also fires on the early return.
     */
    public static void removeToggleListener(MiuiToggleChangedListener listener) {
        MethodRecorder.i(16421);
        try {
            synchronized (sLock) {
                for (WeakReference<MiuiToggleChangedListener> ref : sListeners) {
                    if (ref.get() == listener) {
                        // Returning right after the removal ends the for-each loop before its
                        // iterator could step over the changed list.
                        sListeners.remove(ref);
                        return;
                    }
                }
            }
        } finally {
            MethodRecorder.o(16421);
        }
    }

    public interface MiuiToggleChangedListener {
        public void onToggleChanged(int toggleType);
    }

}
