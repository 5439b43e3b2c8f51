/*
 * Initialises MMKV, preferring an explicit base directory over the Context, and returns whether an
 * initialise call was made.
 */
package com.mi.globalminusscreen.utils.datastore.impl;

import android.content.Context;
import android.text.TextUtils;

import app.ads.Strings;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;


public class MMKVInitializer {
    public boolean init(Context context, String baseDir) {
        MethodRecorder.i(110);
        // Returns false when the context is null and baseDir is null or empty.
        if ((context != null || !TextUtils.isEmpty(baseDir))) {
            if (!TextUtils.isEmpty(baseDir)) {
                // MMKV puts its temp directory under baseDir, e.g. "/data/kv" gives "/data/kv/.tmp".
                MMKV.initialize(baseDir, MMKVLogLevel.LevelInfo);
                MethodRecorder.o(110);
                return true;
            }

            // Reached only when baseDir is null or empty, so the context decides the storage
            // location.
            if (context != null) {
                MMKV.initialize(context);
                MethodRecorder.o(110);
                return true;
            }
        }

        MethodRecorder.o(110);
        return false;
    }
}
