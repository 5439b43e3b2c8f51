/*
 * Builds two lookup tables, filled once when the class loads, that turn the ordinal of each
 * AlteFenStatus and SourceStatus constant into a small positive case number, so callers can branch
 * on a fixed number rather than on the ordinal.
 */
package com.mi.ai.search.business.answers;

import com.mi.ai.search.business.answers.bean.AlteFenStatus;
import com.mi.ai.search.business.answers.bean.SourceStatus;

public abstract class AnswerSwitchMaps {

    /**
     * Indexed by AlteFenStatus ordinal: WAITING through ERROR map to 1 through 6, and any ordinal
     * not listed keeps the array default of 0.
     */
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$bean$AlteFenStatus;
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$bean$SourceStatus;

    static {
        // Sized from values() so every ordinal present at runtime is a valid index; each store has
        // its own try, so a constant missing at runtime leaves its slot 0 while the rest still
        // fill.
        int[] statusMap = new int[AlteFenStatus.values().length];
        try {
            statusMap[AlteFenStatus.WAITING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[AlteFenStatus.TYPING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[AlteFenStatus.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[AlteFenStatus.MANUAL_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[AlteFenStatus.NETWORK_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[AlteFenStatus.ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$mi$ai$search$business$answers$bean$AlteFenStatus = statusMap;

        // Same scheme for SourceStatus: Start is 1, Finish 2 and Error 3.
        int[] sourceMap = new int[SourceStatus.values().length];
        try {
            sourceMap[SourceStatus.Start.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMap[SourceStatus.Finish.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMap[SourceStatus.Error.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$mi$ai$search$business$answers$bean$SourceStatus = sourceMap;
    }
}
