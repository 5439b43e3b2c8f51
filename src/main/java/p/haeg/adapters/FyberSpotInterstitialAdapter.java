package p.haeg.adapters;

import androidx.annotation.NonNull;

/**
 * Fyber interstitial controller for an ad whose data holder found its ad spot (FyberAdapterFactory).
 * Nothing in the tree reads the spot beyond the holder, so it verifies as FyberInterstitialAdapter does.
 */
public class FyberSpotInterstitialAdapter extends FyberInterstitialAdapter {

    public FyberSpotInterstitialAdapter(@NonNull AdNetworkParams params) {
        super(params);
    }
}
