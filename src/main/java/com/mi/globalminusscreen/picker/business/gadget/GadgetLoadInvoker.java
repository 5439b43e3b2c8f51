/*
 * Adapts a two-argument Kotlin function call to onGadgetsLoaded, casting its arguments to Integer
 * and List.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class GadgetLoadInvoker implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return GadgetDataManager$loadGadget$2.onGadgetsLoaded(((Integer) obj), ((List) obj2));
    }
}
