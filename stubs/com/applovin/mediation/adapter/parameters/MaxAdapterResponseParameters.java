// Stand-in for the AppLovin MAX network adapter's response parameters (looked up by type; the bid response and the server parameters are read).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {
    String getBidResponse();

    Bundle getServerParameters();
}
