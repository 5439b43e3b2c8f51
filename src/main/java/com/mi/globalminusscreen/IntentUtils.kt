package com.mi.globalminusscreen

import android.content.Intent
import android.net.Uri
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.utils.DispatchActivity

/**
 * Intents of the home popup (MainWidgetCenterActivity). Each is explicit, as the popup checks
 * its component before starting it.
 */
object IntentUtils {

    /** The target a deep link carries in its "url" parameter, as DispatchActivity reads it. */
    @JvmStatic
    fun getUrlFromDeeplink(deeplink: String?): String? {
        if (deeplink.isNullOrEmpty()) return null
        return Uri.parse(deeplink).getQueryParameter("url")
    }

    /** The picker home on a channel, as DispatchActivity's /picker_home opens it. */
    @JvmStatic
    fun getPickerIntent(from: String, channel: String): Intent {
        val intent = Intent(PAApplication.instance, PickerHomeActivity::class.java)
        intent.putExtra("from_name", from)
        intent.putExtra("picker_channel", channel)
        return intent
    }

    /** A widget center link handed to the app's deep-link dispatcher. */
    @JvmStatic
    fun getWidgetCenterIntent(from: String, url: String, entry: String, position: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.setClass(PAApplication.instance, DispatchActivity::class.java)
        intent.putExtra("from_name", from)
        return intent
    }
}
