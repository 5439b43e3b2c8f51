/*
 * Asks the script engine whether it is valid and times that check. If the answer is not exactly
 * "true", it closes the engine, waits two seconds and prepares it again.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import app.util4.Logger2
import jsruntime.EngineHolder
import kotlinx.coroutines.delay
import startup.StartupReporter

internal suspend fun SortViewModel.checkEngineValid() {
    var result = ""
    StartupReporter.timeAndReport("engine_valid", "") {
        // A missing engine yields "", which counts as invalid.
        result = EngineHolder.engine?.evaluate("isEnginValid()")?.toString() ?: ""
        result == "true"
    }
    Logger2.i(tag, "checkEngineValid: result is $result")
    if (result != "true") {
        EngineHolder.engine?.close()
        Logger2.i(tag, "closeEngine: close engine")
        delay(2000)
        prepareEngine()
    }
}
