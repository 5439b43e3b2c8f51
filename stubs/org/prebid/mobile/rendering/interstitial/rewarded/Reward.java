// Stand-in for Prebid Mobile's Reward (what a rewarded ad grants).
package org.prebid.mobile.rendering.interstitial.rewarded;

public class Reward {
}
