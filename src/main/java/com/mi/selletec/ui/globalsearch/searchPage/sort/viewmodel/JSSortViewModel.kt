/*
 * Builds and tracks a JavaScript sandbox engine for personalized search sorting, and does nothing
 * while SearchConfig has that switch off. init registers SearchScoreManager as the
 * SearchSortListener service, then runs initEngine on the IO dispatcher. initEngine stores a new
 * JsEngineImpl in PackageVersionUtils.jsEngine, connects the sandbox, creates an isolate, reports
 * the outcome with its load time, loads the script and then sets engineReady. checkEngineValid
 * relies on that flag, so init must run first.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import android.app.Application
import android.util.Log
import androidx.javascriptengine.JavaScriptSandbox
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mi.selletec.jsengine.engine.instance.JsEngineCallback
import com.mi.selletec.jsengine.engine.instance.JsEngineImpl
import com.mi.globalminusscreen.request.core.PackageVersionUtils
import app.sort.SearchScoreManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import finder.config.SearchConfig
import app.registry.ServiceLocator as ServiceRegistry
import r5.SearchSortListener
import app.startup.StartupTracker
import app.util4.Logger2
import app.crypto2.reportEngineInit
import w5.ProviderHolder

class JSSortViewModel(private val application: Application) : AndroidViewModel(application) {

    private val logTag = "JSEnginVM"

    /**
     * Both hooks are empty, so the calls made in initEngine have no effect here; results are
     * reported through reportEngineInit instead.
     */
    private val engineCallback = object : JsEngineCallback {
        override fun onInitSuccess() {}
        override fun onInitFailed(message: String?) {}
    }

    /**
     * Volatile because initEngine writes this on an IO thread while checkEngineValid reads it on
     * the caller's thread.
     */
    @Volatile
    private var engineReady = false

    /**
     * 初始化Engine
     */
    fun init() {
        if (!SearchConfig.isPersonalizedSortEnabled()) {
            Logger2.info(logTag, "initEngine: personalized sort switch is off")
            return
        }

        // Registration happens before the engine launch, so the listener is in place even if the
        // sandbox turns out to be unsupported.
        ServiceRegistry.services.put(SearchSortListener::class.java, SearchScoreManager)

        val coroutineScope = viewModelScope
        // Running on Dispatchers.IO keeps the blocking future get in initEngine off the main
        // thread, and viewModelScope cancels the job when the view model is cleared.
        coroutineScope.launch(Dispatchers.IO) {
            initEngine()
        }
    }


    /**
     * 检查Engine当前状态是否可用
     */
    fun checkEngineValid() {
        if (!SearchConfig.isPersonalizedSortEnabled()) {
            Logger2.info(logTag, "checkEngineValid: personalized sort switch is off")
            return
        }
        if (!engineReady) {
            Logger2.info(logTag, "checkEngineValid: engine is not init")
            return
        }
        val coroutineScope = viewModelScope
        coroutineScope.launch(Dispatchers.IO) {
            checkEngineValidTask(this@JSSortViewModel)
        }
    }

    private fun initEngine() {
        val context = application
        val engine: JsEngineImpl?
        if (!JavaScriptSandbox.isSupported()) {
            Log.d("EngineManager", "JSEngine is not supported")
            ProviderHolder.instance.reportEngineInit(message = "JSEngine is not supported")
            engine = null
        } else {
            val newEngine = JsEngineImpl()
            val initDeferred = CompletableDeferred<Unit>()
            newEngine.initDeferred = initDeferred
            // The engine is published before its sandbox is connected, so other readers of
            // PackageVersionUtils.jsEngine can see it half-initialized.
            PackageVersionUtils.jsEngine = newEngine
            newEngine.callback = engineCallback
            if (!initDeferred.isCompleted) {
                // stays -1 when the sandbox could not be created
                var loadCost = -1L
                runCatching {
                    newEngine.jsSandboxFuture = JavaScriptSandbox.createConnectedInstanceAsync(context)
                    val startTime = System.currentTimeMillis()
                    // get blocks until the sandbox connects; the timing covers this wait plus
                    // isolate creation, e.g. start 1000 and end 1250 gives loadCost 250.
                    newEngine.jsSandBox = newEngine.jsSandboxFuture.get()
                    newEngine.jsIsolate = newEngine.jsSandBox.createIsolate()
                    loadCost = System.currentTimeMillis() - startTime
                    newEngine.isClosed = false
                    newEngine.initDeferred.complete(Unit)
                    newEngine.callback?.onInitSuccess()
                }.onSuccess {
                    ProviderHolder.instance.reportEngineInit(1, loadCost)
                }.onFailure { e ->
                    newEngine.callback?.onInitFailed(e.message)
                    // If connecting or isolate creation throws, loadCost is still -1 in this
                    // report.
                    ProviderHolder.instance.reportEngineInit(0, loadCost, e.message)
                }
            }
            // The engine is read back from the shared holder rather than from newEngine.
            engine = PackageVersionUtils.jsEngine
        }
        StartupTracker.trace("js_load", "") {
            engine?.loadScript(application)
        }
        // This is set even when the sandbox is unsupported or init failed, so checkEngineValid
        // goes ahead in those cases.
        engineReady = true
        Logger2.info(logTag, "initEngine: engine init success")
    }

}
