package com.mi.globalminusscreen.utils;

import android.os.Bundle;

import app.util4.Logger2;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

/**
 * The app's logger under the name these callers use. The level and flag methods come from
 * Logger2; this class adds the forms that only its callers write.
 */
public abstract class DebugLog extends Logger2 {

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void printWithPrefix(String prefix, Object value, String tag) {
        debug(tag, prefix + value);
    }

    // These open the caller's method record; the caller closes it with MethodRecorder.o(id).

    public static ArrayList newList(int id) {
        MethodRecorder.i(id);
        return new ArrayList();
    }

    public static ArrayList createTrackedList(int id) {
        MethodRecorder.i(id);
        return new ArrayList();
    }

    public static Bundle newBundle(int id) {
        MethodRecorder.i(id);
        return new Bundle();
    }
}
