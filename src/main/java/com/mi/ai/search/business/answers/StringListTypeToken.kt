package com.mi.ai.search.business.answers

import com.google.gson.reflect.TypeToken

/**
 * TypeToken for String List Gson parsing.
 */
private class StringListTypeToken : TypeToken<List<String>>()
