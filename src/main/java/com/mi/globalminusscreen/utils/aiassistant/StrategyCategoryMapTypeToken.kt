/*
 * Gson type token keeping Map<String, List<String>> generics for parsing.
 */
package com.mi.globalminusscreen.utils.aiassistant

import com.google.gson.reflect.TypeToken

class StrategyCategoryMapTypeToken : TypeToken<Map<String, List<String>>>()
