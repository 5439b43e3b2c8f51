// Stand-in for the ad-quality SDK's reasons for blocking an ad.
package com.mibefen.sdk.engine;

public enum AdBlockReason {
    APP_EXPERIENCE_FORCE_CLOSE_AD(1),
    APP_EXPERIENCE_CLICKS_THRESHOLD(2),
    /** A host or bidder on the block list that the SDK loads. */
    BLOCK_LIST(3);

    /** The number a report gives the reason (the stand-in's own numbering). */
    private final int id;

    AdBlockReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
