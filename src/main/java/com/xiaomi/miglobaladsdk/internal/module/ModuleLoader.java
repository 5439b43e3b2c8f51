package com.xiaomi.miglobaladsdk.internal.module;

import android.content.Context;

/**
 * The ad SDK's loader of its extra modules, started in MiAdManager's "initOthers" step. No module ships
 * with the app, so init loads nothing.
 */
public final class ModuleLoader {
    private static final ModuleLoader INSTANCE = new ModuleLoader();

    private ModuleLoader() {
    }

    public static ModuleLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
