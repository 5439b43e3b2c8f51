package com.fenririx.play.config;

import kotlinx.coroutines.a1_2;
import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.n0;

public final class ConfigKeyRemover {
    public static void removeConfig(String str) {
        // The in-memory map changes before ConfigData$a$a is handed over.
        ConfigData.getConfigMap().remove(str);
        e0_2.A(a1_2.g, n0.c, null, new ConfigData$a$a(null), 2);
    }
}
