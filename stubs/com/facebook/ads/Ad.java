// Stand-in for Audience Network's Ad (what every ad object is); no ads are served.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
