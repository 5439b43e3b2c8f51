/*
 * Holds the state of app prediction from the cognition service: the manager connection, the latest
 * list of predicted packages, and a static flag that says whether that list is non-empty.
 * refreshPredictApps empties the current list. When prediction is enabled and the manager is
 * connected, it then runs TopStackWidgetPredictTask under a startup timing trace. Finally it sets
 * the flag from whatever list the field holds.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import com.xiaomi.aicr.cognition.CognitionManager;
import com.xiaomi.aicr.cognition.CognitionManagerBase;

import java.util.ArrayList;
import java.util.List;

import app.startup.StartupTracer;
import app.wrapper.ObjectHolder;

public final class StackAiEnginService {

    public CognitionManager cognitionManager;
    public List predictApps;
    public static boolean hasPredictedApps;
    public boolean enabled;
    public final ObjectHolder predictLock = new ObjectHolder();
    /** The cognition service's connection callback; start-up points its managerRef at the manager it builds. */
    public final AppPredictServiceConnection cognitionCallback = new AppPredictServiceConnection();
    /**
     * Package names that the prediction task strips from every prediction with removeAll.
     */
    public static final ArrayList ignoredPackages;

    static {
        ArrayList<String> arrayList = new ArrayList<>();
        ignoredPackages = arrayList;
        arrayList.add("com.android.systemui");
        arrayList.add("com.android.settings:remote");
        arrayList.add("com.mi.android.globalminusscreen");
        arrayList.add("com.microsoft.appmanager");
        arrayList.add("com.google.android.gms");
        arrayList.add("com.miui.home");
    }


    public final List refreshPredictApps() {
        List list = this.predictApps;
        if (list != null) {
            // The list is cleared in place, so when prediction is off or disconnected the field
            // stays an empty list and the flag becomes false.
            list.clear();
        }
        if (this.enabled) {
            CognitionManagerBase cognitionManagerBase = this.cognitionManager;
            if (cognitionManagerBase != null && cognitionManagerBase.isConnected()) {
                StartupTracer.INSTANCE.recordTrackedTiming(new TopStackWidgetPredictTask(this), "ai_app_predict", "app_rec");
            }
        }
        List list1 = this.predictApps;
        hasPredictedApps = list1 != null && !list1.isEmpty();
        return this.predictApps;
    }
}
