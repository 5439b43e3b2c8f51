/*
 * Models the rows of an ad-network list and turns each row into a JSONObject for export. Most rows
 * write a "title" and "value" pair. SwitchItem and AdFormatItem build a LabelValueItem and reuse
 * its toJson. AdNetworkItem writes its own keys and takes its status and time-limit text from
 * string resources through the given Context. Values are read when toJson is called, so the JSON
 * shows the row's state at that moment.
 */
package p.haeg.adapters

import android.content.Context
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONObject

sealed class AdNetworkListItem {
    /**
     * Used only by a subclass that does not override it, and returns an empty object. Every
     * subclass shown here overrides it.
     */
    open fun toJson(context: Context): JSONObject = JSONObject()

    data class AdFormatHeader(
        val adFormat: AdFormat,
    ) : AdNetworkListItem() {
        override fun toJson(context: Context): JSONObject =
            JSONObject().apply {
                put("title", adFormat.toString())
                put("value", "")
            }
    }

    data class LabelValueItem(
        val label: DisplayValue,
        val value: DisplayValue,
    ) : AdNetworkListItem() {
        override fun toJson(context: Context): JSONObject =
            JSONObject().apply {
                put("title", label.resolve(context))
                put("value", value.resolve(context))
            }
    }

    data class AdNetworkItem(
        val name: String,
        val sdkVersion: String,
        val supportedVersionRange: String,
        val interstitialTimeLimit: String?,
        val rewardedTimeLimit: String?,
        val status: AdapterStatus,
    ) : AdNetworkListItem() {
        override fun toJson(context: Context): JSONObject =
            JSONObject().apply {
                put("name", name)
                put("type", "network_info")
                put("version", sdkVersion)
                put("supported_versions", supportedVersionRange)
                put("status", AdStatusFormatter.getStatusText(status, context))
                // Each time limit is passed as the format argument of its own string resource.
                put("rewardedTimeLimit", context.getString(R.string.ah_rewarded_time_limit_arg, rewardedTimeLimit))
                put("interstitialTimeLimit", context.getString(R.string.ah_interstitial_time_limit_arg, interstitialTimeLimit))
            }
    }

    data class SwitchItem(
        val title: DisplayValue,
        val description: DisplayValue,
        val isChecked: () -> Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    ) : AdNetworkListItem() {
        override fun toJson(context: Context): JSONObject {
            // isChecked is called here, so the exported value is the switch state at the moment of
            // serialization, mapped through AhStatus.
            return LabelValueItem(
                label = title,
                value = AhStatus.of(isChecked.invoke()).state
            ).toJson(context)
        }
    }

    data class AdFormatItem(
        val adFormatStatus: IntegrationStatus,
    ) : AdNetworkListItem() {
        override fun toJson(context: Context): JSONObject {
            return LabelValueItem(adFormatStatus.getStatusText(), adFormatStatus.getDetailText()).toJson(
                context
            )
        }
    }

    data class AdFormatUnitIDs(
        private val unitIDs: List<String>,
    ) : AdNetworkListItem() {
        override fun toJson(context: Context): JSONObject =
            JSONObject().apply {
                put("title", "Monitored Ad Unit IDs")
                // Unlike the other rows, value is a JSONArray with one string per unit ID, in list
                // order. An empty list gives an empty array.
                put(
                    "value",
                    JSONArray().apply {
                        unitIDs.forEach { put(it) }
                    },
                )
            }

        /**
         * Gives the no-data string resource when the list is empty. Otherwise the IDs are joined
         * with a blank line between them, so [a, b] gives "a\n\nb".
         */
        fun getUnitIdsText(context: Context): String {
            return if (unitIDs.isEmpty()) {
                context.getString(R.string.ah_ad_unit_no_data)
            } else {
                unitIDs.joinToString("\n\n")
            }
        }
    }
}
