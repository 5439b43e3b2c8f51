// Stand-in for Bigo Ads' RewardVideoAd; no ads are served, so none is ever made.
package sg.bigo.ads.api;

public interface RewardVideoAd extends Ad {
}
