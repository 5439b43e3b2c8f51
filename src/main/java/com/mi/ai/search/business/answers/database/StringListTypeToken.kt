/*
 * Captures the generic type List<String?>? so Gson can handle such lists.
 */
package com.mi.ai.search.business.answers.database

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String?>?>()
