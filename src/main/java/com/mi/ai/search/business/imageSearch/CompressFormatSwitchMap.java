/*
 * Maps each Bitmap.CompressFormat ordinal to a small case number (JPEG 1, PNG 2, WEBP 3) for
 * switch statements; any format not listed keeps 0.
 */
package com.mi.ai.search.business.imageSearch;

import android.graphics.Bitmap;

// Ordinal lookup table for switches over Bitmap.CompressFormat
public abstract class CompressFormatSwitchMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

    static {
        int[] map = new int[Bitmap.CompressFormat.values().length];
        // Each entry is guarded by NoSuchFieldError, so a missing constant leaves its slot at 0
        // instead of failing class loading.
        try {
            map[Bitmap.CompressFormat.JPEG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bitmap.CompressFormat.PNG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bitmap.CompressFormat.WEBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Bitmap$CompressFormat = map;
    }
}
