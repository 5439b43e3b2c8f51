/*
 * Captures the generic list type so Gson can deserialize AppConfig lists.
 */
package com.mi.selletec.ui.globalsearch.searchable

import com.google.gson.reflect.TypeToken

class AppConfigListType : TypeToken<List<SearchableSourceManager.AppConfig>>()
