// Stand-in for Bigo Ads' Ad (the base of its loaded ads); no ads are served, so none is ever made.
package sg.bigo.ads.api;

public interface Ad {
    String getCreativeId();
}
