/*
 * Subclassing keeps List<AppConfig> at runtime so Gson can parse the remote list.
 */
package com.mi.selletec.ui.globalsearch.searchable

import com.google.gson.reflect.TypeToken

class ParseRemoteConfigTypeToken : TypeToken<List<AppConfig>>() {}
