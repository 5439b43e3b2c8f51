/*
 * Gives Gson the full MamlPreloadData type for reflective deserialization.
 */
package com.mi.globalminusscreen.web

import com.google.gson.reflect.TypeToken

class PreloadDataTypeToken : TypeToken<MamlPreloadData>()
