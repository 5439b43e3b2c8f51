/*
 * Pulls ad-filter fields out of ad markup, only while the advertiser filter is enabled in the
 * block-list config. Null markup, or markup without the AH_SDK_ADV_ID marker, yields null.
 */
package p.haeg.adapters

internal object AdMarkupParser {
    fun parse(adMarkup: String?): AdFilterData? {
        if (!SdkConfigHolder.blockListConfig.isAdvfEnabled()) return null
        return adMarkup?.takeIf { it.contains("AH_SDK_ADV_ID") }?.let {
            val regex = Regex("var\\s+([A-Za-z0-9_]+)\\s*=\\s*'([^']*)'")
            // Each match of var NAME = 'value' becomes one map entry, and a repeated name keeps
            // its last value. Width and height become null unless they are integers, so '320'
            // gives 320.
            val data = regex.findAll(it).associate { match ->
                match.groupValues[1] to match.groupValues[2]
            }.filterKeys { key -> key.startsWith("AH_SDK_") }
            AdFilterData(
                data["AH_SDK_ADV_ID"],
                data["AH_SDK_ADUNIT"],
                data["AH_SDK_WIDTH"]?.toIntOrNull(),
                data["AH_SDK_HEIGHT"]?.toIntOrNull(),
                data["AH_SDK_LI"],
                data["AH_SDK_ORDER"],
                data["AH_SDK_CRID"],
                data["AH_SDK_cust_imp"],
                data["AH_SDK_cust1"],
                data["AH_SDK_cust2"],
                data["AH_SDK_cust3"]
            )
        }
    }
}
