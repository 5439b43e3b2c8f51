/*
 * Maps adapter status and ad SDK values to the labels and colors shown for them, through stateless
 * static helpers that Java code can call without an instance.
 */
package p.haeg.adapters

import android.content.Context
import androidx.core.content.ContextCompat
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk

object AdStatusFormatter {

    /**
     * The when has no else branch, so adding an AdapterStatus value will not compile until it gets
     * a color here; ContextCompat resolves the color against the given context.
     */
    @JvmStatic
    fun getStatusColor(
        status: AdapterStatus,
        context: Context
    ): Int = ContextCompat.getColor(
        context,
        when (status) {
            AdapterStatus.COMPLETE -> R.color.ah_success_green
            AdapterStatus.VERSION_MISMATCH -> R.color.ah_error_red
        }
    )

    @JvmStatic
    fun getSdkDisplayName(sdk: AdSdk): String {
        // Four SDKs get a fixed brand label, and every other SDK falls back to its displayName in
        // upper case, so a displayName of "abc" shows as "ABC".
        return when (sdk) {
            AdSdk.VUNGLE ->"LiftoffMonetize(Vungle)"
            AdSdk.FYBER -> "DTExchange (Fyber)"
            AdSdk.FACEBOOK ->"Meta (Facebook)"
            AdSdk.MYTARGET -> "VK Ad (MyTarget)"
            else -> sdk.displayName.uppercase()
        }
    }
    @JvmStatic
    fun getStatusText(status: AdapterStatus, context: Context): String {
        // Uses the same exhaustive status mapping as the color helper, but to string resources, so
        // the text is localized through the given context.
        return context.getString(
            when (status) {
                AdapterStatus.COMPLETE -> R.string.ah_complete
                AdapterStatus.VERSION_MISMATCH -> R.string.ah_version_mismatch
            }
        )
    }


}
