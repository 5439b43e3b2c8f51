// Stand-in for the AppLovin MAX SDK's waterfall of a loaded ad (no ads are served here).
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
