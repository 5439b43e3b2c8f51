/*
 * Supplies Gson a TypeToken naming MamlPreloadData, kept through subclassing.
 */
package com.mi.globalminusscreen.web

import com.google.gson.reflect.TypeToken

/**
 * The superclass signature keeps the type argument readable at runtime.
 */
class MamlPreloadDataTypeToken : TypeToken<MamlPreloadData?>()
