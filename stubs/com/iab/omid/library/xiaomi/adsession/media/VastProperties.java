// Stand-in for the OMID SDK's VAST media properties (ad measurement is not rebuilt): keeps whether
// the video can be skipped, after which offset, and the player's position.
package com.iab.omid.library.xiaomi.adsession.media;

public final class VastProperties {
    public final boolean isSkippable;
    public final Float skipOffset;
    public final Position position;

    public VastProperties(boolean isSkippable, Float skipOffset, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.position = position;
    }
}
