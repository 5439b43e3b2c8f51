/*
 * Captures the List<SearchInAppConfig> type so Gson can read JSON lists of it.
 */
package com.mi.selletec.ui.globalsearch.searchPage

import com.google.gson.reflect.TypeToken

class SearchInAppConfigListType : TypeToken<List<SearchInAppConfig>>()
