/*
 * Supplies the Glide instance for context h, and builds the dynamic common properties that
 * OneTrack attaches to tracked events. get() ignores g except to choose which id is passed to the
 * paired MethodRecorder calls around the lookup. getDynamicProperty reads from the service-located
 * ConfigProvider, its identity state and PrefsUtils, logs the map, then returns it.
 */
package androidx.work.impl

import android.content.Context


import app.bridge.CommonUtils
import app.identity.AiConfig
import app.identity.AiInitParams
import app.identity.Identity
import miui.utils.PrefsUtils
import app.registry.ConfigProvider
import app.registry.ServiceLocator

import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.OneTrack

/** Also the host of the headers' settings menu rows (ui.popup.MenuItemClickListener2 kind 0): h starts their screens. */
class m_2(
    @JvmField val h: Context,
    val g: Int,
) : androidx.core.util.Supplier<Any>, OneTrack.ICommonPropertyProvider {
    // g selects the variant; both variants return the Glide instance for h
    override fun get(): Any {
        // Only g equal to 3 uses id 5177; any other value, including 0 or negative, uses 5175.
        when (g) {
            3 -> {
                MethodRecorder.i(5177)
                val l = com.bumptech.glide.Glide.get(h)
                MethodRecorder.o(5177)
                return l
            }
            else -> {
                MethodRecorder.i(5175)
                val l = com.bumptech.glide.Glide.get(h)
                MethodRecorder.o(5175)
                return l
            }
        }
    }

    /**
     * Each call builds a new map, so values reflect config and prefs as they are at call time.
     */
    override fun getDynamicProperty(key: String): Map<String, String>? {
        val configProvider = ServiceLocator.getService() as ConfigProvider?
        val hashMap = HashMap<String, String>()
        // A null language is stored as an empty string rather than left out.
        hashMap["language"] = CommonUtils.getLanguage3() ?: ""
        hashMap["network"] = app.utils.CommonUtils.getNetworkType(h)
        hashMap["ai_source"] = (configProvider as AiConfig).channel()
        val identityHolder: AiInitParams? = configProvider.commonState
        // With no commonState the u_id entry is an empty string.
        hashMap["u_id"] = if (identityHolder != null) (identityHolder.d as Identity).getUid() else ""
        val prefs = PrefsUtils.getInstance()
        // The key is prefixed by channel, so channel c reads "c_answer_session_id", defaulting to
        // empty.
        hashMap["answer_session_id"] = prefs.getString(configProvider.channel() + "_answer_session_id", "")
        hashMap["text_strategy"] = configProvider.getConfig().textStrategy.toString()
        hashMap["multimodal_strategy"] = configProvider.getConfig().multimodalStrategy.toString()
        hashMap["gemini_config"] = configProvider.getConfig().geminiConfig.toString()
        // Falls back to "1" when the preference is unset.
        hashMap["enter_ai_from"] = prefs.getString("enter_ai_from", "1")
        app.util4.Logger2.i("AiSearchTrackService", "DynamicCommonProperty: " + hashMap)
        return hashMap
    }
}
