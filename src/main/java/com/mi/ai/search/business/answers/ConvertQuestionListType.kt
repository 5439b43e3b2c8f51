/*
 * Captures the generic type of a nullable list of nullable strings for Gson deserialization.
 */
package com.mi.ai.search.business.answers

import com.google.gson.reflect.TypeToken

class ConvertQuestionListType : TypeToken<List<String?>?>()
