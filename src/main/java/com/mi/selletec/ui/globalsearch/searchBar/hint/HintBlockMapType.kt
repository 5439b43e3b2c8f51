/*
 * Captures the Map<String, Long> type so Gson can read the stored hint click-time map.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint

import com.google.gson.reflect.TypeToken

class HintBlockMapType : TypeToken<Map<String, Long>>()
