/*
 * Holds the state for app prediction: the cognition service handle, the latest predicted package
 * list and a fixed set of excluded packages.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import com.xiaomi.aicr.cognition.CognitionManager;

import java.util.ArrayList;
import java.util.List;

public final class StackAiEngine {
    /**
     * Exact package names that TopStackPredictTask strips from every prediction.
     */
    public static final ArrayList EXCLUDED_PACKAGES;
    public CognitionManager cognitionManager;
    public boolean enabled;
    /**
     * Kept across queries; a query with no usable data leaves it unchanged.
     */
    public List predictApps;
    public final Object lock = new Object();

    static {
        ArrayList arrayList = new ArrayList();
        EXCLUDED_PACKAGES = arrayList;
        arrayList.add("com.android.systemui");
        arrayList.add("com.android.settings:remote");
        arrayList.add("com.mi.android.globalminusscreen");
        arrayList.add("com.microsoft.appmanager");
        arrayList.add("com.google.android.gms");
        arrayList.add("com.miui.home");
    }
}
