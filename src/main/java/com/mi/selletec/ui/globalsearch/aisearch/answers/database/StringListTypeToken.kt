/*
 * Gson type token that carries List<String> for reading JSON string arrays.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import com.google.gson.reflect.TypeToken

class StringListTypeToken: TypeToken<List<String>>()
