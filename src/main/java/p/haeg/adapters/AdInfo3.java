package p.haeg.adapters;

import androidx.annotation.Nullable;

/**
 * Adds the ad type to AdHandler2. The value may be null, as IronSourceAd returns without a
 * handler.
 */
public interface AdInfo3 extends AdHandler2 {
    @Nullable
    AdType getAdType();
}
