/*
 * Holds pre-download state for one app. applyServerConfig copies the server's pre_install_app data
 * into appName and stores it in the server config prefs. onAppClicked reports one
 * Spredownload_click event, then marks the click and persists it.
 */
package app.search10

import app.util4.Logger2
import app.tracking.TrackingEvent

import app.search.config.CardExposureTracer
import app.dispatch.RegionUtils
import finder.config.ServerConfig

import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean

class PreDownloadController {
    @JvmField var appName: String? = null
    @JvmField var pkgName: String? = null
    @JvmField var position: Int? = null
    @JvmField var sortIndex: Int? = null
    @JvmField var showCount: Int = 0
    @JvmField var autoInstall: Boolean? = null
    @JvmField var clicked: Boolean? = null
    @JvmField var retryCount: Int? = null
    @JvmField var enabled: Boolean? = null
    @JvmField var silent: Boolean? = null
    @JvmField var exposureCounted = false
    @JvmField var hasPreInstallApps = false

    /**
     * Missing or empty data leaves appName and the stored package unchanged.
     */
    fun applyServerConfig(bean: ServerConfigBean) {
        // isNullOrEmpty covers a missing pre_install_app, null data and an empty string alike.
        if (bean.pre_install_app?.data.isNullOrEmpty()) {
            Logger2.d("PreDownloadAppController", "preDownload pkg is empty, skip fetch")
            return
        }
        appName = bean.pre_install_app.data
        ServerConfig.serverConfigPrefs.putString("sp_predownload_pkg", appName)
        Logger2.d("PreDownloadAppController", "preDownload pkg: ${bean.pre_install_app.data}")
    }

    fun onAppClicked() {
        // clicked must be non-null before this is called; once it is true, repeat calls return
        // without another event.
        if (clicked!!) {
            return
        }
        val event: TrackingEvent = CardExposureTracer("Spredownload_click")
        // pkgName must be non-null here; the timestamp is sent as epoch milliseconds in text form.
        event.y("app_name", pkgName!!)
        event.y("country", RegionUtils.getRegion())
        event.y("timestamp", System.currentTimeMillis().toString())
        TrackingEvent.w(event, 3)
        clicked = true
        ServerConfig.serverConfigPrefs.putBoolean("sp_predownload_clicked", true)
        Logger2.d("PreDownloadAppController", "Pre-download app clicked")
    }
}
