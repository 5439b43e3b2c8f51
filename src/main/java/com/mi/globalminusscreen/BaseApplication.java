/*
 * Keeps the running application in a static field, set in attachBaseContext and read by
 * getInstance. Each method is bracketed by MethodRecorder.i and MethodRecorder.o calls with a
 * shared id, and attachBaseContext also records a user event and a lifecycle trace span.
 */
package com.mi.globalminusscreen;

import android.content.Context;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.app.Application;

public class BaseApplication extends Application {
    /**
     * The running application, set once the base context is attached.
     */
    public static BaseApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        EventRecorder.recordUserEvent(1, "com/mi/globalminusscreen/BaseApplication", "attachBaseContext");
        MethodRecorder.i(572);
        LifeCycleRecorder.onTraceBegin(1, "com/mi/globalminusscreen/BaseApplication", "attachBaseContext");
        super.attachBaseContext(base);
        // Set after super returns, once the base context is attached.
        instance = this;
        LifeCycleRecorder.onTraceEnd(1, "com/mi/globalminusscreen/BaseApplication", "attachBaseContext");
        MethodRecorder.o(572);
    }

    /**
     * Returns null until attachBaseContext has run.
     */
    public static BaseApplication getInstance() {
        MethodRecorder.i(573);
        // Read into a local first so the exit record is written before returning.
        BaseApplication instance = BaseApplication.instance;
        MethodRecorder.o(573);
        return instance;
    }

}
