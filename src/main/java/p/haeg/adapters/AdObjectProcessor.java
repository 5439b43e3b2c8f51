package p.haeg.adapters;

/**
 * An ad holder that reads its data from the loaded ad object itself (AdMobBannerAdapter2.getMarkup processes the ad
 * through it before asking the holder's SDK name, unless skipLoad is set).
 */
public interface AdObjectProcessor {

    void processAd(Object ad);
}
