// Stand-in for Mintegral's custom AdMob rewarded video adapter (looked up by type only); no ads are served.
package com.mbrg.adapter.custom.rewardbetaadapter;

public class AdmobNewRewardVideoAdapter {
}
