package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.adformat.AdFormat;

/**
 * The mediation side's listener of one direct-mediation verification, handed in with verifyAd:
 * it hears the verdicts on the ad (verifying, verified, not verified, incident) and holds the
 * quality listener registered for it.
 */
public interface AdCache {

    void onAdVerifying(@Nullable Object adObject, AdFormat adFormat, int adSdkId, String adSdkName);

    void onAdVerified(@Nullable Object adObject, AdFormat adFormat, int adSdkId, String adSdkName, long timeMillis);

    void onAdNotVerified(@Nullable Object adObject, AdFormat adFormat, DirectMediationAdNotVerifyReason reason,
                         int adSdkId, String adSdkName, long timeMillis);

    void onAdIncident(@Nullable Object adObject, AdFormat adFormat, String adUnitId, int adSdkId, String adSdkName,
                      String creativeId, AdBlockReason[] blockReasons, AdBlockReason[] reportReasons, long timeMillis);

    void registerQualityListener(@Nullable Object adObject, @Nullable AdQualityListener listener);

    void clear();

    void release();
}
