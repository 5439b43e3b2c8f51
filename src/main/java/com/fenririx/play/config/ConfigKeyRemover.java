/*
 * Removes a key from the shared config map, then starts a background coroutine and returns without
 * waiting for it.
 */
package com.fenririx.play.config;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ConfigKeyRemover {
    public static void removeConfig(String str) {
        ConfigData.getConfigMap().remove(str);
        // The IO-dispatcher launch returns at once, so the caller never waits, while the key is
        // already gone from the map.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ConfigData$a$a(null));
    }
}
