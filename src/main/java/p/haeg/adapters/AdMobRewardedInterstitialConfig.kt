/*
 * Configures a rewarded interstitial from JSON under the AdMob rewarded-interstitial reflection
 * id.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class AdMobRewardedInterstitialConfig(jsonObject: JSONObject?) :

    RewardedInterstitialConfig(
        jdata = jsonObject,
        reflectionId = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_CID
    )
