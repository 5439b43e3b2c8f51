package com.miui.global.module_push;

public final class R$mipmap {
    /**
     * Single int constant naming this module's one mipmap resource; the private constructor blocks
     * instantiation.
     */
    public static final int mi_fcmpush_notification_small_icon = 2131820548;

    private R$mipmap() {}
}
