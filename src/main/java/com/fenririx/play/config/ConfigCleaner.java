package com.fenririx.play.config;

import kotlinx.coroutines.a1_2;
import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.n0;

public final class ConfigCleaner {
    public static void removeConfig(final String str) {
        // The map entry is removed before the coroutine below is started.
        ConfigData.getConfigMap().remove(str);
        e0_2.A(a1_2.g, n0.c, null, new ConfigData$a$a(null), 2);
    }
}
