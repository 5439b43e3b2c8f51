package com.mi.selletec.ui.globalsearch.searchable

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a list of [SearchableSourceManager.AppConfig].
 */
class SearchableSourceManagerParseRemoteConfig : TypeToken<List<SearchableSourceManager.AppConfig>>()
