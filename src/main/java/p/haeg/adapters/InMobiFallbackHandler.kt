package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * InMobi's data reader on the ready ad's bound object (InMobiAdapter's fallback handler). Nothing in
 * the tree says where an InMobi ad keeps its markup, so, as BidAdResponse, it only holds the ad, weakly.
 */
class InMobiFallbackHandler(
    inMobiConfig: FeaturesParams?,
    adSdk: AdSdk,
    adFormat: AdFormat
) : BidAdResponse(adSdk)
