/*
 * Gson type token for a nullable MamlPreloadData, used for generic-aware deserialization.
 */
package com.mi.globalminusscreen.web

import com.google.gson.reflect.TypeToken

class MamlPreloadDataType : TypeToken<MamlPreloadData?>()
