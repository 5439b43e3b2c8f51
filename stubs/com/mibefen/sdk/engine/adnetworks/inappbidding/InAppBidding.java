// Stand-in for the ad-quality SDK's in-app bidding hook: the publisher implements it to hand the SDK its bid objects.
package com.mibefen.sdk.engine.adnetworks.inappbidding;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface InAppBidding {

    /** The publisher's Amazon bid response for that format and mediation ad unit, or null. */
    Object getAmazonObject(AdFormat adFormat, String mediationAdUnitId);

    /** The publisher's Nimbus bid response for that format and mediation ad unit, or null. */
    Object getNimbusObject(AdFormat adFormat, String mediationAdUnitId);

    /** The publisher's Prebid bid object for that format and mediation ad unit, or null. */
    Object getPrebidObject(AdFormat adFormat, String mediationAdUnitId);
}
