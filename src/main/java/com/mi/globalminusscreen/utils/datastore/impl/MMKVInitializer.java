package com.mi.globalminusscreen.utils.datastore.impl;

import android.content.Context;
import android.text.TextUtils;

import app.ads.Strings;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.EnumMap;

public class MMKVInitializer {
    /**
     * A non-empty baseDir wins over context; returns false only when context is null and baseDir
     * is empty.
     */
    public boolean init(Context context, String baseDir) {
        MethodRecorder.i(110);
        if ((context != null || !TextUtils.isEmpty(baseDir))) {
            if (!TextUtils.isEmpty(baseDir)) {
                EnumMap indexMap = MMKV.a;
                // The temp directory sits under baseDir, e.g. "/data/kv" gives "/data/kv/.tmp".
                MMKV.s(baseDir, StringUtils.concat(baseDir, "/.tmp"), MMKVLogLevel.LevelInfo, false, false, 0L);
                MethodRecorder.o(110);
                return true;
            }

            if (context != null) {
                MMKV.B(context);
                MethodRecorder.o(110);
                return true;
            }
        }

        MethodRecorder.o(110);
        return false;
    }
}
