/*
 * Declares two ways to verify an ad object from a given ad SDK, both taking the same optional ad
 * id, extra info, key, version, request id and extras map. One passes its result to an optional
 * quality listener. The other returns a status directly and needs a non-null cache.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;

import java.util.Map;

/**
 * Implementers must also meet the AdBase2 and VerifierComponent contracts.
 */
public interface AdVerificationListener extends AdBase2, VerifierComponent {
    /**
     * Verifies an ad and reports the result to the given listener.
     */
    void verifyAdWithListener(@NonNull Object ad, @Nullable String adId, @NonNull AdSdk adSdk,
                              @Nullable String additionalInfo, @Nullable String key, @Nullable String version,
                              @Nullable String requestId, @Nullable Map<String, Object> adExtras, @Nullable AdQualityListener listener);

    /**
     * Verifies an ad and returns its verification status.
     */
    VerificationStatus verifyAd(@NonNull Object ad, @Nullable String adId, @NonNull AdSdk adSdk,
                                @Nullable String additionalInfo, @Nullable String key, @Nullable String version,
                                @Nullable String requestId, @Nullable Map<String, Object> adExtras,@NonNull AdCache cache);
}
