// Stand-in for the AppLovin MAX network adapter's rewarded listener (the hide the adapters report).
package com.applovin.mediation.adapter.listeners;

public interface MaxRewardedAdapterListener {
    void onRewardedAdHidden();
}
