// Stand-in for the OMID SDK's ad events (ad measurement is not rebuilt): created for an ad session
// (taken as Object, so the stand-in needs none of the app's classes),
// its loaded and impression events record nothing.
package com.iab.omid.library.xiaomi.adsession;

import com.iab.omid.library.xiaomi.adsession.media.VastProperties;

public final class AdEvents {
    private AdEvents() {
    }

    public static AdEvents createAdEvents(Object adSession) {
        return new AdEvents();
    }

    public void loaded() {
    }

    public void loaded(VastProperties vastProperties) {
    }

    public void impressionOccurred() {
    }
}
