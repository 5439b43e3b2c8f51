// Stand-in for Bigo Ads' NativeAd (the native assets the adapters read); no ads are served, so none is ever made.
package sg.bigo.ads.api;

public interface NativeAd extends Ad {
    String getTitle();

    String getDescription();

    String getCallToAction();

    String getAdvertiser();

    String getWarning();

    String getCreativeId();

    CreativeType getCreativeType();

    boolean hasIcon();

    Object getVideoController();

    enum CreativeType {
        VIDEO
    }
}
