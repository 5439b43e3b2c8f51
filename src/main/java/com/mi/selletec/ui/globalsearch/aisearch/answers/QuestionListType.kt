/*
 * Gives Gson the full List<String> type for deserializing string lists.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import com.google.gson.reflect.TypeToken

class QuestionListType : TypeToken<List<String>>()
