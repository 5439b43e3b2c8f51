/*
 * Wraps another JsEngineContext for one ad and passes dispatch and script-loading calls straight
 * through. Only addGmsgHandler does extra work: before it registers a handler with the wrapped
 * context, it records the handler in a mutex-guarded set. A handler that has no correlation id
 * first gets the ad unit id stamped on it.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.webview

import dramerex.JsEngineParams
import dramerex.JsLoadParams
import android.net.Uri
import androidx.annotation.Keep
import app.ads.JsContextHolder
import app.ads.JsEngineContext
import kotlinx.coroutines.q_2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PerAdNativeJavscriptEngineJsContext(
  private val jsContext: JsEngineContext,
  private val adUnitId: String?,
) : JsEngineContext {

  /**
   * Because this is a set, a handler added twice is kept once.
   */
  @field:Keep private val perAdGmsgHandlers = mutableSetOf<JsContextHolder>()

  private val mutex = Mutex()

  override suspend fun dispatchUri(params: JsEngineParams, uri: Uri) =
    jsContext.dispatchUri(params, uri)

  override suspend fun dispatchString(params: JsEngineParams, js: String) =
    jsContext.dispatchString(params, js)

  override suspend fun addGmsgHandler(gmsgName: String, handler: JsContextHolder) {
    if (handler.getCorrelationId().isNullOrBlank()) {
      // A handler without its own id is only tracked when an ad unit id is available.
      if (!adUnitId.isNullOrBlank()) {
        // The lock covers both setting the id and adding the handler, so the two steps happen
        // together.
        mutex.withLock {
          handler.setCorrelationId(adUnitId)
          perAdGmsgHandlers.add(handler)
        }
      }
    } else {
      mutex.withLock { perAdGmsgHandlers.add(handler) }
    }
    // This runs in every case, including for a handler with a blank id that was not recorded.
    jsContext.addGmsgHandler(gmsgName, handler)
  }

  override fun loadJs(js: String, config: q_2, loadParams: JsLoadParams): Any? =
    jsContext.loadJs(js, config, loadParams)
}
