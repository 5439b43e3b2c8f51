// Stand-in for the AppLovin MAX SDK's response of one network in a waterfall (no ads are served here).
package com.applovin.mediation;

import android.os.Bundle;

public interface MaxNetworkResponseInfo {
    enum AdLoadState {
        AD_LOADED,
        FAILED_TO_LOAD
    }

    AdLoadState getAdLoadState();

    MaxMediatedNetworkInfo getMediatedNetwork();

    Bundle getCredentials();
}
