// Stand-in for the AppLovin MAX SDK's error (no ads are served here).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
