/*
 * Returns the holder's player redirect data, or null when the holder or the player is null.
 */
package p.haeg.adapters

fun BaseAdHolder?.getAdParams(): ScarBiddingRedirectData? {
    return this?.getAdNetworkParams()?.player
}
