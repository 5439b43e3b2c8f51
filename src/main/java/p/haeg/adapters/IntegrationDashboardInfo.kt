/*
 * Holds a snapshot of integration details and serialises it to JSON. The output always has launch
 * count, date, device model and system version, and app version and build. When a Context is
 * given, it also adds each section's JSON and, under MAX mediation, the AppLovin SDK key.
 */
package p.haeg.adapters

import android.content.Context
import com.mibefen.sdk.engine.AdSdk
import com.applovin.sdk.AppLovinSdk
import org.json.JSONArray
import org.json.JSONObject

data class IntegrationDashboardInfo(
    val mediation: AdSdk?,
    val launchCount: Int,
    val date: String,
    val deviceInfo: DeviceInfo2,
    val appInfo: AppInfo2,
    val sections: List<DashboardSection>
) {
    fun toJson(context: Context?): JSONObject {
        val deviceInfoJson = JSONObject()
            .put("model", deviceInfo.model)
            .put("system_version", deviceInfo.systemVersion)

        val appInfoJson = JSONObject()
            .put("version", appInfo.version)
            .put("build", appInfo.build)

        val json = JSONObject().apply {
            put("launch_count", launchCount)
            put("date", date)
            put("device_info", deviceInfoJson)
            put("app_info", appInfoJson)
            // With a null context, the output has neither a sections key nor an alsk key, because
            // both need the Context.
            context?.let { ctx ->
                if (mediation == AdSdk.MAX)
                    // Only MAX mediation adds alsk, read from the AppLovin SDK instance for this
                    // context.
                    put("alsk", AppLovinSdk.getInstance(ctx).sdkKey)
                put("sections", JSONArray().apply {
                    sections.forEach { put(it.toJson(ctx)) }
                })
            }
        }
        return json
    }
}
