/*
 * Captures the generic type Map<String, Object>, which erasure would hide, for Gson.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class GsonMapTypeToken extends TypeToken<Map<String, Object>> {
}
