package p.haeg.adapters

import org.json.JSONObject

/**
 * The AppLovin banner config: the AppLovinSettings entries read from the "banner" section.
 */
class AppLovinBannerConfig(json: JSONObject?) : AppLovinSettings(json, "banner")
