package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * AdColony banner config: passes "banner" as the ad-type key (the twin of InterstitialParams).
 */
public class MapExpression extends AdNetworkConfig2 {

    public MapExpression(@Nullable JSONObject json) {
        super(json, "banner");
    }
}
