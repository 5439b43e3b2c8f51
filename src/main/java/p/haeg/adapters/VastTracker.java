package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

/**
 * The VAST check that the AppLovin and rewarded VAST controllers run once the ad is shown, with the
 * network's config details and the mediator's ad info. Nothing in the tree says what it looks for or
 * where a finding goes, so it records nothing.
 */
public class VastTracker {
    @Nullable
    public final AdSdk mediation;

    public VastTracker(@Nullable AdSdk mediation) {
        this.mediation = mediation;
    }

    public void track(@Nullable Object details, @Nullable AdInfo2 adInfo) {
    }
}
