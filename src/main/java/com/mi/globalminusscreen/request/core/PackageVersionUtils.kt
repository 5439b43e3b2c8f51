package com.mi.globalminusscreen.request.core

import com.mi.selletec.jsengine.engine.instance.JsEngineImpl
import app.kotlin.reflect.MergedUtils

/**
 * The search's shared holders: the JS engine that JSSortViewModel publishes before its sandbox
 * exists and then sorts with, and the report that a search source was asked for results.
 */
object PackageVersionUtils {

    /** Null until the engine is created, and stays null where the sandbox is unsupported. */
    @JvmField
    var jsEngine: JsEngineImpl? = null

    /** The "result_page_content_request" event for one source; pkg is empty for a whole source. */
    @JvmStatic
    fun reportSearch(source: String, pkg: String, query: String) {
        MergedUtils.reportSearchResultRequest(source, pkg, query)
    }
}
