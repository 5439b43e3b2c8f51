/*
 * Runs one of two jobs, chosen by `action`, on the JavaScript engine held in
 * `JSSortVM.currentEngine`. Action 0 only asks whether the engine is valid. Any other action posts
 * a main sort script and then a probe script to that engine. It then calls three getter functions
 * and stores the parsed JSON in fields of `ClickScoreCache`.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import app.util4.Logger2
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.delegate.FinderAppDelegate
import com.mi.globalminusscreen.picker.business.search.viewmodel.WidgetClickTask
import app.jsengine.EngineTask
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The type of `target` depends on `action`: it is a `Ref.ObjectRef<String>` for 0 and a `JSSortVM`
 * otherwise, and the wrong type throws `ClassCastException` at the cast.
 */
class SortEngineTask(val target: Any, val action: Int) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (action) {
            0 -> {
                // Action 0 returns the result of `isEngineValid` at once and skips all loading, so
                // the `return true` at the end is never reached.
                return JSSortVM.isEngineValid(target as Ref.ObjectRef<String>)
            }
            else -> {
                val jsFile = File(FinderAppDelegate.application.filesDir, "search_sort.js")
                val vm = target as JSSortVM
                // A `search_sort.js` in the app's files directory is preferred. Without it, the
                // path `search_sort/main.js` is posted together with `vm.app`, and the missing
                // file is logged.
                if (jsFile.exists()) {
                    JSSortVM.currentEngine?.apply {
                        val jsCode = File(FinderAppDelegate.application.filesDir, "search_sort.js")
                        post(
                            WidgetClickTask(3,
                                this, jsCode
                            )
                        )
                    }
                } else {
                    JSSortVM.currentEngine?.apply {
                        post(
                            EngineTask(
                                this,
                                vm.app,
                                "search_sort/main.js",
                                1
                            )
                        )
                    }
                    Logger2.log(
                        vm.logTag,
                        "initEngine: js file not exist"
                    )
                }
                // The probe script is posted after the main script in both branches.
                JSSortVM.currentEngine?.apply {
                    post(
                        EngineTask(
                            this,
                            vm.app,
                            "search_sort/probe.js",
                            1
                        )
                    )
                }
                // With a null engine, each `?.apply` block is skipped without error, so nothing is
                // loaded or cached.
                JSSortVM.currentEngine?.apply {
                    // 获取插入权重表
                    val json = this@apply.execute("getClassInWeightConfig")
                    // `runCatching` swallows Gson parse failures, and a null result skips the
                    // assignment, so the cached value stays as it was.
                    runCatching {
                        if (json != null) {
                            h9.ClickScoreCache.classInWeightConfig = Gson().fromJson(
                                json,
                                JsonObject::class.java
                            )
                        }
                    }

                    // 获取插入间隔权重表
                    val json2 = JSSortVM.currentEngine?.execute("getClassBetweenWeightConfig")
                    runCatching {
                        if (json2 != null) {
                            h9.ClickScoreCache.classBetweenWeightConfig = Gson().fromJson(
                                json2,
                                JsonObject::class.java
                            )
                        }
                    }

                    // 获取小部件卡片名称权重表
                    val json3 = JSSortVM.currentEngine?.execute("getCardNames")
                    runCatching {
                        if (json3 != null) {
                            h9.ClickScoreCache.cardNames = Gson().fromJson(
                                json3,
                                JsonObject::class.java
                            )
                        }
                    }

                }
            }
        }
        // Every action other than 0 returns true, whether or not the engine existed or the configs
        // parsed.
        return true
    }
}
