// Stand-in for Vungle's AdInternal (an ad's internal state with its payload, read by reflection); no ads are served.
package com.vungle.ads.internal;

import com.vungle.ads.internal.model.AdPayload;

public abstract class AdInternal {
    public abstract AdPayload getAdvertisement();
}
