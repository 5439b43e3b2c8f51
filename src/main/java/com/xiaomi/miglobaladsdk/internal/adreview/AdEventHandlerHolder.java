package com.xiaomi.miglobaladsdk.internal.adreview;

/**
 * Holds the lazily created AdEventHandler
 */
public abstract class AdEventHandlerHolder {

    /**
     * volatile so threads passing the unlocked check see a fully built instance.
     */
    private static volatile AdEventHandler instance;

    /**
     * the initialized ad handler
     *
     * @return the singleton of ad handler
     */
    public static AdEventHandler getInstance() {
        if (instance == null) {
            synchronized (AdEventHandlerHolder.class) {
                // Second check under the lock keeps racing threads from creating two clients.
                if (instance == null) {
                    instance = new AdReviewClient();
                }
            }
        }
        return instance;
    }
}
