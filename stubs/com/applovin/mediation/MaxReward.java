// Stand-in for the AppLovin MAX SDK's reward of a rewarded ad (no ads are served here).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
