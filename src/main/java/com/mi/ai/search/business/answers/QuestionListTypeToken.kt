/*
 * Gives Gson the generic type List<String> for reading a list of question strings.
 */
package com.mi.ai.search.business.answers

import com.google.gson.reflect.TypeToken

class QuestionListTypeToken : TypeToken<List<String>>()
