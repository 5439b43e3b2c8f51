/*
 * Implements b_2 by casting its single argument to ModuleConfigHolder, passing it to
 * VideoStyleHelper$initConfig$2.d and returning that result.
 */
package com.mi.globalminusscreen.service.videos.util;

import eq.b_2;
import app.init2.ModuleConfigHolder;

public final class VideoStyleInitConfigFunction implements b_2 {
    @Override
    public final Object invoke(Object obj) {
        return VideoStyleHelper$initConfig$2.d((ModuleConfigHolder) obj);
    }
}
