// Stand-in for Mintegral's MBBidRewardVideoHandler (bidding rewarded handler, looked up by type only).
package com.mbridge.msdk.out;

public class MBBidRewardVideoHandler {
}
