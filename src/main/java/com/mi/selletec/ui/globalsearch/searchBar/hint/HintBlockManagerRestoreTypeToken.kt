/*
 * Captures Map<String, Long> as a runtime generic type for Gson.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint

import com.google.gson.reflect.TypeToken

class HintBlockManagerRestoreTypeToken : TypeToken<Map<String, Long>>()
