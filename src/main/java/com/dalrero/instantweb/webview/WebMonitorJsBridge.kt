/*
 * Detects blank pages in a WebView by injecting script that calls back into Kotlin through a
 * registered JavaScript interface. addJavascriptInterface must run first: it picks a per-instance
 * object name and registers a JsBridgeApi under it. injectMonitorPageStateJs then writes that name
 * into the script's placeholder before evaluating it. Only the blank-page error code reaches the
 * callback. A companion helper separately injects a performance script that reports load and paint
 * timings to window.InstantWebApi.
 */
package com.dalrero.instantweb.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView

class WebMonitorJsBridge {

    /**
     * Set by addJavascriptInterface; scripts built before that call get no usable object name.
     */
    private var injectedObjName: String = ""

    fun addJavascriptInterface(webview: WebView, callback: (PageState) -> Unit) {
        // Deriving the name from hashCode gives two bridges on one WebView distinct names whenever
        // their hash codes differ.
        injectedObjName = "injectedObj${hashCode()}"
        webview.addJavascriptInterface(
            JsBridgeApi(callback),
            injectedObjName
        )
    }

    fun injectMonitorPageStateJs(webview: WebView, jsCode: String) {
        // The prefix is needed for the loadUrl fallback; under evaluateJavascript, JavaScript
        // parses "javascript:" as a statement label, so it is harmless.
        val wrappedJsCode = "javascript:${buildCheckBlankPageJs(injectedObjName, jsCode)}"
        try {
            webview.evaluateJavascript(wrappedJsCode, null)
        } catch (e: Exception) {
            // If evaluateJavascript throws, the same javascript: URL is run through loadUrl.
            webview.loadUrl(wrappedJsCode)
        }
    }

    private fun buildCheckBlankPageJs(objName: String, jsCode: String): String {
        // Replaces every occurrence of the placeholder.
        return jsCode.replace(JS_INJECTED_OBJ_PLACEHOLDER, objName)
    }

    class JsBridgeApi(val callback: (PageState) -> Unit) {
        /**
         * Only methods with this annotation can be called from page script, and they run on a
         * WebView background thread, not the main thread.
         */
        @JavascriptInterface
        fun onPageLoadError(errCode: Int) {
            // Any other error code is ignored.
            if (errCode == PageState.PAGE_BLANK.value) {
                callback.invoke(PageState.PAGE_BLANK)
            }
        }
    }

    enum class PageState(val value: Int) {
        /**
         * Must equal the -1001 written literally in JS_CODE_CHECK_PAGE_BLANK_1.
         */
        PAGE_BLANK(-1001)
    }

    companion object {
        /**
         * Must match the literal spelled out inside JS_CODE_CHECK_PAGE_BLANK_1.
         */
        private val JS_INJECTED_OBJ_PLACEHOLDER = "{injectedObjName}"

        /**
         * Once the page has loaded, this samples 9 points across the vertical middle and 8 down
         * the horizontal middle, skipping the repeated centre point. If all 17 topmost elements
         * are html, body, #app or #root, it calls objName.onPageLoadError(-1001).
         */
        val JS_CODE_CHECK_PAGE_BLANK_1 =
            "!function(){try{const n=[\"html\",\"body\",\"#app\",\"#root\"];let t=0;function o(o){const e=function(o){return o.id?\"#\"+o.id:o.className?\".\"+o.className.split(\" \").filter((o=>!!o)).join(\".\"):o.nodeName.toLowerCase()}(o);-1!=n.indexOf(e)&&t++}e=()=>{for(let e=1;e<=9;e++){const n=document.elementsFromPoint(window.innerWidth*e/10,window.innerHeight/2),t=document.elementsFromPoint(window.innerWidth/2,window.innerHeight*e/10);o(n[0]),5!==e&&o(t[0])}17===t&&(console.log(\"empty screen occurred\"),function(o){var e=[].slice.call(arguments,1),n=o.split(\".\"),t=n.pop(),i=window;try{console.log(t,JSON.parse(e))}catch(o){console.log(t,e)}n.length&&n.forEach((o=>{i=i[o]})),i&&i[t]&&i[t].apply(i,e)}(\"" +
                    "{injectedObjName}" +
                    ".onPageLoadError\",-1001))},\"complete\"===document.readyState?e():window.addEventListener(\"load\",e)}catch(i){console.error(i)}var e}();"

        /**
         * Stores "objName.onPageLoadError" in window.InstantWebJsCallback, then appends an
         * external script tag to the document head.
         */
        val JS_CODE_CHECK_PAGE_BLANK_2 =
            "(function(){window.InstantWebJsCallback=\'" +
                    JS_INJECTED_OBJ_PLACEHOLDER +
                    ".onPageLoadError\';" +
                    "function insertScript(src){const script=document.createElement(\'script\');" +
                    "script.src=src;document.head.appendChild(script)}" +
                    "insertScript(\'https://cdn.example/instant-web/extension/instantweb.min.js\')})();"

        /**
         * Calls onPageLoaded once, with elapsed ms capped at 5000, on load or after a 5 s timeout.
         * It reports first and largest contentful paint through onFcp and onLcp, disconnects after
         * seeing both, and swallows all errors. Each call happens only if that function exists on
         * window.InstantWebApi.
         */
        private const val JS_CODE_CHECK_PAGE_PERFORMANCE =
            "(()=>{try{let e=!1,t=function(){var n;e||(e=!0,clearTimeout(o),window.removeEventListener(\"load\",t),n=Math.min(Math.round(performance.now()),5e3),window.InstantWebApi&&\"function\"==typeof window.InstantWebApi.onPageLoaded&&window.InstantWebApi.onPageLoaded(n))},o=setTimeout(t,5e3),i=(window.addEventListener(\"load\",t),!1),a=!1,r=new PerformanceObserver(n=>{for(var e of n.getEntries())\"first-contentful-paint\"===e.name&&(t=e.startTime)&&(i=!0,t=Math.round(t),window.InstantWebApi)&&\"function\"==typeof window.InstantWebApi.onFcp&&window.InstantWebApi.onFcp(t),\"largest-contentful-paint\"===e.entryType&&(t=e.renderTime||e.loadTime)&&(a=!0,e=Math.round(t),window.InstantWebApi)&&\"function\"==typeof window.InstantWebApi.onLcp&&window.InstantWebApi.onLcp(e);var t;i&&a&&r.disconnect()});r.observe({type:\"largest-contentful-paint\",buffered:!0}),r.observe({type:\"paint\",buffered:!0})}catch(n){}})();"

        /**
         * Needs no bridge instance or object name and uses the same loadUrl fallback.
         */
        fun injectMonitorPagePerfJs(webview: WebView) {
            try {
                webview.evaluateJavascript("javascript:$JS_CODE_CHECK_PAGE_PERFORMANCE", null)
            } catch (e: Exception) {
                webview.loadUrl("javascript:$JS_CODE_CHECK_PAGE_PERFORMANCE")
            }
        }
    }

}
