/*
 * Captures the nullable TikTokResponse type so Gson can deserialize into it.
 */
package com.mi.selletec.ui.globalsearch.searchPage.searchable

import com.google.gson.reflect.TypeToken
import com.mi.selletec.searchable.bean.TikTokResponse

class TikTokListType : TypeToken<TikTokResponse?>()
