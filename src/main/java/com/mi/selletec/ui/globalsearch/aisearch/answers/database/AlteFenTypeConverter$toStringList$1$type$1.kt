package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the full List<String> type available to Gson despite erasure.
 */
class StringListTypeToken : TypeToken<List<String>>()
