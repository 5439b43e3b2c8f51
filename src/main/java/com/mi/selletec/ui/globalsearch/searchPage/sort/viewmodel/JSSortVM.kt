/*
 * Sets up a JavaScript engine that scores search results for personalized sorting, and keeps that
 * engine running. loadData does the work on the IO dispatcher. It fetches the sort script when the
 * stored server md5 differs from the local one, opens the search item database and picks Hermes or
 * Jetpack from a stored config, falling back to Jetpack on any thrown error. Then it calls
 * initEngine and starts each score request API. initEngine takes an executor from the shared
 * EngineRegistry cache keyed by engine type, loads the scripts and copies three JSON configs into
 * SearchScoreCalculator. checkEngineValid and onEngineDead both close the engine, wait two seconds
 * and rebuild it through the static currentEngine.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import android.content.SharedPreferences
import app.util4.Logger2

import android.content.Context
import android.os.Build
import app.tracking.TrackingEvent
import android.text.TextUtils
import androidx.camera.core.impl.utils.CommonUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brs.BrsApi
import app.cache2.AppCache
import app.delegate.FinderAppDelegate
import app.hotscore.HotScoreRequestApi
import app.json.util.SimpleGsonUtil
import app.json2.PrefsHolder
import app.jsengine.EngineRegistry
import app.jsengine.JsEngineExecutor
import app.jsengine.EngineTask
import app.search.config.KeyboardEventTracer
import app.sort.score.SearchScoreCalculator
import app.startup.StartupTracer
import app.util5.GenericWrapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mi.selletec.jsengine.engine.instance.JetpackEngine
import com.mi.selletec.jsengine.manager.EngineType
import com.mi.selletec.jsengine.so.SoBean
import com.mi.selletec.jsengine.so.downloadAndExtract
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.BaseRequestApi
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.CategoryIntentScoreRequestApi
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.IntentScoreRequestApi
import com.mi.globalminusscreen.PAApplication
import finder.config.SearchConfig
import hermes.HermesEngineInstance
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request
import app.sort.api.SortLogService
import java.io.File
import java.security.DigestInputStream
import java.security.MessageDigest

class JSSortVM : ViewModel() {

    private val tag = "JSEnginVM"
    /**
     * Started in list order at the end of loadData, only after initEngine has returned.
     */
    private val requestApis = arrayListOf<BaseRequestApi>(
        HotScoreRequestApi,
        IntentScoreRequestApi,
        CategoryIntentScoreRequestApi,
    )
    val app: PAApplication = FinderAppDelegate.application

    /**
     * Handed to the first EngineTask that initEngine queues on each engine it builds.
     */
    private val listener = GenericWrapper(this, 10)

    /**
     * Written by initEngine on an IO thread and read by checkEngineValid on the caller's thread.
     * It is set once the script loading step finishes, whatever the config parsing gave, and
     * closeEngine never clears it.
     */
    @Volatile
    private var engineReady = false
    /**
     * Cache key for initEngine and closeEngine. loadData may switch it to HERMES before
     * initEngine, and it must not change between a close and the rebuild that follows, or the
     * wrong cache entry is removed.
     */
    private var engineType = EngineType.JETPACK
    /**
     * Only the first, preferred ABI is checked. It decides whether the v8a or the v7a url of the
     * engine config is used.
     */
    private val isArm64 = Build.SUPPORTED_ABIS.first() == "arm64-v8a"

    /**
     * Returns at once when personalized sort is off. Otherwise it registers SearchScoreCalculator
     * in AppCache under the SortLogService key before any background work starts.
     */
    fun loadData() {
        if (!SearchConfig.isPersonalizedSortEnabled()) {
            Logger2.d(tag, "initEngine: personalized sort switch is off")
            return
        }
        AppCache.cache.put(
            SortLogService::class.java,
            SearchScoreCalculator
        )

        viewModelScope.launch(Dispatchers.IO) {
            val prefs = (SearchConfig.getPrefs().delegate as SharedPreferences)
            val serverMd5 = prefs.getString("sortScriptMd5", "") ?: ""
            val localMd5 = prefs.getString("sortScriptMd5_local", "") ?: ""

            // The sort script is downloaded only when the server md5 differs from the local one
            if (serverMd5 != localMd5) {
                val url: String = prefs.getString("sortScriptUrl", "") ?: ""
                // The prefix check also admits https urls. An empty or non-http url skips the
                // download and keeps whatever script file is already there.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    Logger2.d("JSDownLoader", "download sort js file from $url")
                    val request = Request.Builder().url(url).build()

                    // Network and file errors only get logged, so the rest of setup still runs
                    // with the script file as it stands.
                    runCatching {
                        BrsApi.buildHttpClient().newCall(request).execute().use { response ->
                            if (!response.isSuccessful) {
                                Logger2.d(
                                    "JSDownLoader",
                                    "download sort js file failed, response code is ${response.code}"
                                )
                                // Leaves without touching the file. The local md5 is unchanged, so
                                // the next loadData tries again.
                                return@use
                            }
                            val body = response.body ?: return@use
                            body.byteStream().use { stream ->
                                val digest = MessageDigest.getInstance("MD5")
                                // Drives the finally block, which deletes the file unless the md5
                                // matched. Because the download writes over the same path, a
                                // mismatch also removes the previous script, and initEngine then
                                // loads search_sort/main.js instead.
                                var matched = false
                                val file = File(FinderAppDelegate.application.filesDir, "search_sort.js")
                                if (!file.exists()) {
                                    file.createNewFile()
                                }
                                Logger2.d(
                                    "JSDownLoader",
                                    "download sort js file to ${file.absolutePath}"
                                )
                                try {
                                file.outputStream().use {
                                    // The digest is updated as bytes pass through the copy, so the
                                    // md5 covers exactly what was written to the file.
                                    val length = CommonUtils.copyStream(DigestInputStream(stream, digest), it)
                                    if (length > 0) {
                                        // Each byte becomes two lowercase hex digits, for example
                                        // 0x0a gives "0a", so 16 digest bytes make 32 characters.
                                        // Case is ignored in the comparison below.
                                        val fileMd5 = digest.digest()
                                            .joinToString("") { b -> "%02x".format(b) }
                                        if (fileMd5.equals(serverMd5, ignoreCase = true)) {
                                            matched = true
                                            // Only a verified file records the server md5 as
                                            // local, so the next call skips the download.
                                            SearchConfig.getPrefs()
                                                .putString("sortScriptMd5_local", serverMd5)
                                        } else {
                                            Logger2.d(
                                                "JSDownLoader",
                                                "download sort js file failed, md5 mismatch: $fileMd5"
                                            )
                                        }
                                    } else {
                                        Logger2.d(
                                            "JSDownLoader",
                                            "download sort js file failed, length is 0"
                                        )
                                    }
                                }
                                } finally {
                                    if (!matched) {
                                        file.delete()
                                    }
                                }
                            }
                        }
                    }.onFailure {
                        Logger2.logConcat(
                            "download sort js file failed, error: ",
                            it.message,
                            "JSDownLoader"
                        )
                    }
                }
            } else {
                Logger2.d(
                    "JSDownLoader",
                    "sort js file is up to date, server md5: $serverMd5, local md5: $localMd5"
                )
            }

            // Runs whatever the download gave.
            SearchItemDbManager.initDB(app)

            // Any exception thrown in this block lands in onFailure, which forces JETPACK.
            runCatching {
                val jsSoConfigStr = prefs.getString("js_engine_config", "")
                val gson = SimpleGsonUtil.gson
                // Without a Gson instance the bean is null, its type is not HERMES, and JETPACK is
                // chosen.
                val bean: SoBean? = if (gson != null) {
                    try {
                        gson.fromJson(jsSoConfigStr, SoBean::class.java)
                    } catch (e: Exception) {
                        if (Logger2.isDebugEnabled()) {
                            e.printStackTrace()
                        }
                        // Rethrown so that the outer onFailure sets JETPACK.
                        throw e
                    }
                } else {
                    null
                }
                engineType =
                    if (TextUtils.equals("HERMES", bean?.type)) EngineType.HERMES
                    else EngineType.JETPACK
                if (engineType != EngineType.HERMES) return@runCatching
                val initFailTimes = PrefsHolder.prefs?.getLong("hermesInitFail", 0) ?: 0
                if (initFailTimes > 3) {
                    return@runCatching
                }
                val oldJsEngineUrl: String = prefs.getString("js_engine_url", "") ?: ""
                // Example: a device whose first ABI is arm64-v8a uses bean.v8a, any other uses
                // bean.v7a.
                val urlNeedUpdate = if (isArm64) bean!!.v8a else bean!!.v7a
                // A stored url equal to the wanted one means this engine library was already
                // downloaded.
                if (TextUtils.equals(oldJsEngineUrl, urlNeedUpdate)) {
                    // The so is already downloaded; HERMES stays only if the jni folder holds files
                    val soFile = File(app.filesDir, "jni")
                    if (soFile.exists()) {
                        val list = soFile.listFiles()
                        if (list == null || list.isEmpty()) {
                            engineType = EngineType.JETPACK
                        }
                    } else {
                        engineType = EngineType.JETPACK
                    }
                } else {
                    // The stored url is updated only after a successful download and extract, so a
                    // failure keeps JETPACK now and retries on the next call.
                    val downloadResult = downloadAndExtract(
                        app,
                        "js_engine_so.7z",
                        urlNeedUpdate
                    )
                    if (downloadResult) {
                        SearchConfig.getPrefs().putString("js_engine_url", urlNeedUpdate)
                    } else {
                        engineType = EngineType.JETPACK
                    }
                }
            }.onFailure {
                engineType = EngineType.JETPACK
            }

            // Runs on this IO coroutine once the engine type is settled.
            initEngine()

            Logger2.d(tag, "init: init success, engine type: $engineType")

            val engineKey = engineType.id

            // The chosen type is stored in prefs and sent with the tracking event.
            SearchConfig.getPrefs().putString("js_engine_type", engineKey)

            val tracer: TrackingEvent = KeyboardEventTracer("js_sort_engin")
            tracer.y("type", engineKey)
            TrackingEvent.w(tracer, 3)

            requestApis.forEach {
                it.requestApi()
            }
        }
    }

    /**
     * Does nothing when the switch is off or initEngine has not yet finished.
     */
    fun checkEngineValid() {
        if (!SearchConfig.isPersonalizedSortEnabled()) {
            Logger2.d(tag, "checkEngineValid: personalized sort switch is off")
            return
        }
        if (!engineReady) {
            Logger2.d(tag, "checkEngineValid: engine is not init")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            var valid = ""
            // The timed block returns whether the engine answered. With no current engine the text
            // becomes "null", which also counts as invalid.
            StartupTracer.recordTimed("engine_valid", "", "") {
                valid = currentEngine?.evaluate("isEnginValid").toString() ?: ""
                valid == "true"
            }
            Logger2.d(tag, "checkEngineValid: result is $valid")
            // Any answer other than "true" rebuilds the engine: close, a two-second pause, then
            // init again.
            if (valid != "true") {
                closeEngine()
                delay(2000)
                initEngine()
            }
        }
    }

    /**
     * Runs on the caller's thread and queues all its work on the executor. PrefsHolder.prefs is
     * filled first if it is still null.
     */
    private fun initEngine() {
        val cache = EngineRegistry.engineCache
        val key = engineType.id
        if (PrefsHolder.prefs == null) {
            PrefsHolder.prefs = app.getSharedPreferences("js_engine_sp", Context.MODE_PRIVATE)
        }
        // An executor already cached for this type is reused. Only after closeEngine has removed
        // it is a new engine built.
        val engine = cache.getOrPut(key) {
            JsEngineExecutor(
                when (engineType) {
                    EngineType.HERMES -> {
                        HermesEngineInstance()
                    }

                    EngineType.JETPACK -> {
                        JetpackEngine().also {
                            // Each new Jetpack engine gets a fresh CompletableDeferred.
                            it.initDeferred = CompletableDeferred()
                        }
                    }
                },
                engineType,
            )
        } as JsEngineExecutor
        // The first task queued carries the listener and the number 0, so it comes before the
        // script tasks below.
        engine.execute(EngineTask(engine, app, listener, 0))
        // Set before the scripts load, so the queued tasks and evaluate calls below go to this
        // engine.
        currentEngine = engine
        StartupTracer.recordTimed("js_load", "", "") {
            val jsFile = File(FinderAppDelegate.application.filesDir, "search_sort.js")
            // The downloaded script is preferred. Without it the path search_sort/main.js is
            // loaded instead.
            if (jsFile.exists()) {
                currentEngine?.execute {
                    currentEngine!!.engine.sendFile(
                        File(FinderAppDelegate.application.filesDir, "search_sort.js")
                    )
                }
            } else {
                currentEngine?.execute(
                    EngineTask(
                        currentEngine!!,
                        app,
                        "search_sort/main.js",
                        1
                    )
                )
                Logger2.d(tag, "initEngine: js file not exist")
            }
            // The probe script is loaded in both cases, after the main script.
            currentEngine?.execute(
                EngineTask(
                    currentEngine!!,
                    app,
                    "search_sort/probe.js",
                    1
                )
            )

            // Each config is parsed in its own runCatching. Malformed JSON leaves that field of
            // SearchScoreCalculator unchanged and does not stop the other two.
            val result = currentEngine?.evaluate("getClassInWeightConfig")
            runCatching {
                if (result != null) {
                    SearchScoreCalculator.sourceWeights =
                        Gson().fromJson(result, JsonObject::class.java)
                }
            }

            val result2 = currentEngine?.evaluate("getClassBetweenWeightConfig")
            runCatching {
                if (result2 != null) {
                    SearchScoreCalculator.categoryWeights =
                        Gson().fromJson(
                            result2,
                            JsonObject::class.java
                        )
                }
            }

            val result3 = currentEngine?.evaluate("getCardNames")
            runCatching {
                if (result3 != null) {
                    SearchScoreCalculator.resourceNames =
                        Gson().fromJson(
                            result3,
                            JsonObject::class.java
                        )
                }
            }

            true
        }
        engineReady = true
        Logger2.d(tag, "initEngine: engine init success")
    }

    /**
     * Clearing is queued on the executor, but the cache entry is removed at once so that the next
     * initEngine builds a new executor. currentEngine still points to the old one until then, and
     * engineReady stays as it was.
     */
    private fun closeEngine() {
        val cache = EngineRegistry.engineCache
        val key = engineType.id
        val engine = cache[key] as JsEngineExecutor?
        engine?.let { executor ->
            executor.execute { executor.engine.clear() }
            cache.remove(key)
        }
        Logger2.d(tag, "closeEngine: close engine")
    }

    companion object {
        /**
         * In the companion, so it is shared by every JSSortVM and replaced by each initEngine
         * call.
         */
        var currentEngine: JsEngineExecutor? = null

        /**
         * The JetpackEngine reports that its sandbox died: the engine is dropped and built again,
         * the steps checkEngineValid takes for an engine that no longer answers.
         */
        @JvmStatic
        fun onEngineDead(vm: JSSortVM) {
            // Runs in the given ViewModel's scope, so the rebuild is cancelled if that ViewModel
            // is cleared during the two-second pause.
            vm.viewModelScope.launch(Dispatchers.IO) {
                vm.closeEngine()
                delay(2000)
                vm.initEngine()
            }
        }
    }

}
