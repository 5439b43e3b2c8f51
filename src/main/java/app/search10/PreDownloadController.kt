package app.search10

import app.util4.Logger2
import app.tracking.TrackingEvent

import app.search.config.CardExposureTracer
import app.dispatch.RegionUtils
import finder.config.ServerConfig

import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean

class PreDownloadController {
    var appName: String? = null
    var pkgName: String? = null
    var position: Int? = null
    var sortIndex: Int? = null
    var style: Int? = null
    var autoInstall: Boolean? = null
    var clicked: Boolean? = null
    var retryCount: Int? = null
    var enabled: Boolean? = null
    var silent: Boolean? = null

    /**
     * Missing or empty data leaves pkgName and the stored package unchanged.
     */
    fun applyServerConfig(bean: ServerConfigBean) {
        if (bean.pre_install_app?.data.isNullOrEmpty()) {
            Logger2.d("PreDownloadAppController", "preDownload pkg is empty, skip fetch")
            return
        }
        pkgName = bean.pre_install_app.data
        ServerConfig.serverConfigPrefs.putString("sp_predownload_pkg", pkgName)
        Logger2.d("PreDownloadAppController", "preDownload pkg: ${bean.pre_install_app.data}")
    }

    fun onAppClicked() {
        // clicked and pkgName must be set before this call, because !! throws on null. The click
        // is reported only once.
        if (clicked!!) {
            return
        }
        val event: TrackingEvent = CardExposureTracer("Spredownload_click")
        event.y("app_name", pkgName!!)
        event.y("country", RegionUtils.getRegion())
        event.y("timestamp", System.currentTimeMillis().toString())
        TrackingEvent.w(event, 3)
        clicked = true
        ServerConfig.serverConfigPrefs.putBoolean("sp_predownload_clicked", true)
        Logger2.d("PreDownloadAppController", "Pre-download app clicked")
    }
}
