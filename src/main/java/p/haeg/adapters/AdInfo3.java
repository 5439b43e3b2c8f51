package p.haeg.adapters;

import androidx.annotation.Nullable;

/**
 * Adds the ad type to AdHandler2. The value may be null, as IronSourceAd returns without a
 * handler.
 */
public interface AdInfo3 extends AdHandler2 {
    @Nullable
    AdType getAdType();

    /** The network SDK's details for the report; no ad gives any. */
    @Nullable
    default Object getSdkInfo() {
        return null;
    }

    /** Whether the verifier checks this ad's data; nothing turns it on (the SDK's switches read off). */
    default boolean isVerificationEnabled() {
        return false;
    }

    /** Called once the verifier blocked the ad. */
    default void onAdBlocked() {
    }

    @Nullable
    default Object getLoadParams() {
        return null;
    }

    @Nullable
    default String getAdTitle() {
        return null;
    }

    /** Reloads what the ad took from the SDK config (MesonBannerAdapter fetches its adapter again). */
    default void refreshConfig() {
    }
}
