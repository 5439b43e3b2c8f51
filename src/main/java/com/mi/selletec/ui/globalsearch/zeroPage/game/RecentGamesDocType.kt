/*
 * Captures the List<Doc> type for generic deserialization with Gson.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.game

import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

class RecentGamesDocType : TypeToken<List<Doc>>() {
}
