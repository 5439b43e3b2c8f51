/*
 * Gives each EvroVanType a fixed case number from 1 to 4, indexed by its ordinal, so the numbers
 * do not depend on the order of the enum's constants. The array has one slot per constant, and any
 * constant not listed here stays 0.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.mi.globalminusscreen.EvroVanManager;

/**
 * Maps {@link EvroVanManager.EvroVanType} ordinals to switch case indices.
 */
public abstract class EvroVanTypeMap {
    public static final int[] $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType = new int[EvroVanManager.EvroVanType.values().length];

    static {
        // Each assignment has its own NoSuchFieldError guard, so a missing constant skips only its
        // own entry.
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager.EvroVanType.USER_GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager.EvroVanType.USER_BOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager.EvroVanType.USER_XIAOMI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager.EvroVanType.USER_NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
