package com.fenririx.play.config;

import dispatchers.AppDispatchers;
import dispatchers.CoroutineContextType;

import kotlinx.coroutines.a1_2;
import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.n0_2;

public final class ConfigRemovalKt {
    /**
     * Removes the in-memory entry at once, then hands the follow-up work to the background
     * dispatcher.
     */
    public static void clearConfig(String str) {
        ConfigData.getConfigs().remove(str);
        a1_2 scope = a1_2.g;
        CoroutineContextType coroutineContextType = n0_2.a;
        AppDispatchers.class.getClass();
        e0_2.A(scope, AppDispatchers.background, null, new ConfigData$a$a(null), 2);
    }
}
