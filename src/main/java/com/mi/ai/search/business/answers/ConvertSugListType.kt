/*
 * Subclasses TypeToken to capture List<String> so Gson can parse string arrays.
 */
package com.mi.ai.search.business.answers

import com.google.gson.reflect.TypeToken

class ConvertSugListType : TypeToken<List<String>>() {

}
