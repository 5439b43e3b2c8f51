/*
 * Wraps android.util.Log and prefixes every tag with TAG_AICR_ENGINE_PRE, so all engine logs share
 * one tag family; each method returns what Log returns.
 */
package com.xiaomi.aicr.common;

import android.util.Log;

public class SmartLog {
    /**
     * For example, localTag "Scene" logs under the tag "AiCrEngine_Scene".
     */
    public static final String TAG_AICR_ENGINE_PRE = "AiCrEngine_";

    public static int e(String localTag, String msg) {
        return Log.e(TAG_AICR_ENGINE_PRE + localTag, msg);
    }

    public static int e(String localTag, String msg, Exception e) {
        return Log.e(TAG_AICR_ENGINE_PRE + localTag, msg, e);
    }

    public static int d(String localTag, String msg) {
        return Log.d(TAG_AICR_ENGINE_PRE + localTag, msg);
    }

    public static int i(String localTag, String msg) {
        return Log.i(TAG_AICR_ENGINE_PRE + localTag, msg);
    }

    public static int v(String localTag, String msg) {
        return Log.v(TAG_AICR_ENGINE_PRE + localTag, msg);
    }

    public static int w(String localTag, String msg) {
        return Log.w(TAG_AICR_ENGINE_PRE + localTag, msg);
    }
}
