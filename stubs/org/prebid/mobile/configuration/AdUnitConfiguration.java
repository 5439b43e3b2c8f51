// Stand-in for Prebid Mobile's AdUnitConfiguration (the sizes an ad unit was requested with).
package org.prebid.mobile.configuration;

import org.prebid.mobile.AdSize;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdUnitConfiguration {
    private final Set<AdSize> sizes = new LinkedHashSet<>();

    public Set<AdSize> getSizes() {
        return sizes;
    }
}
