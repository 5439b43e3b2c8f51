/*
 * Builds, during class initialization, the single SolraNiaManager shared through sharedManager,
 * giving it empty top, bottom and used-ad lists and the two preload listeners that loadAd
 * attaches.
 */
package newsfeed.ads;

import java.util.ArrayList;

public abstract class SolraNiaHolder {
    public static final SolraNiaManager sharedManager;

    static {
        SolraNiaManager manager = new SolraNiaManager();
        manager.topAdList = new ArrayList<>();
        manager.bottomAdList = new ArrayList<>();
        manager.usedAds = new ArrayList<>();
        manager.topPreloadListener = new TopPreloadAdListener(manager);
        // The non-preload listeners are created but never attached to the manager.
        new TopAdListener(manager);
        manager.bottomPreloadListener = new BottomPreloadAdListener(manager);
        new BottomAdListener(manager);
        // The field is assigned only after every list and listener is set, so code reading
        // sharedManager finds them already in place.
        sharedManager = manager;
    }
}
