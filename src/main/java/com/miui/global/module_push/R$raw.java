package com.miui.global.module_push;

public final class R$raw {
    /**
     * Single int constant naming this module's one raw resource, which Resources.openRawResource
     * can read as a stream.
     */
    public static final int firebase_common_keep = 2131951618;

    private R$raw() {}
}
