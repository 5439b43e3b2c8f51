package p.haeg.adapters;

import androidx.annotation.NonNull;

/**
 * Chartboost interstitial controller for VAST data (ChartboostAdFactory). No VAST step for a
 * Chartboost interstitial stands in the tree, so it verifies as ChartboostFallbackAdapter does.
 */
public class ChartboostVastAdapter extends ChartboostFallbackAdapter {

    public ChartboostVastAdapter(@NonNull AdNetworkParams params) {
        super(params);
    }
}
