/*
 * Adapts a one-argument function call to the video style helper's config-update callback by
 * casting its argument to ModuleConfigHolder.
 */
package com.mi.globalminusscreen.service.videos.util;

import app.init2.ModuleConfigHolder;

import functions.Function1;

public final class VideoStyleInitConfigInvoker implements Function1 {
    @Override
    public final Object invoke(Object config) {
        return VideoStyleHelper$initConfig$2.onConfigUpdate((ModuleConfigHolder) config);
    }
}
