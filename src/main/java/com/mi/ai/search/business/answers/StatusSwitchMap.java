/*
 * Builds two lookup tables once, when the class is initialized, each sized to its enum's constant
 * count. Switches can then branch on fixed case numbers rather than on raw ordinals. Each entry is
 * written in its own try block, so a missing enum constant, which raises NoSuchFieldError, leaves
 * only its own slot at zero instead of failing the whole class.
 */
package com.mi.ai.search.business.answers;

import com.mi.ai.search.business.answers.bean.AlteFenStatus;
import com.mi.ai.search.business.answers.bean.SourceStatus;

/**
 * Maps enum ordinals to fixed case numbers for switches over AlteFenStatus and SourceStatus.
 * Constants not listed stay 0 and fall to the default branch.
 */
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$bean$AlteFenStatus;
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$bean$SourceStatus;

    static {
        // For example, if WAITING has ordinal 0, statusMap[0] becomes 1, and ERROR always maps to
        // case 6.
        int[] statusMap = new int[AlteFenStatus.values().length];
        try {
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
        // SourceStatus uses cases 1 to 3 for Start, Finish and Error.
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
