/*
 * Maps the ordinals of AlteFenStatus and SourceStatus to fixed case numbers starting at 1.
 * Switches elsewhere can then use a stable int instead of ordinal(), which shifts if constants are
 * reordered. Both arrays are built once in the static initializer, and any ordinal without a
 * mapping stays 0.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenStatus;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.SourceStatus;

public abstract class AlteFenSwitchMaps {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$aisearch$answers$bean$AlteFenStatus;
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$aisearch$answers$bean$SourceStatus;

    static {
        // Sizing by values().length keeps every ordinal in bounds; for example
        // statusMap[STOP.ordinal()] ends up as 3.
        int[] statusMap = new int[AlteFenStatus.values().length];
        try {
            // Each assignment has its own try, so a constant absent at link time
            // (NoSuchFieldError) leaves only its slot at 0 while the others still fill.
            statusMap[AlteFenStatus.WAITING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.TYPING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.NETWORK_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AlteFenStatus.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$aisearch$answers$bean$AlteFenStatus = statusMap;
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
        $SwitchMap$com$mi$selletec$ui$globalsearch$aisearch$answers$bean$SourceStatus = sourceMap;
    }
}
