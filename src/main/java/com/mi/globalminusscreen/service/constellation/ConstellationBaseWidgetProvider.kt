/*
 * Supplies the constellation widgets' shared style bundle and web preload. createExtras is final,
 * so every subclass gets the same widget_style extra, and the companion's preloadWebData is called
 * by ConstellationWidgetProvider and ConstellationWidgetProvider2x1 on every update.
 */
package com.mi.globalminusscreen.service.constellation

import android.os.Bundle
import android.text.TextUtils

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.web.MamlPreloadData
import com.mi.globalminusscreen.web.PreloadDataBean
import com.mi.globalminusscreen.web.WebUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager

import org.json.JSONObject

abstract class ConstellationBaseWidgetProvider : BaseAppWidgetProvider() {

    final override fun createExtras(appWidgetId: Int, widgetName: String?): Bundle {
        val styleExtras = Bundle()
        MethodRecorder.i(4005)
        // The cloud config holds the style as JSON; anything other than star_1 falls back to star_0
        var styleConfig = RemoteConfigManager.getInstance().getStarUiStyle()
        // A string that is not JSON throws and lands in the catch as star_0; a JSON object without
        // a style field yields an empty string, which also maps to star_0, so only
        // {"style":"star_1"} produces star_1.
        try {
            styleConfig = JSONObject(styleConfig).optString("style")
        } catch (e: Exception) {
            LogAndPrefShortcuts.D("get style error. ", styleConfig, "ConstellationUtils")
            styleConfig = "star_0"
        }
        val defaultStyle = if (TextUtils.equals("star_1", styleConfig)) "star_1" else "star_0"
        MethodRecorder.o(4005)
        styleExtras.putString(
            "widget_style",
            defaultStyle
        )
        return styleExtras
    }

    companion object {
        @JvmStatic
        public fun preloadWebData() {
            // preload data
            val context = PAApplication.instance
            // Builds a fresh one-item list on each call; WebUtils.preload gets it wrapped in
            // MamlPreloadData together with the application context.
            val list: MutableList<PreloadDataBean> = ArrayList()
            list.add(
                PreloadDataBean(
                    "https://stars.example/?did=3",
                    "ConstellationWidgetProvider",
                    "webview"
                )
            )

            WebUtils.preload(context, MamlPreloadData(list))
        }
    }
}
