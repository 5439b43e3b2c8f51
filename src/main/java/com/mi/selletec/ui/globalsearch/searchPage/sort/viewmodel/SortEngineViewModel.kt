/*
 * Sets up and maintains the JavaScript engine used for personalized search sorting, gated by
 * SearchConfig's switch. On the IO dispatcher, init refreshes the sort script when the stored
 * server MD5 and local MD5 differ, opens the search item database, and picks Hermes or Jetpack
 * from a JSON config, installing native libraries when Hermes needs them. It then calls initEngine
 * and refreshes the score items. initEngine reuses or creates the engine in EngineRegistry,
 * publishes it as sharedEngine and loads scripts through EngineSetupTask. The engineReady flag
 * guards checkEngineValid, which closes and rebuilds the engine when its probe does not answer
 * true.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.webview.bridge.TaggedHolder
import com.mi.selletec.jsengine.engine.instance.JetpackEngine
import com.mi.selletec.jsengine.manager.EngineType
import com.mi.selletec.jsengine.so.SoBean
import com.mi.selletec.jsengine.so.SoInstaller
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.ScoreItem
import finder.config.SearchConfig
import drag.DragCallback
import engine.EngineAction
import engine.EngineRegistry
import engine.JsEngine
import engineapi.EngineInstance
import engineprefs.EnginePrefs
import hermes.HermesEngineInstance
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.IntentScoreRequestApi
import app.json.util.SimpleGsonUtil
import kotlin.jvm.internal.Ref
import app.kotlin.reflect.LogShortcuts
import kotlinx.coroutines.delay
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.util4.Logger2
import app.brs.BrsApi
import okhttp3.Request
import app.registry.InstanceRegistry
import tasks.CloseEngineTask
import startup.timing.ColdStartTracker
import app.search.config.KeyboardEventTracer
import weight.WeightConfig
import weightapi.WeightConfigApi
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

class SortEngineViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * These items have refresh called once, at the end of init, after initEngine has run.
     */
    val scoreItems: ArrayList<ScoreItem> = arrayListOf(
        DragCallback,
        IntentScoreRequestApi
    )

    val initCallback = TaggedHolder(this, 10)

    /**
     * Only the first, preferred ABI is checked; it selects between the v8a and v7a library URLs of
     * the SoBean.
     */
    val isArm64 = Build.SUPPORTED_ABIS.firstOrNull() == "arm64-v8a"

    val logTag = "JSEnginVM"

    companion object {
        /**
         * Set by initEngine and read by EngineSetupTask and isEngineValid; while it is null, those
         * calls post nothing and the engine reports invalid.
         */
        var sharedEngine: JsEngine? = null

        fun initEngine(viewModel: SortEngineViewModel) {
            val type = viewModel.engineType
            val context: Context = viewModel.app
            // Created on first use; init reads the hermesInitFail count from these prefs and
            // treats a null prefs as a count of 0.
            if (EnginePrefs.prefs == null) {
                EnginePrefs.prefs = context.getSharedPreferences("js_engine_sp", 0)
            }
            // Reuse the engine registered for this type, creating it on first use
            val id = type.id
            val engine = EngineRegistry.engines.getOrPut(id) {
                val instance: EngineInstance = when (type) {
                    EngineType.HERMES -> HermesEngineInstance()
                    EngineType.JETPACK -> JetpackEngine().also { it.scope = MainScope() }
                }
                JsEngine(instance, type)
            }
            // Posted before EngineSetupTask posts its script tasks, so it is queued ahead of them.
            engine.post(EngineAction(engine, context, viewModel.initCallback, 0))
            sharedEngine = engine
            // EngineSetupTask with op 1 loads the sort scripts and weight config, timed under the
            // js_load key.
            ColdStartTracker.measureAndReport("js_load", "", "", EngineSetupTask(viewModel, 1))
            viewModel.engineReady = true
            Logger2.log(viewModel.logTag, "initEngine: engine init success")
        }

        fun isEngineValid(result: Ref.ObjectRef<String>): Boolean {
            // Any answer other than the exact string true counts as invalid, including a missing
            // engine, which maps to empty; the raw answer goes back through result for logging.
            val valid = sharedEngine?.call("isEnginValid")?.toString() ?: ""
            result.element = valid
            return valid == "true"
        }
    }

    /**
     * Defaults to Jetpack; init switches it to Hermes only through the js_engine_config JSON, and
     * every failure path there resets it to Jetpack.
     */
    var engineType = EngineType.JETPACK
    /**
     * Written from the IO coroutine in initEngine and read by checkEngineValid on its caller's
     * thread.
     */
    @Volatile
    var engineReady = false

    /**
     * Produces lowercase hex with two digits per byte; it is compared case-insensitively with the
     * server MD5.
     */
    private fun md5Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    fun checkEngineValid() {
        if (!SearchConfig.isPersonalizedSortEnabled()) {
            Logger2.log(logTag, "checkEngineValid: personalized sort switch is off")
            return
        }
        if (!engineReady) {
            Logger2.log(logTag, "checkEngineValid: engine is not init")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = Ref.ObjectRef<String>().apply {
                element = ""
            }

            // result starts empty, so if the probe never writes to it, the engine is treated as
            // invalid and rebuilt.
            ColdStartTracker.measureAndReport("engine_valid", "", "", EngineSetupTask(result, 0))
            Logger2.log(logTag, "checkEngineValid: result is ${result.element}")

            if (result.element != "true") {
                // Close the current engine and start a fresh one
                val type = engineType
                // Removing the registry entry makes the following initEngine build a new JsEngine
                // instead of getting the closed one back from getOrPut.
                val engine = EngineRegistry.engines[type.id]
                if (engine != null) {
                    engine.post(CloseEngineTask(engine, 17))
                    EngineRegistry.engines.remove(type.id)
                }
                Logger2.log(logTag, "closeEngine: close engine")
                // Leaves the posted close task two seconds before the replacement engine is
                // created.
                delay(2000)
                initEngine(this@SortEngineViewModel)
            }
        }
    }

    fun init() {
        if (!SearchConfig.isPersonalizedSortEnabled()) {
            Logger2.log(logTag, "initEngine: personalized sort switch is off")
            return
        }
        InstanceRegistry.instances.put(
            WeightConfigApi::class.java,
            WeightConfig
        )
        viewModelScope.launch(Dispatchers.IO) {
            // When the two values are equal, including both empty before any server value exists,
            // the download is skipped.
            val serverMd5 = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptMd5", "")
            val localMd5 = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptMd5_local", "")
            if (serverMd5 == localMd5) {
                Logger2.log(
                    "JSDownLoader",
                    "sort js file is up to date, server md5: $serverMd5, local md5: $localMd5"
                )
            } else {
                val url = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptUrl", "")
                // A null, empty or non-http URL skips the download without logging.
                if (!TextUtils.isEmpty(url) && url!!.startsWith("http")) {
                    Logger2.log("JSDownLoader", "download sort js file from $url")
                    val request = Request.Builder()
                        .url(url)
                        .build()
                    runCatching {
                        // use closes the response; each failed check returns only from this
                        // lambda, so the database and engine setup below still run.
                        BrsApi.buildHttpClient().newCall(request).execute().use { response ->
                            if (!response.isSuccessful) {
                                Logger2.log("JSDownLoader", "download sort js file failed, response code is ${response.code}")
                                return@use
                            }

                            val body = response.body ?: return@use
                            val bytes = body.byteStream().use { ips -> ips.readBytes() }
                            if (bytes.isEmpty()) {
                                Logger2.log("JSDownLoader","download sort js file failed, length is 0")
                                return@use
                            }
                            val fileMd5 = md5Hex(bytes)
                            // A missing server MD5 rejects the file, so a script is written only
                            // when it matches a known hash.
                            if (serverMd5.isNullOrEmpty() || !fileMd5.equals(serverMd5, ignoreCase = true)) {
                                Logger2.log("JSDownLoader", "download sort js file failed, md5 mismatch, server md5: $serverMd5, file md5: $fileMd5")
                                return@use
                            }
                            val downloadFile =
                                File(FinderAppDelegate.application.filesDir, "search_sort.js")
                            if (!downloadFile.exists()) {
                                downloadFile.createNewFile()
                            }
                            Logger2.log("JSDownLoader","download sort js file to ${downloadFile.absolutePath}")
                            FileOutputStream(downloadFile).use { fileOut ->
                                fileOut.write(bytes)
                            }
                            // The local MD5 is recorded only after the write succeeds, so a failed
                            // write is retried on the next init.
                            SearchConfig.getPrefs().putString("sortScriptMd5_local", serverMd5)
                        }
                    }.onFailure {
                        Logger2.logConcat("download sort js file failed, error: ", it.message, "JSDownLoader")
                    }
                }
            }
            SearchItemDbManager.initDB(app)
            runCatching {
                val config = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("js_engine_config", "")
                // If SimpleGsonUtil.gson is null, bean stays null and the type check below picks
                // Jetpack.
                val bean: SoBean? = SimpleGsonUtil.gson?.let { gson ->
                    try {
                        gson.fromJson(config, SoBean::class.java)
                    } catch (e: Exception) {
                        if (LogShortcuts.x()) {
                            e.printStackTrace()
                        }
                        // Rethrown so that the outer onFailure falls back to Jetpack.
                        throw e
                    }
                }
                val type = if (TextUtils.equals("HERMES", bean?.type)) EngineType.HERMES else EngineType.JETPACK
                this@SortEngineViewModel.engineType = type
                if (type != EngineType.HERMES) return@runCatching
                // With a stored count above 3 (for example 4), the block returns here without
                // installing, and engineType stays as set above.
                if ((EnginePrefs.prefs?.getLong("hermesInitFail", 0L) ?: 0L) > 3L) return@runCatching
                val lastUrl = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("js_engine_url", "")

                val url = if (isArm64) {
                    // bean cannot be null here, because its type matched HERMES.
                    bean!!.v8a
                } else {
                    bean!!.v7a
                }

                // A URL equal to the last successful install means the libraries were already
                // installed from it.
                val valid = TextUtils.equals(lastUrl, url)
                if (valid) {
                    // Already installed: keep Hermes only if the native libraries are present
                    val jniDir = File(app.filesDir, "jni")
                    // A missing or empty jni directory falls back to Jetpack instead of
                    // reinstalling.
                    if (jniDir.exists()) {
                        if (jniDir.listFiles()
                                ?.isEmpty() == false
                        ) return@runCatching
                    }
                    this@SortEngineViewModel.engineType = EngineType.JETPACK
                    return@runCatching
                }

                // Storing the URL on success sends the next init down the already-installed path
                // above.
                val res: Boolean = SoInstaller.install(app, url)
                if (res) {
                    SearchConfig.getPrefs().putString("js_engine_url", url)
                } else {
                    this@SortEngineViewModel.engineType = EngineType.JETPACK
                }
            }.onFailure {
                this@SortEngineViewModel.engineType = EngineType.JETPACK
            }
            // Runs only after engineType is final, and the type it used is then saved under
            // js_engine_type.
            initEngine(this@SortEngineViewModel)
            Logger2.log(logTag, "init: init success, engine type: $engineType")
            SearchConfig.getPrefs().putString(
                "js_engine_type",
                this@SortEngineViewModel.engineType.id
            )
            val sortTrackingEvent = KeyboardEventTracer("js_sort_engin")
            sortTrackingEvent.y("type", engineType.id)
            sortTrackingEvent.w()
            scoreItems.forEach {
                it.refresh()
            }
        }
    }
}
