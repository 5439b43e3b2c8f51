/*
 * Runs one of two engine jobs for SortEngineViewModel as a zero-argument function, so callers can
 * pass it to ColdStartTracker.measureAndReport for timing. The type of viewModel depends on op: it
 * is a Ref.ObjectRef<String> that isEngineValid fills in, or the SortEngineViewModel whose app
 * context and log tag the loading branch uses.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.delegate.FinderAppDelegate
import engine.EngineAction
import kotlin.jvm.internal.Ref
import loader.ScriptFileTask
import app.util4.Logger2
import weight.WeightConfig
import java.io.File

class EngineSetupTask(
    val viewModel: Any?,
    val op: Int
) : () -> Any {
    // op 0 probes engine validity; any other op loads the sort scripts into the shared engine
    override fun invoke(): Any {
        when (op) {
            0 -> {
                val result = SortEngineViewModel.isEngineValid(viewModel as Ref.ObjectRef<String>)
                return result
            }
            else -> {
                val viewModel = viewModel as SortEngineViewModel
                // A search_sort.js in filesDir, which init writes only after an MD5 match, is
                // loaded in place of the search_sort/main.js path.
                val hasSortJs = File(FinderAppDelegate.application.filesDir, "search_sort.js").exists()
                if (hasSortJs) {
                    SortEngineViewModel.sharedEngine?.let {
                        val sortjs = File(FinderAppDelegate.application.filesDir, "search_sort.js")
                        it.post(ScriptFileTask(2, it, sortjs))
                    }
                } else {
                    SortEngineViewModel.sharedEngine?.let {
                        it.post(EngineAction(it, viewModel.app, "search_sort/main.js", 1))
                    }
                    Logger2.log(viewModel.logTag, "initEngine: js file not exist")
                }

                SortEngineViewModel.sharedEngine?.let {
                    it.post(EngineAction(it, viewModel.app, "search_sort/probe.js", 1))
                }

                // The weight config is read back after the scripts are posted; a null answer skips
                // parsing, and any parse failure is swallowed by runCatching, leaving
                // WeightConfig.config unchanged.
                val clazzStr = SortEngineViewModel.sharedEngine?.call("getClassInWeightConfig")
                runCatching {
                    if (clazzStr != null) {
                        WeightConfig.config = Gson().fromJson(clazzStr, JsonObject::class.java)
                    }
                }
                return true
            }
        }
    }
}
