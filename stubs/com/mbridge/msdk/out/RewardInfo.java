// Stand-in for Mintegral's RewardInfo (what a closed rewarded ad granted).
package com.mbridge.msdk.out;

public class RewardInfo {
}
