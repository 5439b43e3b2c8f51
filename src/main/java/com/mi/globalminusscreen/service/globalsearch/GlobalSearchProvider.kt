/*
 * Serves global search suggestions by running a widget search for the typed text and returning the
 * cursor it produces. query() checks its conditions in order: pending privacy consent, then no
 * network, then a missing or empty query each yield null. Any exception also yields null after
 * being logged. Although the class extends the recent-suggestions provider, query() never calls
 * super, so saved recent queries are not returned from here.
 */
package com.mi.globalminusscreen.service.globalsearch

import android.content.Context
import android.content.SearchRecentSuggestionsProvider
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.util.Log
import app.search6.SearchManagerHolder
import app.util4.Logger2
import app.utils.CommonUtils
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import kotlin.jvm.internal.Ref
import io.sentry.MultiplexingDelegate

/*
 * 全局搜索数据 ContentProvider
 */
class GlobalSearchProvider : SearchRecentSuggestionsProvider() {

    companion object {

        @JvmStatic
        fun isNightMode(context: Context?): Boolean {
            MethodRecorder.i(4807)
            if (context == null) {
                MethodRecorder.o(4807)
                return false
            }
            // Masking keeps only the night bits: uiMode 0x21 & 0x30 = 0x20, which equals
            // UI_MODE_NIGHT_YES, so the result is true; 0x11 gives 0x10 and false. A null
            // resources or configuration leaves null, which compares unequal and gives false.
            val currentUiMode = context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
            val result = currentUiMode == Configuration.UI_MODE_NIGHT_YES
            MethodRecorder.o(4807)
            return result
        }
    }

    init {
        // The authority must match the one the provider is declared under.
        setupSuggestions("com.mi.globalminusscreen.GlobalSearchProvider", DATABASE_MODE_QUERIES)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/globalsearch/GlobalSearchProvider", "query")
        MethodRecorder.i(4804)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/globalsearch/GlobalSearchProvider", "query")
        var cursor: Cursor? = null
        MethodRecorder.i(4805)
        try {
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(4805)
            } else if (!CommonUtils.isNetworkConnected(context)) {
                MethodRecorder.o(4805)
            } else {
                Log.e("GlobalSearchProvider", "executeQuery: currentThread: ${Thread.currentThread().name}")
                // The search text is expected as the first selection argument. A null array or
                // empty text returns null, and an empty array throws and is caught.
                val query = selectionArgs?.get(0)
                if (query.isNullOrEmpty()) {
                    MethodRecorder.o(4805)
                } else {
                    val suggest = Ref.ObjectRef<Cursor>()
                    MethodRecorder.i(15253)
                    val dataManager = SearchManagerHolder.instance
                    MethodRecorder.o(15253)
                    dataManager.searchWidgets(query, MultiplexingDelegate(suggest, this, false))
                    // The result is whatever the delegate left in suggest once searchWidgets
                    // returns; if nothing was set, null is returned.
                    cursor = suggest.element
                    Logger2.error("GlobalSearchProvider", "executeQuery: " + cursor?.count)
                    MethodRecorder.o(4805)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger2.error("GlobalSearchProvider", "executeQuery: ${ex.message}")
            MethodRecorder.o(4805)
        }
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/globalsearch/GlobalSearchProvider", "query")
        MethodRecorder.o(4804)
        return cursor
    }
}
