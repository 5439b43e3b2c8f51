// Stand-in for Bigo Ads' BannerAd; no ads are served, so none is ever made.
package sg.bigo.ads.api;

public interface BannerAd extends Ad {
}
