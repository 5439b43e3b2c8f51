/*
 * Captures the generic type Map<String, Object> at run time for Gson calls that take a Type.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class GsonUtil$2 extends TypeToken<Map<String, Object>> {
    public GsonUtil$2() {
    }
}
