/*
 * Passes a ModuleConfigHolder, received as a plain Object, to
 * VideoStyleHelper$initConfig$2.handleConfigUpdate and returns its result.
 */
package com.mi.globalminusscreen.service.videos.util;

import converter.AdConverter;
import app.init2.ModuleConfigHolder;

public final class VideoStyleInitAction implements AdConverter {
    @Override
    public final Object invoke(Object obj) {
        return VideoStyleHelper$initConfig$2.handleConfigUpdate((ModuleConfigHolder) obj);
    }
}
