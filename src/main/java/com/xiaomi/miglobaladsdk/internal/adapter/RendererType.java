/*
 * Lists the ad renderer class names, one per constant, and exposes them as a set.
 */
package com.xiaomi.miglobaladsdk.internal.adapter;

import java.util.HashSet;
import java.util.Set;

public enum RendererType {
    ADMOB_RENDERER("com.xiaomi.mobileads.admob.AdmobAdRenderer"),
    FACEBOOK_RENDERER("com.xiaomi.mobileads.facebook.FacebookAdRenderer"),
    COLUMBUS_RENDERER("com.xiaomi.mobileads.columbus.ColumbusAdRenderer"),
    MYTARGET_RENDERER("com.xiaomi.mobileads.mytarget.MytargetAdRenderer"),
    YANDEX_RENDERER("com.xiaomi.mobileads.yandex.YandexAdRenderer"),
    PANGLE_RENDERER("com.xiaomi.mobileads.pangle.PangleAdRenderer");

    private final String rendererClassName;
    private RendererType(String rendererClassName) {
        this.rendererClassName = rendererClassName;
    }

    /**
     * Builds a new HashSet on every call holding all six names. Because the names are distinct,
     * the set size equals the number of constants.
     */
    public static Set getRendererClassNames() {
        HashSet rendererClassNames = new HashSet();

        for(RendererType rendererType : values()) {
            rendererClassNames.add(rendererType.rendererClassName);
        }

        return rendererClassNames;
    }



}
