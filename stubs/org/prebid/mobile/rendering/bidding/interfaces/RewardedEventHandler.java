// Stand-in for Prebid Mobile's RewardedEventHandler (the primary ad server's rewarded handler a RewardedAdUnit holds).
package org.prebid.mobile.rendering.bidding.interfaces;

public interface RewardedEventHandler {
}
