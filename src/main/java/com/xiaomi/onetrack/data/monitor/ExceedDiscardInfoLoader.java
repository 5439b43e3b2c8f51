/*
 * Wraps one call to `queryExceedDiscardInfo` on the profiler monitor manager as a `Callable`, so
 * it can run as a task, passing the `includeDiscarded` flag through unchanged. The result is a map
 * keyed by an integer and then a string, holding lists of `EventInfo`, or null.
 */
package com.xiaomi.onetrack.data.monitor;

import com.xiaomi.onetrack.bean.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

class ExceedDiscardInfoLoader implements Callable<HashMap<Integer, HashMap<String, ArrayList<EventInfo>>>> {
    private static final String TAG = "ProfilerMonitorDBManager";

    final ProfilerMonitorDbManager manager;
    final boolean includeDiscarded;

    public ExceedDiscardInfoLoader(ProfilerMonitorDbManager monitorDbManager, boolean includeDiscarded) {
        manager = monitorDbManager;
        this.includeDiscarded = includeDiscarded;
    }

    @Override
    public HashMap<Integer, HashMap<String, ArrayList<EventInfo>>> call() throws Exception {
        HashMap<Integer, HashMap<String, ArrayList<EventInfo>>> ret = null;
        try {
            ret = manager.queryExceedDiscardInfo(includeDiscarded);
            // An empty map becomes null, so callers only need a null check. A thrown exception is
            // logged and also leaves `ret` null.
            if (ret == null || ret.isEmpty()) {
                ret = null;
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("getExceedDiscardMonitorInfoFromDB error: "), TAG);
        }
        return ret;
    }
}
