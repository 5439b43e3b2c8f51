/*
 * Maps the ordinal of each EvroVanType constant to a fixed case number from 1 to 4, so switch code
 * can branch on these numbers whatever the enum's declaration order. Each assignment catches
 * NoSuchFieldError on its own, so a constant missing at run time leaves its slot at 0 while the
 * others are still set.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.mi.globalminusscreen.EvroVanManager$EvroVanType;

public abstract class EvroVanTypeSwitchMap {
    public static final int[] $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType = new int[EvroVanManager$EvroVanType.values().length];

    static {
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager$EvroVanType.USER_GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager$EvroVanType.USER_BOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager$EvroVanType.USER_XIAOMI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$globalminusscreen$EvroVanManager$EvroVanType[EvroVanManager$EvroVanType.USER_NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
