/*
 * Rewarded-interstitial config bound to the GAM_REWARDED_INTERSTITIAL_CID object type.
 */
package p.haeg.adapters

import org.json.JSONObject

class GamRewardedInterstitialCid(json: JSONObject?) :
    RewardedInterstitialConfig(json, AdObjectType.GAM_REWARDED_INTERSTITIAL_CID)
