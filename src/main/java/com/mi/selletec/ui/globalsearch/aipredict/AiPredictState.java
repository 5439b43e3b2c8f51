/*
 * Shared, mutable prediction state. It holds a static list of package names filled once when the
 * class loads, a cache object, a cognition manager reference, a predicted app list and an enabled
 * flag. All fields are public and unsynchronized, so callers read and write them directly.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import app.manager.CricketRequestManager;

import com.xiaomi.aicr.cognition.CognitionManager;

import java.util.ArrayList;
import java.util.List;

public final class AiPredictState {
    public static final ArrayList excludedPackages = new ArrayList<>();
    public final CricketRequestManager cache = new CricketRequestManager(9);
    public CognitionManager cognitionManager;
    public List predictedApps;
    public boolean predictEnabled;

    static {
        // The list is static, so every instance shares these entries; note that one entry carries
        // a process suffix after the colon.
        excludedPackages.add("com.android.systemui");
        excludedPackages.add("com.android.settings:remote");
        excludedPackages.add("com.mi.android.globalminusscreen");
        excludedPackages.add("com.microsoft.appmanager");
        excludedPackages.add("com.google.android.gms");
    }
}
