package app.finder.core;

import selletec.core.TypedWrapper;

/**
 * Receives each loaded ad, wrapped in a TypedWrapper.
 */
public interface AdLoadListener {

    /**
     * Call back when ad is loaded
     * @param ad loaded ad
     */
    void onAdLoaded(TypedWrapper ad);
}
