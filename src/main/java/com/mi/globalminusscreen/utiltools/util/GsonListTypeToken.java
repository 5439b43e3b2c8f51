/*
 * Captures the generic type List<Map<String, Object>>, which erasure would hide, for Gson.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class GsonListTypeToken extends TypeToken<List<Map<String, Object>>> {
}
