/*
 * Captures the generic type List<Map<String, Object>> at run time so it can be passed to Gson as a
 * Type.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class GsonUtil$1 extends TypeToken<List<Map<String, Object>>> {
    public GsonUtil$1() {
    }
}
