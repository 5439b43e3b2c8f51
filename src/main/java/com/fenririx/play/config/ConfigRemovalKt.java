/*
 * Removes one config entry by key, then starts a background coroutine with ConfigData's task.
 */
package com.fenririx.play.config;

import dispatchers.AppDispatchers;
import dispatchers.CoroutineContextType;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.n0_2;

public final class ConfigRemovalKt {
    public static void clearConfig(String str) {
        // The removal runs on the caller's thread, so the key is already gone when this returns.
        ConfigData.getConfigs().remove(str);
        GlobalScope scope = GlobalScope.INSTANCE;
        CoroutineContextType coroutineContextType = n0_2.a;
        AppDispatchers.class.getClass();
        // GlobalScope ties the job to no lifecycle, and nothing waits for it to finish.
        BuildersKt.launch(scope, AppDispatchers.background, CoroutineStart.DEFAULT, new ConfigData$a$a(null));
    }
}
