/*
 * Gson type token describing a JSON list of strings.
 */
package com.mi.ai.search.business.answers

import com.google.gson.reflect.TypeToken

class QuestionListType : TypeToken<List<String>>()
