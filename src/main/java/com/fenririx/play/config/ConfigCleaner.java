/*
 * Removes the entry keyed by str from ConfigData's map, then launches background work.
 */
package com.fenririx.play.config;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ConfigCleaner {
    public static void removeConfig(final String str) {
        ConfigData.getConfigMap().remove(str);
        // The GlobalScope launch is not awaited, so this IO work may still run after removeConfig
        // returns.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ConfigData$a$a(null));
    }
}
