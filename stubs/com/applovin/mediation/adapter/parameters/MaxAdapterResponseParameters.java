// Stand-in for the AppLovin MAX network adapter's response parameters: it holds the bid response and the server parameters that haeg's MaxAdHelper reads; no class implements it here, so its lookup finds none.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {
    String getBidResponse();

    Bundle getServerParameters();
}
