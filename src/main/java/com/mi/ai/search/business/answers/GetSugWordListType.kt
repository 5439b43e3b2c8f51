/*
 * Captures List<String> for Gson; getSugWord passes its type to fromJson.
 */
package com.mi.ai.search.business.answers

import com.google.gson.reflect.TypeToken

class GetSugWordListType : TypeToken<List<String>>() {
}
