package p.haeg.adapters

/**
 * Builds the Fyber rewarded ad's controller (FyberRewardedNetwork). The tree has no reader for a
 * Fyber rewarded ad's data (no FYBER_REWARDED_* reflection ids beside the audio tracks), so its data
 * type stays unknown, and an unknown type goes to the MRAID controller, as the Unity resolvers send it.
 */
class FyberRewardedAdFactory {
    fun createHandler(adNetworkParams: AdNetworkParams): VerifiedAd = FyberRewardedMraidAd(adNetworkParams)
}
