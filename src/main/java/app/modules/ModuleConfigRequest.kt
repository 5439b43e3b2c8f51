/*
 * Builds the query parameters for a module configuration request and sends it asynchronously
 * through HttpUtils. The reply is parsed as ModuleConfigSet and handed to the callback. The
 * optional installed and gaid values are added only when non-null, and the base parameters are
 * added last with the same timestamp used for gaid.
 */
package app.modules

import android.text.TextUtils
import app.util4.MiuiVersionInfo
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.module.model.ModuleConfigSet
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.miui.ixnefen.block.core.MethodRecorder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import network.BsrBaseRequest
import network.HttpUtils
import app.ads.Strings

class ModuleConfigRequest : BsrBaseRequest() {

    fun requestModuleConfig(
        context: PAApplication,
        modulesList: Array<String>,
        installed: String?,
        gaid: String?,
        url: String?,
        callback: BaseRequestCallback?
    ) {
        MethodRecorder.i(9303)
        val params: HashMap<String, String?> = HashMap()
        // Module names are joined with commas, so ["a","b"] becomes "a,b"; an empty array gives an
        // empty string.
        params["modules"] = TextUtils.join(",", modulesList)
        params["miui_version"] = MiuiVersionInfo.getUiVersionCode().toString()
        if (installed != null) {
            params["installed_packages"] = installed
        }
        // GAID
        val timeStamp = System.currentTimeMillis()
        // This one timestamp is both the encryption argument for gaid and the value given to
        // addBaseRequestParams, so the two always agree.
        if (gaid != null) {
            EncryptUtils.getInstance(context)
            params["gaid"] = EncryptUtils.encryptWithKey(gaid, timeStamp.toString())
        }
        MethodRecorder.i(15501)
        // A 14-digit year-to-second stamp, using the device's default locale and time zone.
        val dateTime = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        MethodRecorder.o(15501)
        if (!TextUtils.isEmpty(dateTime)) {
            params["dt"] = dateTime
        }
        addBaseRequestParams(context, params, timeStamp)
        // The endpoint is BASE_URL plus the config path; url is passed to getAsync as a separate
        // argument.
        HttpUtils.getAsync(
            Strings.concat(
                BASE_URL,
                "/browser/appvaultv3/config"
            ), params, url, ModuleConfigSet::class.java, callback

        )
        MethodRecorder.o(9303)

    }

    companion object {
        const val defaultType = 0
    }
}
