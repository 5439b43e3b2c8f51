// Stand-in for Bigo Ads' InterstitialAd; no ads are served, so none is ever made.
package sg.bigo.ads.api;

public interface InterstitialAd extends Ad {
}
