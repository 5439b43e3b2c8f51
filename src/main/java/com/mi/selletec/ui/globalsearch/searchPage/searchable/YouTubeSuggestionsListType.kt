/*
 * Gson type token used to deserialize JSON straight into YouTubeResponse.
 */
package com.mi.selletec.ui.globalsearch.searchPage.searchable

import com.google.gson.reflect.TypeToken

class YouTubeSuggestionsListType: TypeToken<YouTubeResponse>() {
}
