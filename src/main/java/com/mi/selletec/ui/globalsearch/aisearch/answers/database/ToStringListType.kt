/*
 * Gson type token carrying the nullable List<String> type.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import com.google.gson.reflect.TypeToken

class ToStringListType : TypeToken<List<String>?>()
