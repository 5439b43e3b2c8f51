/*
 * Builds two lookup tables that turn an enum constant's ordinal into a fixed case number, one for
 * AlteFenStatus and one for SourceStatus, so switches elsewhere can branch on those numbers. Each
 * table is sized to its enum's constant count and filled once, when the class initializes.
 */
package com.mi.ai.search.business.answers;

import com.mi.ai.search.business.answers.bean.AlteFenStatus;
import com.mi.ai.search.business.answers.bean.SourceStatus;

public abstract class AlteFenSwitchMaps {
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$bean$AlteFenStatus;
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$bean$SourceStatus;

    static {
        int[] statusMap = new int[AlteFenStatus.values().length];
        try {
            // Listed constants get 1 to 6 in the order of this block, and any constant not listed
            // keeps the array default 0. Each store has its own try, so a constant missing at run
            // time throws NoSuchFieldError. That error is swallowed, its slot stays 0 and the
            // remaining entries are still filled.
            statusMap[AlteFenStatus.WAITING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.TYPING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.MANUAL_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.NETWORK_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$ai$search$business$answers$bean$AlteFenStatus = statusMap;
        // SourceStatus uses the same scheme: Start maps to 1, Finish to 2, Error to 3, and
        // anything else to 0.
        int[] sourceMap = new int[SourceStatus.values().length];
        try {
            sourceMap[SourceStatus.Start.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMap[SourceStatus.Finish.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMap[SourceStatus.Error.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$ai$search$business$answers$bean$SourceStatus = sourceMap;
    }
}
