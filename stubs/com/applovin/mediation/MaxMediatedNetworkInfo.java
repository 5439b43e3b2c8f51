// Stand-in for the AppLovin MAX SDK's information on a mediated network (no ads are served here).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();

    String getAdapterClassName();
}
