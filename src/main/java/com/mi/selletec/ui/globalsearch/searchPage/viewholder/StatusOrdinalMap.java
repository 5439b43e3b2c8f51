/*
 * Builds a static table during class initialization. It maps each listed Status constant's ordinal
 * to a case number from 1 for Start to 8 for NotFound, for switching on Status values.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import com.mi.selletec.ui.globalsearch.airag.bean.Status;

public abstract class StatusOrdinalMap {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$airag$bean$Status;

    static {
        // Unlisted Status constants keep 0. So does any constant missing at run time, since the
        // empty catch blocks skip it.
        int[] map = new int[Status.values().length];
        try {
            map[Status.Start.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.Pending.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.Finish.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.Stop.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.Error.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.Timeout.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.Unknown.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.NotFound.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$airag$bean$Status = map;
    }
}
