/*
 * Sorts the device into one of four EvroVanType values using two system properties read once, when
 * the object is first used. getEvroVanType checks rsa4Value first and looks at rsa3Value only when
 * rsa4Value is null or empty. If neither property is set, it returns USER_XIAOMI. Each non-empty
 * value is looked up in a tier set for its own property.
 */
package com.mi.globalminusscreen

import android.os.Build
import android.text.TextUtils
import app.util.ImageUtil
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.compat.MiuiSettingsCompat
import com.mi.globalminusscreen.utils.LogUtils

object EvroVanManager {

    private const val TAG = "EvroVanManager"

    /**
     * Both properties are read once, at object initialisation. A later change to a property is not
     * seen unless rsa3Value is reassigned.
     */
    var rsa3Value: String? = ImageUtil.getSystemProperty("ro.com.miui.rsa")
    val rsa4Value: String? = ImageUtil.getSystemProperty("ro.com.miui.rsa.search")
    /**
     * A value that is in none of its property's sets maps to USER_NONE. For example, "tier3" gives
     * USER_GOOGLE as an rsa4 value but USER_NONE as an rsa3 value.
     */
    val rsa3GoogleTiers = hashSetOf("tier1")
    val rsa4GoogleTiers = hashSetOf("tier3")
    val rsa3BothTiers = hashSetOf("tier1_5", "tier2")
    val rsa4BothTiers = hashSetOf("tier1", "tier2")
    /**
     * The device codename is compared without regard to case. The result is used only to turn an
     * rsa4 Google tier into USER_BOTH.
     */
    val isDitingOrPlato =
        Build.DEVICE.equals("diting", ignoreCase = true) || Build.DEVICE.equals("plato", ignoreCase = true)


    fun getEvroVanType(): EvroVanType {
        // RSA 4.0 values take precedence over RSA 3.0 ones
        rsa4Value?.let {
            if (it.isNotEmpty()) {
                LogAndPrefShortcuts.t(" rsa 4_0 user : value is ", it, TAG)
                return if (rsa4GoogleTiers.contains(it)) {
                    // On these two devices, a Google-tier value becomes USER_BOTH whenever the
                    // switch_personal_assistant setting holds any non-empty string; what the
                    // string says is not checked. The inner return leaves getEvroVanType directly.
                    if (isDitingOrPlato && !TextUtils.isEmpty(
                            MiuiSettingsCompat.System.getString(
                                PAApplication.instance.contentResolver,
                                "switch_personal_assistant"
                            )
                        )
                    ) {
                        return EvroVanType.USER_BOTH
                    }
                    EvroVanType.USER_GOOGLE
                } else if (rsa4BothTiers.contains(it)) {
                    EvroVanType.USER_BOTH
                } else {
                    EvroVanType.USER_NONE
                }
            }
        }

        // Reached only when rsa4Value is null or empty. An empty rsa3Value also falls through to
        // the default below.
        rsa3Value?.let {
            if (it.isNotEmpty()) {
                LogAndPrefShortcuts.t(" rsa 3_0 user :   value is ", it, TAG)
                return if (rsa3GoogleTiers.contains(it)) {
                    EvroVanType.USER_GOOGLE
                } else if (rsa3BothTiers.contains(it)) {
                    EvroVanType.USER_BOTH
                } else {
                    EvroVanType.USER_NONE
                }
            }
        }
        LogUtils.log(TAG, " none value detected !!")
        return EvroVanType.USER_XIAOMI
    }

    enum class EvroVanType(val typeName: String) {
        USER_NONE("user_none"),
        USER_XIAOMI("user_xiaomi"),
        USER_GOOGLE("user_google"),
        USER_BOTH("user_both")
    }

}
